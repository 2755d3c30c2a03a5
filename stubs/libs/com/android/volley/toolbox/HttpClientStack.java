// Stand-in for Volley's toolbox.HttpClientStack: performs requests with the given Apache HttpClient.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HttpClientStack implements HttpStack {
    private final HttpClient client;

    public HttpClientStack(HttpClient client) {
        this.client = client;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException {
        HttpUriRequest call;
        if (request.getMethod() == Request.Method.POST) {
            HttpPost post = new HttpPost(request.getUrl());
            byte[] body = request.getBody();
            if (body != null) {
                ByteArrayEntity entity = new ByteArrayEntity(body);
                entity.setContentType(request.getBodyContentType());
                post.setEntity(entity);
            }
            call = post;
        } else {
            // Every method other than POST goes out as a GET here, unlike Volley's
            // HttpClientStack, which also builds PUT, DELETE, HEAD and other requests.
            call = new HttpGet(request.getUrl());
        }
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            call.addHeader(h.getKey(), h.getValue());
        }
        // A DefaultHttpClient holds a single connection, so the queue's workers take turns.
        synchronized (client) {
            HttpResponse response = client.execute(call);
            Map<String, String> headers = new HashMap<String, String>();
            for (Header h : response.getAllHeaders()) {
                headers.put(h.getName(), h.getValue());
            }
            byte[] data = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            return new NetworkResponse(response.getStatusLine().getStatusCode(), data, headers);
        }
    }
}
