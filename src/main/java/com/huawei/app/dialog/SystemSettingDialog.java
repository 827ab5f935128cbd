package com.huawei.app.dialog;

import android.content.Context;
import android.view.KeyEvent;

import com.huawei.common.LogUI;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/**
 * dialog for system setting.
 *
 */
public class SystemSettingDialog extends IOSStyleDialog {
    /**
     * @param context context
     */
    public SystemSettingDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the dialog marked as showing instead of closing it on back press.
     */
    @Override
    public void onBackPressed() {
        // Back press does not call super, so the dialog is not dismissed. Instead, the superclass
        // field mShowing is forced to true.
        try {
            // getDeclaredFields returns only the fields declared by the direct superclass of the
            // runtime class. If no field named mShowing is found there, nothing changes.
            Field[] fields = this.getClass().getSuperclass().getDeclaredFields();
            AccessibleObject.setAccessible(fields, true);
            for (int i = 0; i < fields.length; ++i) {
                Field field = fields[i];
                if ("mShowing".equals(field.getName())) {
                    field.set(this, true);
                    break;
                }
            }
        } catch (SecurityException e) {
            // Reflection failures are logged and swallowed, so back press stays a no-op.
            LogUI.e("Access file get an SecurityException error.");
        } catch (IllegalAccessException e) {
            LogUI.e("Access file get an IllegalAccessException error.");
        } catch (IllegalArgumentException e) {
            LogUI.e("Access file get an IllegalArgumentException error.");
        }
        
    }
    
    /**
     * the button is clicked.
     * @param keyCode the clicked button key code.
     * @param event the key event.
     * @return OnKeyDown() returns the boolean value.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // search键
        if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            // Returning true consumes the search key so the key does not reach the default
            // handling.
            LogUI.i("KEYCODE_SEARCH clicked onKeyDown return");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * the keyup key is clicked.
     * @param keyCode the keycode.
     * @param event the key event.
     * @return the return value.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // search键
        if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            // The key-up is consumed as well, matching onKeyDown.
            LogUI.i("KEYCODE_SEARCH clickedc onKeyUp return");
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
