package com.velmevo.xyaq.base;

/**
 * Activity的基础接口设计
 */
public interface IActivity {
	/**
	 * 初始化视图
	 */
	void initView();
	
	/**
	 * 初始化数据
	 */
	void initData();

}
