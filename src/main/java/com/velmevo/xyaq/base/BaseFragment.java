/*
 * Base for screens built as support-library fragments: the constructor stores a layout resource,
 * onCreateView inflates it and hands the root to the subclass's initView. It also offers a loading
 * dialog built by DefaultDailog, toast shortcuts, and skip, which starts another activity and
 * applies one of two slide transitions chosen by RIGHT_IN or RIGHT_OUT.
 */
package com.velmevo.xyaq.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.DefaultDailog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Created lazily by show and then reused; a subclass that declares its own field of this name,
	 * as BaseRequestFragment does, hides this one and manages its own dialog in its show and
	 * dismiss.
	 */
	protected DefaultDailog mProgressDialog;
	protected static final int RIGHT_OUT = 0x064;
	protected static final int RIGHT_IN = 0x065;
	protected static final int SEQ_RISE = 0x000;
	protected static final int SEQ_DROP = 0x001;
	
	private int layoutRes;
	
	public BaseFragment(int layoutRes){
		this.layoutRes = layoutRes;
	}
	
	/**
	 * 初始化视图
	 * {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
	 */
	protected abstract void initView(View view);
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; initView runs before the view is returned, so subclasses should work on the view
		// argument rather than getView().
		View view = inflater.inflate(layoutRes, container, false);
		initView(view);
		return view;
	}
	/**
	 * dismiss the progress dialog
	 */
	public void dismiss() {
		if (mProgressDialog!=null) {
			mProgressDialog.dismiss();
			DefaultDailog.AniDraw.stop();
		}
	}

	/**
	 * show the progress dialog
	 */
	public void show() {
		// The animation is started only when the dialog is first built; later calls re-show the
		// same dialog without starting it again.
		if (mProgressDialog == null) {
			mProgressDialog = DefaultDailog.show(getActivity(), "正在加载数据...",
					R.drawable.loadding_custom_progress, true, null);
			DefaultDailog.AniDraw.start();
		}
		mProgressDialog.show();
	}

	protected void setColorSchemeColors(SwipeRefreshLayout swipeRefreshLayout) {
		swipeRefreshLayout.setColorSchemeResources(R.color.common_bg);
	}

    protected void showShortToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void toast(String str){
    	Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }
    
    protected void toast(int id){
    	Toast.makeText(getActivity(), getResources().getString(id),
    			Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The transition is applied to context right after startActivity; an anim value other than
     * RIGHT_IN or RIGHT_OUT keeps the default transition.
     */
    public void skip(Activity context , Class<?>activity ,int anim){
    	Intent intent = new Intent();
		intent.setClass(context, activity);
		startActivity(intent);
		if(anim == RIGHT_IN){
			context.overridePendingTransition(R.anim.push_in_right,
					R.anim.hold);
		}else if(anim == RIGHT_OUT){
			context.overridePendingTransition(R.anim.enter_apl,
					R.anim.push_out_right);
		}
	}
    
    public void skip(Activity context , Intent intent ,int anim){
		startActivity(intent);
		if(anim == RIGHT_IN){
			context.overridePendingTransition(R.anim.push_in_right,
					R.anim.hold);
		}else if(anim == RIGHT_OUT){
			context.overridePendingTransition(R.anim.enter_apl,
					R.anim.push_out_right);
		}
	}
}
