package com.velmevo.xyaq.util;

/**
 * MainActivity 的 menuUtility 字段的类型；菜单的图标和标题由 MainActivity 自己持有，未调用任何成员。
 */
public class MenuUtility {
}
