// Stand-in for the Tencent IM SDK's TIMManager: an in-process IM (no IM server here); login, conversations, callbacks on the main thread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private volatile String identifier;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Logs in as user's identifier (the login phone number); a missing identifier or signature fails. */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        if (user == null || TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(userSig)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(6013, "缺少账号或签名");
                }
            });
            return;
        }
        identifier = user.getIdentifier();
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return identifier;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> void answer(final TIMValueCallBack<T> callBack, final T value, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (desc == null) {
                    callBack.onSuccess(value);
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }
}
