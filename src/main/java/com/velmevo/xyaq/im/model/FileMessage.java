package com.velmevo.xyaq.im.model;

import com.tencent.TIMMessage;

/**
 * A file message: the list shows it as [文件].
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }
}
