package com.huawei.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.huawei.TEMobile.R;
import com.huawei.app.packagegroup.Builder;
import com.huawei.common.LogUI;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions through the framework calls of API 23 (Context.checkSelfPermission,
 * Activity.requestPermissions): checks, a rationale dialog before asking again, the answer
 * handed to PermissionCallback and to methods marked AfterPermissionGranted, and a dialog that
 * leads to the app's system settings when a permission was denied for good.
 *
 * SharedPreferences "sp_permission" keeps per permission 1 once granted and 0 once denied, so
 * "denied for good" is told apart from "never asked".
 */
public final class EasyPermissions {
    private static final String SP_PERMISSION = "sp_permission";

    /**
     * Requests that a support Fragment made through its activity, by request code; the answer
     * arrives at the activity and is handed on to the fragment.
     */
    private static final SparseArray<WeakReference<Fragment>> FRAGMENT_REQUESTS =
            new SparseArray<WeakReference<Fragment>>();

    /**
     * Told the outcome of a request.
     */
    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return getDeniedPermissions(context, perms).isEmpty();
    }

    /**
     * @return those of perms that are not granted
     */
    public static List<String> getDeniedPermissions(Context context, String... perms) {
        List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String perm : perms) {
            if (PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(perm)) {
                denied.add(perm);
            }
        }
        return denied;
    }

    private static Activity getActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return null;
    }

    public static void requestPermissions(Object host, String rationale, int requestCode,
            String... perms) {
        requestPermissions(host, rationale, null, null, null, requestCode, perms);
    }

    /**
     * Asks for perms. When the system advises to explain first, a dialog shows the rationale:
     * its positive button asks, its negative one calls onNegative, or without one reports the
     * permissions as denied to the host.
     *
     * @param host an Activity or a support Fragment
     */
    public static void requestPermissions(final Object host, String rationale, String positiveText,
            String negativeText, final DialogInterface.OnClickListener onNegative,
            final int requestCode, final String... perms) {
        final Activity activity = getActivity(host);
        if (null == activity || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUI.e("no activity to request permissions.");
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= activity.shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            doRequest(host, activity, requestCode, perms);
            return;
        }
        new Builder(activity).setTitle(R.string.permission_alert_titile).setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(null == positiveText ? activity.getString(R.string.ok) : positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doRequest(host, activity, requestCode, perms);
                            }
                        })
                .setNegativeButton(null == negativeText ? activity.getString(R.string.cancel) : negativeText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != onNegative) {
                                    onNegative.onClick(dialog, which);
                                } else if (host instanceof PermissionCallback) {
                                    ((PermissionCallback) host).onPermissionsDenied(requestCode,
                                            new ArrayList<String>(Arrays.asList(perms)));
                                }
                            }
                        })
                .show();
    }

    private static void doRequest(Object host, Activity activity, int requestCode, String... perms) {
        if (host instanceof Fragment) {
            FRAGMENT_REQUESTS.put(requestCode, new WeakReference<Fragment>((Fragment) host));
        }
        activity.requestPermissions(perms, requestCode);
    }

    /**
     * Hands the answer of a request to the receivers (a Fragment that asked gets it instead of
     * the activity that forwards it): PermissionCallback methods, and when all were granted, the
     * receiver's methods marked AfterPermissionGranted with this request code.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults, Object... receivers) {
        Object[] targets = receivers;
        WeakReference<Fragment> asker = FRAGMENT_REQUESTS.get(requestCode);
        if (null != asker) {
            FRAGMENT_REQUESTS.remove(requestCode);
            Fragment fragment = asker.get();
            if (null != fragment && !Arrays.asList(receivers).contains(fragment)) {
                targets = new Object[] {fragment};
            }
        }
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (PackageManager.PERMISSION_GRANTED == grantResults[i]) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object target : targets) {
            Activity activity = getActivity(target);
            if (null != activity) {
                SharedPreferences.Editor editor = activity
                        .getSharedPreferences(SP_PERMISSION, Context.MODE_PRIVATE).edit();
                for (String perm : granted) {
                    editor.putInt(perm, 1);
                }
                for (String perm : denied) {
                    editor.putInt(perm, 0);
                }
                editor.commit();
            }
            if (target instanceof PermissionCallback) {
                if (!granted.isEmpty()) {
                    ((PermissionCallback) target).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallback) target).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(target, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object target, int requestCode) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            if (null == ann || ann.value() != requestCode || method.getParameterTypes().length != 0) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(target);
            } catch (IllegalAccessException e) {
                LogUI.e("run " + method.getName() + " failed.");
            } catch (InvocationTargetException e) {
                LogUI.e("run " + method.getName() + " failed.");
            }
        }
    }

    /**
     * @param host an Activity, a support Fragment or a Context that is an Activity
     * @return true when one of perms was denied before and the system will not ask again
     */
    public static boolean somePermissionPermanentlyDenied(Object host, String... perms) {
        return somePermissionPermanentlyDenied(host, Arrays.asList(perms));
    }

    public static boolean somePermissionPermanentlyDenied(Object host, List<String> perms) {
        Activity activity = getActivity(host);
        if (null == activity || null == perms || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        SharedPreferences sp = activity.getSharedPreferences(SP_PERMISSION, Context.MODE_PRIVATE);
        for (String perm : perms) {
            if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(perm)
                    && sp.contains(perm)
                    && !activity.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explains that a permission has to be allowed in the system settings; the positive button
     * opens the app's settings page, whose return arrives in the activity's onActivityResult with
     * requestCode.
     *
     * @param host an Activity or a support Fragment
     */
    public static void showSettingsPermissionsDialog(Object host, String rationale,
            final DialogInterface.OnClickListener onPositive,
            DialogInterface.OnClickListener onNegative, DialogInterface.OnCancelListener onCancel,
            final int requestCode) {
        final Activity activity = getActivity(host);
        if (null == activity) {
            LogUI.e("no activity to show the settings dialog.");
            return;
        }
        new Builder(activity).setTitle(R.string.permission_alert_titile).setMessage(rationale)
                .setPositiveButton(activity.getString(R.string.setting),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivityForResult(intent, requestCode);
                                if (null != onPositive) {
                                    onPositive.onClick(dialog, which);
                                }
                            }
                        })
                .setNegativeButton(activity.getString(R.string.cancel), onNegative)
                .setOnCancelListener(onCancel)
                .show();
    }

    /**
     * @return whether the app may draw over other apps (always on before Android 6)
     */
    public static boolean checkFloatWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
