/*
 * Tests the request-backed base classes end to end: an HttpServer on a free local port answers
 * form and SOAP posts, and the nested subclasses fill in only the hooks those bases leave open.
 * Each test opens a screen whose request goes to the static base address and checks either the
 * shown reply or the shared error toast. The hold latch keeps a /slow request open until the test
 * releases it, which lets a fragment be removed while its request is still pending.
 */
package com.velmevo.xyaq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.TextView;

import com.alibaba.fastjson.*;
import com.sun.net.httpserver.HttpServer;
import com.velmevo.xyaq.base.*;
import com.velmevo.xyaq.model.CommonModel;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.velmevo.xyaq.network.wsdl.BaseSoapAction;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;

/** One example screen per request-backed base class, against a local server. */
public class RequestBaseTest extends AppTest {
    static final String ERROR = "网络错误，请检查网络连接";
    /**
     * Static because action() and the fragments, which the framework builds without arguments,
     * read it when they send.
     */
    static String base;
    HttpServer server;
    /**
     * A single count: each /slow exchange blocks until the count reaches zero.
     */
    CountDownLatch hold = new CountDownLatch(1);

    /** /form greets the name if version and signature k are right; /soap answers the operate and args; others fail; /slow first waits for hold. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, read back below into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The \A delimiter makes Scanner return the whole body as one token.
            String body = new Scanner(ex.getRequestBody()).useDelimiter("\\A").next(), path = ex.getRequestURI().getPath(), reply = "";
            if (path.equals("/slow")) try { hold.await(); } catch (InterruptedException e) { }
            if (path.equals("/form")) {
                Map<String, String> p = new TreeMap<>();
                // A TreeMap keeps the keys sorted; values are used as sent, without URL decoding.
                for (String kv : body.split("&")) p.put(kv.split("=")[0], kv.split("=")[1]);
                // The pairs left after removing k are joined back from TreeMap's toString, so
                // {name=wang, version=1.0} becomes "name=wang&version=1.0", whose MD5 hex must
                // equal k.
                String k = p.remove("k"), sign = p.toString().replaceAll("[{}]", "").replace(", ", "&");
                // The reply uses unquoted keys and single quotes; a failed check still sends "{}"
                // with status 200.
                reply = p.get("version").equals("1.0") && DigestUtils.md5Hex(sign).equals(k) ? "{flag:1,msg:'hello " + p.get("name") + "'}" : "{}";
            } else if (path.equals("/soap") && !body.contains("broken")) {
                // Keeps the text between the operate tags, a space, then the args with quotes
                // restored, so getNotice with {"id":7} comes back as getNotice {"id":7}.
                String msg = (body.replaceAll(".*<operate>(.*)</operate>.*", "$1 ") + body.replaceAll(".*<args>(.*)</args>.*", "$1")).replace("&quot;", "\"");
                reply = "<Envelope><Body><r><v>" + new JSONObject().fluentPut("flag", 1).fluentPut("msg", msg) + "</v></r></Body></Envelope>";
            }
            // An empty reply, which covers unknown paths and SOAP bodies containing "broken", is
            // sent as status 500.
            ex.sendResponseHeaders(reply.isEmpty() ? 500 : 200, reply.length());
            ex.getResponseBody().write(reply.getBytes());
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Releasing the latch lets any held /slow handler finish before the server stops.
        hold.countDown();
        server.stop(0);
    }

    static BaseSoapAction<CommonModel> action(String operate) {
        // Only the JSON parsing is supplied; it maps the reply into CommonModel with fastjson.
        BaseSoapAction<CommonModel> a = new BaseSoapAction<CommonModel>(operate) {
            protected CommonModel parseJson(String json) {
                return JSON.parseObject(json, CommonModel.class);
            }
        };
        a.targetNameSpace = "urn:x";
        a.wsdl = base + "/soap";
        // Every action carries id 7, which the server echoes back in its message.
        a.addJsonParam("id", 7);
        return a;
    }

    public static class SoapActivity extends BaseRequestActivity {
        public SoapActivity() { super(R.layout.activity_help); }
        /**
         * MyVolley is set up before the base class sends the request.
         */
        public void initView() { MyVolley.init(this); }
        public void initListener() { }
        public void onClick(View v) { }
        /**
         * The intent's "arg" becomes the SOAP operate, so "broken" gets the 500 reply.
         */
        public void request() { addWSDLRequest(action(getIntent().getStringExtra("arg"))); }
        public void onSuccess(String msg) { ((TextView) findViewById(R.id.tv_help_content)).setText(msg); }
    }

    public static class VolleyFragment extends BaseRequestFragment {
        TextView text;
        public VolleyFragment() { super(R.layout.activity_help); }
        public void onSuccess(String msg) { text.setText(msg); }

        protected void initView(View view) {
            MyVolley.init(getActivity());
            text = (TextView) view.findViewById(R.id.tv_help_content);
            // Sends the request itself once its views are bound; "arg" is the path appended to
            // base.
            request();
        }

        public void request() {
            Map<String, String> params = new HashMap<>();
            params.put("name", "wang");
            addGsonRequest2Queue(base + getArguments().getString("arg"), params);
        }
    }

    public static class RefreshFragment extends BaseRefreshFragment {
        TextView text;
        SwipeRefreshLayout swipe;
        public RefreshFragment() { super(R.layout.activity_help); }
        public void request() { addWSDLRequest(action(getArguments().getString("arg"))); }
        public void onSuccess(String msg) { text.setText(msg); }

        protected void initView(View view) {
            text = (TextView) view.findViewById(R.id.tv_help_content);
            ((ViewGroup) view).removeView(text);
            // The layout has no refresh view, so one is built in code and stored in the inherited
            // field before super.initView, which relies on that field.
            swipe = mSwipeRefreshLayout = new SwipeRefreshLayout(view.getContext());
            // The text view was taken out of its parent first, since a view can have only one
            // parent.
            swipe.addView(text);
            ((ViewGroup) view).addView(swipe);
            super.initView(view);
        }

        /** What a let-go pull does (after a spinner animation Robolectric does not draw). */
        void pull() {
            // Set before onRefresh so the test can see the base class switch the spinner off when
            // the request ends.
            swipe.setRefreshing(true);
            onRefresh();
        }
    }

    static <F extends Fragment> F show(F fragment, String arg) {
        Bundle args = new Bundle();
        args.putString("arg", arg);
        fragment.setArguments(args);
        // Each call gets its own host activity, so several fragments can be shown in one test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view and first request exist on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void requestActivityBySoap() {
        SoapActivity ok = start(SoapActivity.class, new Intent().putExtra("arg", "getNotice"));
        waitFor(() -> ((TextView) ok.findViewById(R.id.tv_help_content)).getText().toString().equals("getNotice {\"id\":7}"));
        start(SoapActivity.class, new Intent().putExtra("arg", "broken"));
        waitForToast(ERROR);
    }

    @Test
    public void requestFragmentByVolley() {
        VolleyFragment ok = show(new VolleyFragment(), "/form");
        waitFor(() -> ok.text.getText().toString().equals("hello wang"));
        show(new VolleyFragment(), "/broken");
        waitForToast(ERROR);
        // Left while loading: the error that comes after has no screen and is dropped.
        VolleyFragment left = show(new VolleyFragment(), "/slow");
        // The fragment is removed while its request is still held at the server.
        left.getFragmentManager().beginTransaction().remove(left).commitNow();
        ShadowToast.reset();
        hold.countDown();
        // The queue's "current" set is read by reflection and waited on until empty, so the
        // request has finished before the missing toast is checked.
        Set<?> pending = ReflectionHelpers.getField(MyVolley.getRequestQueue(), "current");
        waitFor(pending::isEmpty);
        assertEquals(null, toast());
    }

    @Test
    public void refreshFragmentBySoap() {
        RefreshFragment ok = show(new RefreshFragment(), "getNews"), broken = show(new RefreshFragment(), "broken");
        ok.pull();
        waitFor(() -> ok.text.getText().toString().equals("getNews {\"id\":7}") && !ok.swipe.isRefreshing());
        broken.pull();
        // The error must both raise the toast and stop the spinner.
        waitFor(() -> ERROR.equals(toast()) && !broken.swipe.isRefreshing());
    }
}
