package com.velmevo.xyaq.control;

/**
 * Side of the text at which the pull-down menu is placed.
 */
public enum PulldownMenuAlign {
	/**
	 * 文本的底部
	 */
	TEXT_BOTTOM,
	/**
	 * 文本的顶部
	 */
	TEXT_TOP,
	/**
	 * 文本的左侧
	 */
	TEXT_LEFT,
	/**
	 * 文本的右侧
	 */
	TEXT_RIGHT}
