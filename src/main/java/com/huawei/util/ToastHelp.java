package com.huawei.util;

import android.content.Context;

import com.huawei.app.widget.CustomToast;

/**
 * 提示工具类
 * 
 */
public class ToastHelp {
	
	/**
	 * 提示的Toast
	 */
	private CustomToast mToast;

	/**
	 * @param context 上下文
	 */
	public ToastHelp(Context context) {
		mToast = CustomToast.getInstance(context);
	}
	
	/**
	 * 显示提示
	 * @param duration 显示时长
	 */
	public void showToast(int duration) {
		// Both methods silently do nothing if getInstance returned null.
		if (null != mToast) {
			mToast.show(duration);
		}
	}
	
	/**
	 * 设置提示文本
	 * @param text 提示字符串
	 */
	public void setText(String text) {
		if (null != mToast) {
			mToast.setText(text);
		}
	}
}
