/*
 * Converts a Bitmap's pixels into a flat byte array with three bytes per pixel: blue, green, red,
 * with alpha dropped. The int pixel array and the output byte array are static and reused, and
 * they are reallocated only when the pixel count changes. Every call returns the same shared
 * array, so the next call overwrites it. clearData releases both buffers. The methods are
 * synchronized on the class.
 */
package com.huawei.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
	private static int[] bmpPixels;

	private static byte[] bmpBuffer;

	private static int lastHeight = 0;// 前一次的高度

	private static int lastWidth = 0;// 前一次的宽度

	/**
	 * 从Bitmap对象获取字节数据
	 */
	public synchronized static byte[] getBmpBytes(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		if (null == bmpPixels || bmpPixels.length != width * height) {
			bmpPixels = new int[width * height];
			lastWidth = width;
			lastHeight = height;
		}
		bmp.getPixels(bmpPixels, 0, width, 0, 0, width, height);
		return BitmapUtil.bmp2ARGB8888(bmpPixels, width, height);
	}
	
	/**
	 * 将像素数组转换为每像素3字节（B、G、R）的数据. 注意：使用后需立刻调用 clearData方法清空缓存，否则对垃圾回收存在影响
	 * 
	 * @param pixels
	 *            从bitmap中获取int像素数组
	 * @param wid
	 *            宽度
	 * @param height
	 *            高度
	 * @return 每像素3字节的数据字节数组
	 */
	public synchronized static byte[] bmp2ARGB8888(int[] pixels, int wid, int height) {
		int pixSize = wid * height;
		if (null == bmpBuffer || bmpBuffer.length != pixSize * 3) {
			bmpBuffer = new byte[pixSize * 3];
			lastWidth = wid;
			lastHeight = height;
		}
		int k = 0;

		// The outer loop sets i to the end index of each row, and the inner loop walks that row.
		// For example, a 2x1 bitmap yields 6 bytes.
		for (int i = wid; i <= pixSize; i += wid) {
			for (int j = i - wid; j < i; j++) {

				bmpBuffer[k] = (byte) (pixels[j] >> 0);
				bmpBuffer[k + 1] = (byte) (pixels[j] >> 8);
				bmpBuffer[k + 2] = (byte) (pixels[j] >> 16);
				k = k + 3;
			}
		}
		return bmpBuffer;
	}
	
	/**
	 * 清除图片转换的缓存数据
	 */
	public synchronized static void clearData() {
		bmpPixels = null;
		bmpBuffer = null;
		lastWidth = 0;
		lastHeight = 0;
	}
}
