// Stand-in for the afinal library's FinalHttp: GET and form POST over HttpURLConnection on worker threads, callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private int timeout = 30000;

    /** Connect and read timeout in ms for the requests made after this call. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, AjaxCallBack<String> callBack) {
        send(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send(url, params == null ? "" : params.getParamString(), callBack);
    }

    private void send(final String url, final String body, final AjaxCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final int ms = timeout;
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String text = null;
                Throwable error = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
                    c.setConnectTimeout(ms);
                    c.setReadTimeout(ms);
                    if (body != null) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = c.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = c.getResponseCode();
                    InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                    text = in == null ? "" : new String(readAll(in), charset(c.getContentType()));
                    c.disconnect();
                    if (code >= 300) {
                        error = new IOException("HTTP " + code);
                    }
                } catch (IOException | RuntimeException e) {
                    error = e;
                    text = e.toString();
                }
                final int status = code;
                final String result = text;
                final Throwable failure = error;
                // Only onSuccess or onFailure is ever called here. The afinal library also calls
                // onStart before the request and onLoading while the reply is read.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailure(failure, status, result);
                        }
                    }
                });
            }
        });
    }

    /** Percent-encodes (as UTF-8) the characters a URL may not carry raw: spaces, controls and non-ASCII. */
    static String encodeUrl(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (cp > ' ' && cp < 127) {
                sb.append(ch);
            } else {
                for (byte b : ch.getBytes("UTF-8")) {
                    sb.append(String.format("%%%02X", b & 0xff));
                }
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String charset(String contentType) {
        int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        return i < 0 ? "UTF-8" : contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
    }
}
