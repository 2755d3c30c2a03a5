package com.velmevo.xyaq.im.model;

import com.tencent.TIMMessage;

/**
 * A video message: the list shows it as [视频].
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
