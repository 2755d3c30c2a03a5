// Stand-in for the Tencent IM SDK's TIMCallBack: the outcome of a call without a result, on the main thread.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
