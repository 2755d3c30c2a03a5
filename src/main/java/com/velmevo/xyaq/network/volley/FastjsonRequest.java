/*
 * Sends a Volley request with the given headers and form fields and turns the reply body into an
 * object of the given class with fastjson. Parsing runs in parseNetworkResponse on Volley's worker
 * thread; the parsed object then reaches the success listener through deliverResponse, while a
 * parse failure goes to the error listener.
 */
package com.velmevo.xyaq.network.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the given form fields and headers, and parses the JSON reply with fastjson into clazz.
 */
public class FastjsonRequest<T> extends Request<T> {
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public FastjsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                           Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null map falls back to Volley's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever the response headers say, and the null cache
            // entry means the reply is never cached; fastjson's errors are runtime exceptions and
            // become a VolleyError here.
            return Response.success(JSON.parseObject(new String(response.data, StandardCharsets.UTF_8), clazz), null);
        } catch (RuntimeException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
