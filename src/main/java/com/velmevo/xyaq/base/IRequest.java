package com.velmevo.xyaq.base;

import com.velmevo.xyaq.model.CommonModel;
import com.velmevo.xyaq.network.wsdl.BaseSoapAction;

/**
 * Contract for request-backed screens. request() starts loading, onSuccess receives msg of flag-1
 * responses, and the reset hooks and dismiss() run after every response.
 */
public interface IRequest {
 
	/**
	 * 请求数据时执行的方法
	 */
    public void request();
    
    /**
     * 重置刷新
     */
    public void resetRefreshing();
    
    /**
     * 重置加载
     */
    public void resetLoadMore();
    
    /**
     * load data on successful
     * 
     * @param json
     */
    public void onSuccess(String json);
    
    /**
	 * 提交 WSDL 请求
	 * 
	 * @param action
	 */
	public void addWSDLRequest(BaseSoapAction<CommonModel> action);
    
    /**
     * 关闭加载框
     */
    public void dismiss();

    /**
     * 显示加载框
     */
    public void show();
    
    /**
     * When true, submitting a request also shows the loading dialog.
     */
    public boolean hasDialog();
}
