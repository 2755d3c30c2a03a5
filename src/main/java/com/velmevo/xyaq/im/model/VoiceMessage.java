package com.velmevo.xyaq.im.model;

import com.tencent.TIMMessage;

/**
 * A voice message: the list shows it as [语音].
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }
}
