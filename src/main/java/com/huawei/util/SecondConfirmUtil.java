/*
 * Asks the user to confirm an action through a two-button dialog on a BaseActivity, then reports
 * the choice to a SecondConfirmAction callback. The listener paired with the ok label calls
 * confirm(), and the listener paired with the cancel label calls cancel(). Both labels come from
 * the app's string resources.
 */
package com.huawei.util;

import android.content.DialogInterface;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.LogUI;

/**
 * 二次确认工具类.
 *
 */
public final class SecondConfirmUtil {
	private SecondConfirmUtil() {
	}
	
	/**
	 * 二次确认操作执行者.
	 *
	 */
	public interface SecondConfirmAction {
		/**
		 * 确定.
		 */
		void confirm();
		
		/**
		 * 取消.
		 */
		void cancel();
	}

	/**
	 * 弹出确认对话框.
	 *
	 * @param activity 显示对话框的界面
	 * @param title 标题
	 * @param msg 提示信息
	 * @param confirmAction 操作
	 */
	public static void showSecondConfirmDialog(BaseActivity activity, String title, String msg,
			final SecondConfirmAction confirmAction) {
		// A null activity or a null callback only logs an error and shows no dialog, so neither
		// confirm() nor cancel() is ever called in that case.
		if (null == activity || null == confirmAction) {
			LogUI.e("activity is null or confirmAction is null");
			return;
		}
		final String ok = activity.getString(R.string.ok);
		final String cancel = activity.getString(R.string.cancel);
		activity.showAlertDialogTwo(title, msg, ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmAction.confirm();

			}
		}, cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirmAction.cancel();

			}
		}, null);
	}
}
