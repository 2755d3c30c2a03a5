// Stand-in for Volley's RequestQueue: worker threads run requests through an HttpStack; results are delivered on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.HttpStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final HttpStack stack;
    private final ExecutorService workers = Executors.newFixedThreadPool(4);
    private final Set<Request<?>> current = Collections.synchronizedSet(new HashSet<Request<?>>());

    public RequestQueue(HttpStack stack) {
        this.stack = stack;
    }

    /**
     * Work starts as soon as add() is called; Volley's queue dispatches only after start().
     */
    public <T> Request<T> add(final Request<T> request) {
        current.add(request);
        final Handler main = new Handler(Looper.getMainLooper());
        workers.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    current.remove(request);
                    return;
                }
                Response<T> response;
                try {
                    NetworkResponse reply = stack.performRequest(request);
                    response = reply.statusCode >= 300
                            ? Response.<T>error(new VolleyError("HTTP " + reply.statusCode))
                            : request.parseNetworkResponse(reply);
                } catch (Exception e) {
                    response = Response.error(new VolleyError(e));
                }
                final Response<T> result = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        current.remove(request);
                        if (request.isCanceled()) return;
                        if (result.isSuccess()) {
                            request.deliverResponse(result.result);
                        } else {
                            request.deliverError(result.error);
                        }
                    }
                });
            }
        });
        return request;
    }

    /** Cancels every queued or running request whose tag is this object. */
    public void cancelAll(Object tag) {
        for (Request<?> request : new ArrayList<Request<?>>(current)) {
            // A null tag here cancels every untagged request, whereas Volley's cancelAll throws
            // IllegalArgumentException for a null tag.
            if (request.getTag() == tag) {
                request.cancel();
            }
        }
    }
}
