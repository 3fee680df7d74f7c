// Stand-in for the maker's base library (com.yy), which can't be had: bitmap and dimension helpers.
package com.yy.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class ImageUtil {
	/** 按 unit(TypedValue.COMPLEX_UNIT_*) 换算成像素 */
	public static float applyDimension(Context context, int unit, float value) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}

	/** 解码图片资源，不是位图时为 null */
	public static Bitmap readDrawableBitmap(Context context, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opts);
	}

	public static Drawable readBitmapResIdToDrawable(Context context, int resId) {
		Bitmap bitmap = readDrawableBitmap(context, resId);
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap)
				: context.getResources().getDrawable(resId);
	}

	/** 按不小于 width x height 的最大缩小倍数解码文件，文件不在时为 null */
	public static Bitmap getBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
