package com.velmevo.xyaq.im.model;

import com.tencent.TIMMessage;

/**
 * A custom message: the list shows it as [自定义].
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[自定义]";
    }
}
