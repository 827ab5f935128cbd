/*
 * Static helpers here read device state through Android system services: the device identifier,
 * the clipboard, the foreground task, Wi-Fi, running services, call state, storage path and
 * headsets. They also manage two screen wake locks and a proximity sensor listener, whose static
 * fields are shared and guarded by class-level synchronization. Each acquire path releases any
 * earlier lock of its kind first. Root detection runs in two stages: a search for an su file, then
 * an attempt to run it, and the device is reported as rooted only when both succeed.
 */
package com.huawei.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.app.application.EspaceApp;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.LogUI;
import com.huawei.utils.PlatformInfo;
import com.huawei.utils.StringUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public final class DeviceUtil
{
    private static final String TAG = "DeviceUtil";

    /**
     * The sensor manager, listener and proximity sensor are created lazily by setScreenStateSensor
     * and cleared by releaseWakeLock(Activity); they stay null until the first registration.
     */
    private static SensorManager sm;

    private static SensorEventListener sensorListener;

    private static Sensor proximitySensor;

    /**
     * Full-brightness lock from setKeepScreenOn; it is null whenever this class owns no such lock,
     * which releaseWakeLock relies on.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Timed dim-screen lock from setLightScreenOn, set back to null by releaseLightWakeLock.
     */
    private static PowerManager.WakeLock wakeLockLight = null;

    /**
     * 5 * 1000 is 5000, which is five seconds when read as milliseconds, the unit setLightScreenOn
     * takes; the others give 1, 10 and 25 seconds.
     */
    public static final int LIGHT_TIME_SHORT = 5 * 1000;
    
    public static final int LIGHT_TIME_MIN = 1000;
    
    public static final int LIGHT_TIME_MIDDLE = 10 * 1000;
    
    public static final int LIGHT_TIME_LONG = 25 * 1000;
    
    /**
     * Prevent from instantiate.
     */
    private DeviceUtil()
    {

    }

    /**
     * <p>
     * Get the IMEI of your device.
     * </p>
     * 
     * @return IMEI
     */
    public static String getIMEI(Context context)
    {
        TelephonyManager tm = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String imei = tm.getDeviceId();
        // A null device id becomes an empty string, so callers never receive null.
        if (null == imei)
        {
            return "";
        }

        return imei;
    }

    public static boolean isTopApp(Context context)
    {
        
        ActivityManager am = (ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
        // The running-task list is ordered most recent first, so element 0 is the foreground task;
        // the result is true only when its top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);
        if (list == null || list.isEmpty())
        {
            return false;
        }
        ComponentName cn = list.get(0).topActivity;
        String nowPackageName = cn.getPackageName();
        return nowPackageName.equals(context.getPackageName());
    }

    /**
     * paste the text in clip board.
     * 
     * @return text in clip board
     */
    public static String paste(Context context)
    {
        ClipboardManager clipboardService = (ClipboardManager)context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // A missing service, an empty clipboard or null text all yield an empty string.
        if (clipboardService == null || !clipboardService.hasText()
                || clipboardService.getText() == null)
        {
            return "";
        }

        CharSequence pasteData = clipboardService.getText();
        return pasteData.toString();
    }

    public static synchronized void setKeepScreenOn(Context context)
    {
        // The earlier full lock is released and the field reset to null, so the branch below runs
        // and at most one full lock is held.
        releaseWakeLock();
        if (null == wakeLock)
        {
            LogUI.i("setKeepScreenOn() context = " + context);
            PowerManager pm = (PowerManager)context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; with no timeout
            // it stays held until releaseWakeLock.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wakeLock.acquire();
        }
        
    }
    
    public static synchronized void setLightScreenOn(Context context, int millis)
    {
        // A zero or negative duration does nothing, leaving any existing dim lock in place.
        if(millis <= 0)
        {
            return;
        }
        
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        
        // The previous dim lock is released before it is replaced, so calling with 10000 and then
        // 5000 leaves only the five-second lock.
        if(wakeLockLight != null)
        {
            releaseLightWakeLock();
        }
        
        wakeLockLight = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WindowLock");
        
        // The system drops the lock by itself once the timeout runs out.
        wakeLockLight.acquire(millis);
    }
    
    public static synchronized void releaseLightWakeLock()
    {
        if (null != wakeLockLight)
        {
            
            // With reference counting off, one release frees the lock however many times it was
            // acquired.
            wakeLockLight.setReferenceCounted(false);
            
            // A timed lock may already have expired by itself; isHeld skips release in that case.
            if (wakeLockLight.isHeld())
            {
                wakeLockLight.release();

            }
            // Nulling the field marks that no dim lock is owned, so a second call does nothing.
            wakeLockLight = null;
        }
    }

    public static synchronized void releaseWakeLock()
    {
        LogUI.i("releaseWakeLock "+wakeLock);
        if (null != wakeLock)
        {
            
            wakeLock.setReferenceCounted(false);
            
            if (wakeLock.isHeld())
            {
                wakeLock.release();

            }
            wakeLock = null;
        }
    }

    public static synchronized void releaseWakeLock(Activity context)
    {
        // The listener is unregistered only when both it and the manager exist; both are then
        // cleared so the next setScreenStateSensor builds them afresh.
        if ((null != sm) && (null != sensorListener))
        {
            sm.unregisterListener(sensorListener);
            sm = null;
            sensorListener = null;
        }

        // The sensor reference is cleared in every case, and setScreenBacklight runs before the
        // full wake lock is released.
        proximitySensor = null;
        setScreenBacklight(context);

        releaseWakeLock();
    }

    public static synchronized void setScreenStateSensor(final Activity context)
    {

        // Manager, listener and sensor are each created only when null, so later calls reuse them
        // and the listener keeps the Activity from the call that created it.
        if (null == sm)
        {
            sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

        }

        if (null == sensorListener)
        {
            sensorListener = new SensorEventListener()
            {
                @Override
                public void onSensorChanged(SensorEvent event)
                {
                    // Each proximity reading calls setScreenBacklight with the captured activity;
                    // accuracy changes are ignored.
                    setScreenBacklight(context);
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy)
                {

                }
            };
        }

        if (null == proximitySensor)
        {
            // getDefaultSensor returns null on a device without a proximity sensor.
            proximitySensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        // Registration happens on every call, even when all three objects already existed.
        sm.registerListener(
                sensorListener,
                proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL);

    }

    private static synchronized void setScreenBacklight(Activity context)
    {
        if (!isTopApp(context))
        {
            return;
        }
    }

    public static boolean isWifiConnect()
    {
        
        // Without an application instance there is no context to query, so the result is false.
        if(EspaceApp.getIns() == null)
        {
            return false;
        }
        
        ConnectivityManager connectivityManager = (ConnectivityManager)EspaceApp.getIns().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is true only when Wi-Fi network info exists and reports connected; other
        // network types are not considered.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()){
            return true;
        }
        else{
            return false;
        }
    }


    /**
     * 获取手机指定服务是否在执行
     * 
     * @param serviceName 服务的类名
     * @return 是否正在运行
     */
    public static boolean isServiceRunning(Context context, String serviceName)
    {
        boolean isRunning = false;

        if (context == null)
        {
            return isRunning;
        }
        else if (StringUtil.isStringEmpty(serviceName))
        {
            return isRunning;
        }

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 50 running services the system returns are inspected, so a service beyond
        // that count reads as not running.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);
        if (serviceList == null || serviceList.isEmpty())
        {
            return isRunning;
        }

        int nSize = serviceList.size();
        String runningServiceName = null;
        for (int nIndex = 0; nIndex < nSize; nIndex++)
        {
            if (serviceList.get(nIndex) != null)
            {
                // The full class name of each service component is compared exactly and
                // case-sensitively, and null entries are skipped.
                runningServiceName = serviceList.get(nIndex).service.getClassName();
                if (runningServiceName.equals(serviceName))
                {
                    isRunning = true;
                    break;
                }
            }
        }

        return isRunning;

    }

    public static boolean isInSIMCall()
    {
        // The current activity from the stack manager supplies the context; with no activity on
        // the stack, no call is reported.
        Context context = ActivityStackManager.INSTANCE.getCurrentActivity();
        if (null == context)
        {
            return false;
        }

        TelephonyManager telMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than idle, such as ringing or off-hook, counts as being in a call.
        return (TelephonyManager.CALL_STATE_IDLE == telMan.getCallState()) ? false
                : true;
    }

    public static String getSdcardPath()
    {
        File sdcardFile = Environment.getExternalStorageDirectory();
        // null is passed through when no external storage directory is returned.
        return (null == sdcardFile) ? null : sdcardFile.getPath();

    }
    
    
    public static boolean isBluthoothConnected(){
    	// On platform version 14 and above, the headset profile state is read from the default
    	// adapter, and a missing adapter reads as not connected.
    	if(PlatformInfo.getAndroidVersion()>=14){
    		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    		if(bluetoothAdapter != null && (bluetoothAdapter.getProfileConnectionState(
                    BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED)){
	            return true;
	        }
	    	else
	    		return false;
    	}
        else{
    		// Older versions use the audio manager's A2DP flag instead of the headset profile
    		// state.
    		AudioManager audioManager = (AudioManager)EspaceApp.getIns().getSystemService(Context.AUDIO_SERVICE);
	        if(audioManager != null){
	            return audioManager.isBluetoothA2dpOn();
	        }
	    	else
	    		return false;
    	}
    }
    
    public static boolean isWireHeadSetConnected(){
    	AudioManager audioManager = (AudioManager)EspaceApp.getIns().getSystemService(Context.AUDIO_SERVICE);
    	if(audioManager != null )
    		return  audioManager.isWiredHeadsetOn();
    	else
    		return false;
    }

    public static boolean rootCheck()
    {
        // Because of short-circuit order, su is run only after a file was found; without one, no
        // process is started.
        return isSUFileExist() && canSuRun();
    }
    
    private static boolean canSuRun()
    {
        Process process = null;
        DataOutputStream os = null;
        boolean isRoot = false;
        try
        {   
            LogUI.i("Root: exec su");
            // If su cannot be started, an IOException is thrown and isRoot stays false.
            process = Runtime.getRuntime().exec("su");
            LogUI.i("root: exec writeBytes");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("echo \"Do I have root?\" &gt;/system/sd/temporary.txt\n");
            // The exit command ends su's shell so that waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            // waitFor() lets su exit before its exit code is read. Any exit code other than 255
            // counts as root, and 255 counts as no root.
            process.waitFor();
            isRoot = 255 != process.exitValue();
            LogUI.i("root: exitValue()"+process.exitValue());
        }
        catch (IllegalThreadStateException e)
        {
            // su is still running, which is taken as root access
            LogUI.e("IllegalThreadStateException:"+e.getMessage());
            isRoot = true;
        }
        catch (IOException e)
        {
            LogUI.e("IOException:"+e.getMessage());
        }
        catch (Exception e)
        {
            LogUI.e(e.getClass()+":"+e.getMessage());
        }
        finally
        {
            // os is closed again here so that it is closed even when an exception came before the
            // close above.
            if(os!=null)
            {
                try
                {
                    os.close(); 
                }
                catch (IOException e)
                {
                    LogUI.e(e.getMessage());
                }
            }
            if(process!=null)
            {
                // destroy ends su if it is still alive, so no child process outlives the check.
                process.destroy();  
            }
        }
        LogUI.d("root = " + isRoot);
        return isRoot;
    }


    private static boolean isSUFileExist()
    {
        boolean canSuFileExist = true;
        LogUI.d("check su file enter");
        
        // Each colon-separated PATH entry is searched, with a slash added only when missing:
        // "/system/bin" and "/system/bin/" both give "/system/bin/su".
        String path = System.getenv("PATH");
        if(!TextUtils.isEmpty(path))
        {
            LogUI.d("PATH:" + path);
            String[] pathToCheck = path.split(":");
            // The default of true turns false once there is a PATH to search, so only a hit sets
            // it back.
            canSuFileExist = false;
            for(String  pathTmp: pathToCheck)
            {
                String filePath = pathTmp.endsWith("/")?(pathTmp+ "su"):(pathTmp + "/su");
                if(checkSUFile(filePath))
                {
                    canSuFileExist = true;
                    break;
                }
            }
        }
        else
        {
            LogUI.e("PATH is empty !");
            // With no PATH, a fixed list of locations is checked, and the result stays true if any
            // one of them holds an su file.
            if(! checkSUFile("/system/bin/su") && ! checkSUFile("/system/xbin/su")
                    && ! checkSUFile("/system/sbin/su") && ! checkSUFile("/sbin/su")
                    && ! checkSUFile("/vendor/bin/su") && ! checkSUFile("/vendor/xbin/su")
                    && ! checkSUFile("/su/bin/su"))
            {
                canSuFileExist = false;
            }
        }
        
        LogUI.d("check su file leave");
        return canSuFileExist;
    }
    
    private static boolean checkSUFile(String path)
    {
        try
        {
            File f = new File(path);
            // Only a regular file counts; a directory named su gives false.
            if(f.exists() && f.isFile())
            {
                LogUI.i(path+"--> su file exists !");
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (SecurityException e)
        {
            // A security failure or any other exception while inspecting the path is logged and
            // treated as no file.
            LogUI.e("SecurityException:"+e.getMessage()+",path="+path);
            return false;
        }
        catch (Exception e1)
        {
            LogUI.e(e1.getClass()+":"+e1.getMessage()+",path="+path);
            return false;
        }
    }
    
}
