/*
 * Listener for the dialog's positive button that closes the dialog, then calls importContacts
 * again with the stored file, password and false as the third argument.
 */
package com.huawei.app.packagegroup;

import android.content.DialogInterface;

import com.huawei.activity.HomeActivity;
import com.huawei.common.LogUI;
import com.huawei.manager.DataManager;

import java.io.File;

/**
 * OK of the import warning: imports the file again without the check that raised the warning.
 */
public class HintHomeListener implements DialogInterface.OnClickListener {
    private final String path;

    private final String pwd;

    private final HomeActivity home;

    public HintHomeListener(String path, String pwd, HomeActivity home) {
        this.path = path;
        this.pwd = pwd;
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int result = DataManager.getIns().importContacts(new File(path), home, false, pwd);
        // Only a result of 0 tells the home screen that an import is running; any other result is
        // logged and nothing else happens.
        if (0 == result) {
            home.contactImporting();
        } else {
            LogUI.e("import contact fail, result:" + result);
        }
    }
}
