/*
 * Reads two device facts from the Linux sysfs tree and keeps them in fields of one shared
 * instance: the cpu0 maximum frequency, divided twice by 1024, and a count of per-core cpu
 * directories. Each getter caches its result once the field is positive, so later calls skip the
 * file system. init calls both getters once and then sets a flag that makes any later init call
 * return at once.
 */
package com.huawei.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class DeviceUtil {
	/**
	 * 单例
	 */
	private static DeviceUtil instance = null;
	
	/**
	 * 私有构造方法
	 */
	private DeviceUtil(){
		
	}
	
	/**
	 * 获取单例
	 * @return 设备工具类实例
	 */
	public static DeviceUtil getInstance(){
		if(instance == null){
			instance = new DeviceUtil();
		}
		return instance;
	}

	/**
	 * TAG
	 */
	private static final String TAG = "DeviceUtil";
	
	/**
	 * 是否已初始化
	 */
	private boolean init = false;
	
	/**
	 * cpu主频
	 */
	private float cpuMaxHz = -1;
	
	/**
	 * 核数
	 */
	private int numCores = -1;
	
	/**
	 * 获取设备信息
	 */
	public void init(){
		if(init){
			return;
		}
		
		cpuMaxHz = getMaxCpuFreq();
		numCores = getNumCores();
		
		init = true;
	}
	
	/**
	 * 获取cpu主频
	 * @return 主频
	 */
	public float getMaxCpuFreq(){
		if(cpuMaxHz > 0){
			return cpuMaxHz;
		}
		
		// Fallback set before reading: if the file is missing or unreadable this value survives,
		// and the division below turns 1048576 into 1.0.
		cpuMaxHz = 1024L * 1024;
		
		//读取sys文件
		FileReader fRead = null;
		BufferedReader reader = null;
		try{
			fRead = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			reader = new BufferedReader(fRead);
			cpuMaxHz = Integer.parseInt(reader.readLine().trim());
		}
		catch(FileNotFoundException e){
			Log.d(TAG, "getMaxCpuFreq error.");
		}
		catch(IOException e){
			Log.d(TAG, "getMaxCpuFreq error.");
		}
		finally {
			closeFileReader(fRead);
			closeBufferedReader(reader);
		}
		
		// Example: a file value of 2000000 gives 2000000 / 1024 / 1024 ≈ 1.91; the result is
		// positive, so the check at the top returns it on later calls.
		cpuMaxHz = cpuMaxHz / 1024 / 1024;
		return cpuMaxHz;
	}
	
	/**
	 * 获取cpu核数
	 * @return 核数
	 */
	public int getNumCores(){
		if(numCores > 0){
			return numCores;
		}
		
		// Default of 1 is kept when listing throws, and a null listing returns it directly.
		numCores = 1;
		
        //获取cpu文件夹
        try{
        	 // Get directory containing CPU info
       	 	File dir = new File("/sys/devices/system/cpu/");
       	 	// Filter to only list the devices we care about
       	 	File[] files = dir.listFiles(new FileFilter() {
	               // Accepts "cpu" followed by exactly one digit, so cpu0 to cpu9 count while
	               // entries such as cpufreq or cpuidle do not.
	               @Override
	               public boolean accept(File pathname) {
	                   //Check if filename is "cpu", followed by a single digit number
	                   if(Pattern.matches("cpu[0-9]", pathname.getName())) {
	                       return true;
	                   }
	                   return false;
	               }
	           });

       	 	if(null == files){
       			return numCores;
       		}
       	 numCores = files.length;
        }catch(Exception e){
        	Log.d(TAG, "getNumCores error.");
        }
        
        //返回核数
        return numCores;
	}
	
	/**
	 * 关闭BufferedReader
	 * @param reader
	 */
	private void closeBufferedReader(BufferedReader reader){
		if(null != reader)
		{
			try
			{
				reader.close();
			}
			catch (Exception e)
			{
				Log.d(TAG, "closeInputStream error.");
			}
			
		}
	}
	
	/**
	 * 关闭FileReader
	 * @param fRead
	 */
	private void closeFileReader(FileReader fRead){
		if(null != fRead)
		{
			try
			{
				fRead.close();
			}
			catch (Exception e)
			{
				Log.d(TAG, "closeInputStream error.");
			}
			
		}
	}
}
