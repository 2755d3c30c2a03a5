package com.velmevo.xyaq.im.model;

import com.tencent.TIMMessage;

/**
 * A group tip (someone joined, left, ...): the list shows it as [群提示].
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "[群提示]";
    }
}
