/*
 * Holds the data for one SOAP request and turns its response into a typed result for a listener. A
 * subclass supplies parseJson. Callers set targetNameSpace and wsdl, add plain or JSON parameters,
 * set a listener, and then hand the action to ProtocolManager. putParams then folds the JSON
 * parameters into the plain map as one string and copies every entry onto the outgoing SoapObject.
 * The future that submission hands back is stored here so that cancel can reach the running task.
 */
package com.velmevo.xyaq.network.wsdl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Soap请求封装类
 *
 * @param <T> 解析后的结果类型
 */
public abstract class BaseSoapAction<T> {

    private ActionListener<T> listener;

    private String method;// 单次请求 webService的方法

    public String interfaceMethod;// 公用的webService 的方法

    public String args;// 公用的webService 的 参数封装

    private Future<?> future;// 单次请求的 状态

    private Map<String, Object> params;// 单次请求参数的封装

    public String targetNameSpace;// wsdl地址的命名空间

    public String wsdl;

    private JSONObject infoJsonObject;// actionParam

    public BaseSoapAction(String method) {
        // Defaults are interface method "doAct", operate key "operate" and args name "args", so
        // new X("login") starts with params {operate: "login"}.
        this(method, "doAct", "operate", "args");
    }

    public BaseSoapAction(String method, String interfaceMethod, String operate, String args) {
        this.method = method;
        this.interfaceMethod = interfaceMethod;
        this.args = args;
        // The per-request method name is stored as a parameter, so params is non-null and
        // non-empty from construction and hasParams is then always true.
        addParam(operate, this.method);
    }

    public void setActionListener(ActionListener<T> listener) {
        this.listener = listener;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    /**
     * Does nothing before a future has been set or once it is already cancelled.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        if (future != null && !future.isCancelled()) {
            future.cancel(mayInterruptIfRunning);
        }
    }

    // 请求网络成功时的回调
    public void onFinish(String response) {
        // Parsing happens only when a listener is set. An exception from parseJson or from
        // onSucceed itself is routed to onError, so one response can reach both callbacks.
        try {
            if (listener != null) {
                T result = parseJson(response);
                listener.onSucceed(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError();
        }
    }

    // 请求网络失败时的回调
    public void onError() {
        if (listener != null) {
            // Every failure reports the same code 1, whatever the cause.
            listener.onError(1);
        }
    }

    // 各个请求回调的抽象方法 String-->valueT
    protected abstract T parseJson(String json) throws Exception;

    // 返回ActionListener
    public interface ActionListener<T> {
        void onSucceed(T valueT);// 请求成功 解析成T后 回调

        void onError(int resultI);// 请求失败 回调
    }

    public String getSoapAction() {
        // With targetNameSpace "ns" and method "login" this gives "ns/login"; if the namespace was
        // never set, the result is "null/login".
        return String.format("%s/%s", targetNameSpace, method);
    }

    /**
     * 向请求参数中添加字段
     */
    protected void addParam(String param, Object value) {
        if (this.params == null) {
            this.params = new HashMap<String, Object>();
        }

        params.put(param, value);
    }

    /**
     * 向请求参数中添加字段
     *
     * @param key
     * @param value
     */
    public void addJsonParam(String key, Object value) {
        // Created lazily, and from then on hasParams reports true even if every key is later
        // removed.
        if (infoJsonObject == null) {
            infoJsonObject = new JSONObject();
        }

        try {
            // A null value removes the key instead of storing a JSON null.
            if (value != null) {
                infoJsonObject.put(key, value);
            } else {
                infoJsonObject.remove(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回参数列表
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public boolean hasParams() {
        return infoJsonObject != null || (params != null && !params.isEmpty());
    }

    public void putParams(SoapObject request, String argsName) {
        if (infoJsonObject != null) {
            // The whole JSON object is written as one string under argsName; because put replaces,
            // repeated calls overwrite that key rather than add a second one.
            addParam(argsName, infoJsonObject.toString());
        }
        if (params != null && !params.isEmpty()) {
            Set<String> iter = params.keySet();
            // HashMap iteration order is unspecified, so the order of properties on the request is
            // not fixed.
            for (String key : iter) {
                request.addProperty(key, params.get(key));
            }
        }
    }
}
