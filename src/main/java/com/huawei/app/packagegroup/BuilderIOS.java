package com.huawei.app.packagegroup;

import android.content.Context;

import com.huawei.app.dialog.SystemSettingDialog;

/**
 * Builder whose dialogs ignore the back key and the search key (SystemSettingDialog), for
 * prompts that the user has to answer with a button.
 */
public class BuilderIOS extends Builder {
    public BuilderIOS(Context context) {
        super(context);
    }

    /**
     * Applies the params the same way as Builder.create().
     */
    @Override
    public SystemSettingDialog create() {
        SystemSettingDialog dialog = new SystemSettingDialog(this.dialogParams.getmContext());
        this.dialogParams.apply(dialog.getmAlert());
        dialog.setCancelable(this.dialogParams.ismCancelable());
        if (this.dialogParams.ismCancelable()) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(this.dialogParams.getmOnCancelListener());
        if (this.dialogParams.getOnKeyListener() != null) {
            dialog.setOnKeyListener(this.dialogParams.getOnKeyListener());
        }
        return dialog;
    }
}
