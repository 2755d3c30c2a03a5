package com.velmevo.xyaq.im.model;

import com.tencent.TIMMessage;

/**
 * An image message: the list shows it as [图片].
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
