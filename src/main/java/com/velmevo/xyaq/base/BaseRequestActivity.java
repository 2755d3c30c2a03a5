/*
 * Activity base that loads data as soon as initData runs by calling request(), and routes server
 * replies back through IRequest callbacks. WSDL actions get a listener and go to ProtocolManager;
 * replies are posted to the UI thread, where a flag of 1 passes the message to onSuccess and any
 * other flag sets isLoadMore and toasts the message. Each outcome ends in reset, which clears
 * refresh and load-more state, closes the dialog and, on errors, shows a network-error toast. The
 * Volley listeners also pass flag 1 to onSuccess, set isLoadMore otherwise, and on flag 5 close
 * all activities through AppManager.
 */
package com.velmevo.xyaq.base;

import android.app.ProgressDialog;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.model.CommonModel;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.velmevo.xyaq.network.wsdl.BaseSoapAction;
import com.velmevo.xyaq.network.wsdl.ProtocolManager;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

/**
 * 带有请求数据功能的Activity基类
 */
public abstract class BaseRequestActivity extends com.velmevo.xyaq.activity.BaseActivity implements IRequest {
    protected ProgressDialog mProgressDialog;
    protected boolean isLoadMore = false;

    public BaseRequestActivity(int layoutResID) {
        super(layoutResID);
    }

    @Override
    public void initData() {
        request();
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
    
    protected void addWSDLRequest(BaseSoapAction<CommonModel> action, BaseSoapAction.ActionListener<CommonModel> listener) {
    	action.setActionListener(listener);
    	ProtocolManager.getProtocolManager().submitAction(action);
    	// The dialog opens after the action is submitted; a subclass that returns false from
    	// hasDialog skips it.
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
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("努力加载中！");
        }
        mProgressDialog.show();
    }
     
    @Override
	protected void onDestroy() {
    	// Cancels queued Volley requests whose tag is this activity, before the base class tears
    	// the activity down.
    	MyVolley.getRequestQueue().cancelAll(this);
		super.onDestroy();
	}
    
    /**
     * isHit is true only on the error paths, which are the only ones that add the network-error
     * toast.
     */
    private void reset(boolean isHit) {
        resetRefreshing();
        resetLoadMore();
        dismiss();
        if (isHit) {
            showCustomToast(R.string.network_error);
        }
    }
    
    protected abstract class AbsActionListener implements BaseSoapAction.ActionListener<CommonModel> {
    	@Override
    	public void onError(int resultCode) {
    		runOnUiThread(new Runnable() {
    			
    			@Override
    			public void run() {
    				reset(true);
    			}
    		});
    	}
    	
    	@Override
    	public void onSucceed(final CommonModel result) {
    		runOnUiThread(new Runnable() {
    			
    			@Override
    			public void run() {
    				// Example: flag 1 with a JSON msg calls resultData(msg); flag 0 toasts msg
    				// instead; both then end in reset(false).
    				int status = result.getFlag();
    				if (status == 1) {
    					resultData(result.getMsg());
    				} else {
    					isLoadMore = true;
    					showCustomToast(result.getMsg());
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
    		onSuccess(json);
    	}
    }
    
    protected abstract class AbsListener implements Response.Listener<CommonModel> {
		@Override
		public void onResponse(CommonModel response) {
			int status = response.getFlag();
			if (status == 1) {
				onSuccess(response.getMsg());
			} else {
				isLoadMore = true;
				if (status == 5) {
					AppManager.getInstance().killAllActivity();
				}
			}
			reset(false);
		}
		
		protected abstract void onSuccess(String json);
	}
    
    private class SuccessListener extends AbsListener {

		@Override
		protected void onSuccess(String json) {
			BaseRequestActivity.this.onSuccess(json);
		}
		
	}
    
    public class ErrListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			reset(true);
		}
		
	}
}
