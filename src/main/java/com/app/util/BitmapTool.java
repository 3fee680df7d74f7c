/*
 * Tracks bitmaps in a static list of soft references so they can be freed together. addBitmapCache
 * registers each bitmap. recycleBitmapCache recycles every bitmap that is still reachable and not
 * yet recycled, clears each reference and discards the list.
 */
package com.app.util;

import android.graphics.Bitmap;

import com.yy.util.LogUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 内存工具类，Bitmap java层的引用必须置空
 * 
 */
public class BitmapTool {
	/**
	 * Null until the first add and reset to null after each recycle pass, so the next add starts a
	 * new list.
	 */
	private static ArrayList<SoftReference<Bitmap>> cacheBitmaps = null;

	public static void addBitmapCache(Bitmap bitmap) {
		if (null == cacheBitmaps) {
			cacheBitmaps = new ArrayList<SoftReference<Bitmap>>();
		}
		cacheBitmaps.add(new SoftReference<Bitmap>(bitmap));
	}

	public static void recycleBitmapCache() {
		if (null != cacheBitmaps) {
			for (SoftReference<Bitmap> bitmapReference : cacheBitmaps) {
				if (null != bitmapReference) {
					Bitmap bitmap = bitmapReference.get();
					if (LogUtils.DEBUG) {
						LogUtils.v("destroyDrawable SoftReference释放之前" + bitmap);
					}
					if (null != bitmap && !bitmap.isRecycled()) {
						// 根据源码可看到，即便制定了自定义的java.lang.ref.Reference子类，实例对象中仍然存在明确的变量引用Bitmap
						// 所以必须得手动先释放，在清空
						if (LogUtils.DEBUG) {
							LogUtils.d("destroyDrawable 释放之前" + bitmap.isRecycled());
						}
						bitmap.recycle();
						if (LogUtils.DEBUG) {
							LogUtils.d("destroyDrawable 释放了" + bitmap.isRecycled());
						}
					}
					// Runs even when the bitmap was already collected or recycled.
					bitmapReference.clear();
					if (LogUtils.DEBUG) {
						LogUtils.v("destroyDrawable SoftReference释放之后" + bitmapReference.get());
					}
				}
			}
			cacheBitmaps.clear();
			cacheBitmaps = null;
		}
	}
}
