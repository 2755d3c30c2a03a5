/*
 * Runs BaseSoapAction requests on one shared cached thread pool. submitAction wraps the action in
 * a task and gives the action its Future so it can be cancelled. The task builds a SOAP 1.2
 * envelope from the action's namespace, interfaceMethod and parameters, and posts it to the
 * action's wsdl address. It reduces the reply to a string and passes it to onFinish; any exception
 * goes to onError. Both callbacks run on the pool thread, not the caller's.
 */
package com.velmevo.xyaq.network.wsdl;

import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Soap请求管理
 */
public class ProtocolManager {

    private static ProtocolManager instance;

    private ThreadPoolExecutor threadPool;


    /**
     * The single instance is created on the first call and reused afterwards.
     */
    public static ProtocolManager getProtocolManager() {
        if (instance == null)
            instance = new ProtocolManager();
        return instance;
    }

    private ProtocolManager() {
        // A cached pool starts threads on demand and reuses idle ones, so concurrent requests do
        // not queue behind each other.
        threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    /**
     * 提交Soap请求
     *
     * @param action
     */
    public void submitAction(BaseSoapAction<?> action) {
        Future<?> future = threadPool.submit(new ActionTask(action));
        // The future is attached only after submission, so a cancel issued before this line has no
        // effect even if the task has started.
        action.setFuture(future);
    }

    private class ActionTask implements Runnable {
        private BaseSoapAction<?> action;

        public ActionTask(BaseSoapAction<?> action) {
            this.action = action;
        }

        @Override
        public void run() {
            SoapObject request = new SoapObject(action.targetNameSpace, action.interfaceMethod);
            if (action.hasParams()) {
                action.putParams(request, action.args);
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.setOutputSoapObject(request);

            // The timeout is 30000 ms.
            HttpTransportSE httpTransaction = new HttpTransportSE(action.wsdl, 30000);
            try {
                httpTransaction.call(action.getSoapAction(), envelope);
                Object obj = envelope.getResponse();
                // A transport or parse failure, including a null response, reaches the catch below
                // and becomes onError.
                String result = filterMassage(obj);
                action.onFinish(result);
            } catch (Exception e) {
                e.printStackTrace();
                action.onError();
            }
        }
    }

    /**
     * 过滤 返回数据
     *
     * @param obj：包含后台返回的所有数据
     * @return 返回结果：txt/json
     */
    private String filterMassage(Object obj) {
        // For a Vector reply the first String element wins, for example [5, "ok", "x"] gives "ok".
        // A Vector with no String falls through to its own toString.
        if (obj instanceof Vector) {
            Vector vector = (Vector) obj;
            for (Object result : vector) {
                if (result instanceof String) {
                    return result.toString();
                }
            }
        }
        return obj.toString();
    }
}
