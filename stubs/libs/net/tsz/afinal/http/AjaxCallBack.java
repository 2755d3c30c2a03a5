// Stand-in for the afinal library's AjaxCallBack: the result callbacks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** The reply body of a request answered with an HTTP status below 300. */
    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status (0 when no reply came); strMsg is the reply body or the error text. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
