/*
 * Fragment counterpart of BaseRequestActivity: it implements IRequest, submits WSDL actions to
 * ProtocolManager and also builds signed POST requests for the Volley queue. Before a Volley
 * request is sent, the parameter map gets a version entry and a k entry hashed with MD5, the
 * request is tagged with this fragment, and the progress dialog opens if hasDialog allows. Replies
 * go through reset, which clears refresh and load-more state and dismisses the dialog, toasting a
 * network error on failure. WSDL callbacks are posted to the activity's UI thread and dropped once
 * the fragment is no longer added.
 */
package com.velmevo.xyaq.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.model.CommonModel;
import com.velmevo.xyaq.network.volley.FastjsonRequest;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.velmevo.xyaq.network.wsdl.BaseSoapAction;
import com.velmevo.xyaq.network.wsdl.ProtocolManager;
import com.velmevo.xyaq.util.AppUpdateUtils;
import com.velmevo.xyaq.util.MD5;
import com.velmevo.xyaq.util.PublicUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 带有请求数据的Fragment基类
 */
public abstract class BaseRequestFragment extends BaseFragment implements IRequest {
    protected boolean isLoadMore = false;
    /**
     * Private and of a different type, this hides BaseFragment's DefaultDailog field; show and
     * dismiss here use only this one.
     */
    private ProgressDialog mProgressDialog;

    public BaseRequestFragment(int layoutRes) {
		super(layoutRes);
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void resetRefreshing() {
    }

    @Override
    public void resetLoadMore() {
    }

    @Override
    public void addWSDLRequest(BaseSoapAction<CommonModel> action) {
    	addWSDLRequest(action, new MyActionListener());
    }
    
    /**
     * Takes the fragment's own AbsActionListener type, so callbacks pass through its detach checks
     * unless a subclass overrides them.
     */
    protected void addWSDLRequest(BaseSoapAction<CommonModel> action, AbsActionListener listener) {
    	action.setActionListener(listener);
    	ProtocolManager.getProtocolManager().submitAction(action);
    	if (hasDialog()) {
			show();
		}
    }
    
    @Override
	public boolean hasDialog() {
		return true;
	}
    
    @Override
    public void dismiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void show() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("努力加载中！");
        }
        mProgressDialog.show();
    }
     
    /**
     * 请求需要用到的{@link CommonModel}将会被添加入请求队列
     * 
     * @param url
     *            请求数据的地址
     * @param params
     *            请求的参数
     */
    protected void addGsonRequest2Queue(String url, Map<String, String> params) {
    	addGsonRequest2Queue(url, params, new SuccessListener());
    }
    
    /**
     * 请求需要用到的{@link CommonModel}将会被添加入请求队列
     * 
     * @param url
     *            请求数据的地址
     * @param params
     *            请求的参数
     */
    protected void addGsonRequest2Queue(String url, Map<String, String> params, Response.Listener<CommonModel> listener) {
    	// A null map is replaced with an empty one; a map passed in is modified in place, so the
    	// caller sees the added version and k entries.
    	if (params ==null) {
			params = new HashMap<String, String>();
		}
    	params.put("version", AppUpdateUtils.getVerName(getActivity()));
    	// version goes in before getk is given the map, and k is added only afterwards, so getk
    	// works on a map that already holds the version but not k itself.
    	String k = PublicUtils.getk(params);
		params.put("k", MD5.getInstance().hash(k));
    	@SuppressWarnings({ "unchecked", "rawtypes" })
		Request<CommonModel> request = new FastjsonRequest(Request.Method.POST, url, CommonModel.class, null, params, listener, new ErrListener());
        addRequest2Queue(request);
        if (hasDialog()) {
			show();
		}
    }

    protected void addRequest2Queue(Request<?> request) {
        // The tag lets every request from this fragment be cancelled at once with cancelAll(this).
        request.setTag(this);
        MyVolley.getRequestQueue().add(request);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    private void reset(boolean isHit) {
        resetRefreshing();
        resetLoadMore();
        dismiss();
        if (isHit) {
        	Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
    
    protected abstract class AbsActionListener implements BaseSoapAction.ActionListener<CommonModel> {
    	@Override
    	public void onError(int resultCode) {
    		// getActivity() returns null once the fragment is detached; a result that arrives
    		// after that has no screen left to show on and is dropped.
    		Activity activity = getActivity();
    		if (activity == null) return;
    		activity.runOnUiThread(new Runnable() {
    			
    			@Override
    			public void run() {
    				// isAdded is checked again inside the runnable because the fragment can be
    				// detached between posting and running.
    				if (isAdded()) reset(true);
    			}
    		});
    	}
    	
    	@Override
    	public void onSucceed(final CommonModel result) {
    		Activity activity = getActivity();
    		if (activity == null) return;
    		activity.runOnUiThread(new Runnable() {
    			
    			@Override
    			public void run() {
    				if (!isAdded()) return;
    				int status = result.getFlag();
    				if (status == 1) {
    					resultData(result.getMsg());
    				} else {
    					isLoadMore = true;
    					Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
    				}
    				reset(false);
    			}
    		});
    	}
    	
    	protected abstract void resultData(String json);
    	
    }
    
    private final class MyActionListener extends AbsActionListener {
    	@Override
    	protected void resultData(String json) {
    		BaseRequestFragment.this.onSuccess(json);
    	}
    }
    
    private class SuccessListener implements Response.Listener<CommonModel> {
		@Override
		public void onResponse(CommonModel response) {
			// Unlike the WSDL path, a flag other than 1 shows no toast; flag 5 also closes all
			// activities through AppManager, and reset(false) runs whatever the flag.
			int status = response.getFlag();
			if (status == 1) {
				BaseRequestFragment.this.onSuccess(response.getMsg());
			} else {
				isLoadMore = true;
				if (status == 5) {
					AppManager.getInstance().killAllActivity();
				}
			}
			reset(false);
		}
	}

	public class ErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Dropped once the fragment is detached, as the SOAP callbacks are.
			if (isAdded()) reset(true);
		}
	}
}
