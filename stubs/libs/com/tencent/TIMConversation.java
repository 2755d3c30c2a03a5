// Stand-in for the Tencent IM SDK's TIMConversation: a group's messages, kept in memory for the process.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMConversation {
    private static final Map<String, List<TIMMessage>> MESSAGES = new HashMap<String, List<TIMMessage>>();
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Up to count messages sent before last (the newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        String error = check();
        List<TIMMessage> page = new ArrayList<TIMMessage>();
        if (error == null) {
            synchronized (MESSAGES) {
                List<TIMMessage> all = messages();
                int end = last == null ? all.size() : all.indexOf(last);
                for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                    page.add(all.get(i));
                }
            }
        }
        TIMManager.answer(callBack, page, 6014, error);
    }

    /** Stamps msg with the logged-in sender and the time, and adds it to the group's messages. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String error = check();
        if (error == null && msg.getElementCount() == 0) {
            error = "消息为空";
        }
        if (error == null) {
            msg.sender = TIMManager.getInstance().getLoginUser();
            msg.timestamp = System.currentTimeMillis() / 1000;
            synchronized (MESSAGES) {
                messages().add(msg);
            }
        }
        TIMManager.answer(callBack, msg, 10007, error);
    }

    private String check() {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) return "未登录";
        return TIMGroupManager.getInstance().isMember(peer, me) ? null : "不是群成员";
    }

    private List<TIMMessage> messages() {
        List<TIMMessage> list = MESSAGES.get(peer);
        if (list == null) {
            list = new ArrayList<TIMMessage>();
            MESSAGES.put(peer, list);
        }
        return list;
    }
}
