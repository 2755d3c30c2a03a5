package com.velmevo.xyaq.activity;

/**
 * 消息：即班级公告列表
 */
public class NewsActivity extends NoticeClassActivity {
}
