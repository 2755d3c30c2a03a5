// Stand-in for the Tencent IM SDK's TIMMessage: a message of one or more elements, with its sender and time once sent.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    String sender;
    long timestamp;

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    /** The sender's identifier (login phone number); null before sending. */
    public String getSender() {
        return sender;
    }

    /** When it was sent, in seconds since 1970. */
    public long timestamp() {
        return timestamp;
    }

    /** Whether the logged-in user sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }
}
