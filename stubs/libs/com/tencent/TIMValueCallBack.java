// Stand-in for the Tencent IM SDK's TIMValueCallBack: the outcome of a call with a result, on the main thread.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
