package com.velmevo.xyaq.util.selecttime;

/**
 * AddTaskActivity 的 wheelMain 字段的类型；选时间由 view.TimeSelector 完成，未调用任何成员。
 */
public class WheelMain {
}
