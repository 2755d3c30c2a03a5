package com.velmevo.xyaq.im.model;

import com.tencent.TIMMessage;

/**
 * One chat message as the chat list shows it.
 */
public abstract class Message {
    protected final TIMMessage message;

    protected Message(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public String getSender() {
        return message.getSender();
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * When it was sent, in seconds since 1970.
     */
    public long getTime() {
        return message.timestamp();
    }

    /**
     * The text shown for it in the list.
     */
    public abstract String getSummary();
}
