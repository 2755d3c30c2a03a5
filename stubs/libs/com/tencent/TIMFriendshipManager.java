// Stand-in for the Tencent IM SDK's TIMFriendshipManager: the logged-in user's nickname and face URL, kept in memory.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, String> nickNames = new HashMap<String, String>();
    private final Map<String, String> faceUrls = new HashMap<String, String>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        set(nickNames, nickName, callBack);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        set(faceUrls, faceUrl, callBack);
    }

    /** The nickname identifier set, or null. */
    public synchronized String getNickName(String identifier) {
        return nickNames.get(identifier);
    }

    /** The face URL identifier set, or null. */
    public synchronized String getFaceUrl(String identifier) {
        return faceUrls.get(identifier);
    }

    private synchronized void set(Map<String, String> map, String value, final TIMCallBack callBack) {
        final String me = TIMManager.getInstance().getLoginUser();
        if (me != null) {
            map.put(me, value);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (me != null) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(6014, "未登录");
                }
            }
        });
    }
}
