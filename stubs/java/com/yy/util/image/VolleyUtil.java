// Stand-in for the maker's base library (com.yy), which can't be had: image loading through Volley with an in-memory cache.
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class VolleyUtil {
	/** 只给 isRound 时的圆角半径(像素) */
	private static final float DEFAULT_RADIUS = 10f;

	/** Volley 的 ImageLoader，加上圆角的取图方式 */
	public static class YYImageLoader extends ImageLoader {
		private final BitmapCache cache;

		public YYImageLoader(RequestQueue queue) {
			this(queue, new BitmapCache());
		}

		private YYImageLoader(RequestQueue queue, BitmapCache cache) {
			super(queue, cache);
			this.cache = cache;
		}

		public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight, boolean isRound) {
			return get(url, listener, maxWidth, maxHeight, isRound, DEFAULT_RADIUS);
		}

		public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight, float radius) {
			return get(url, listener, maxWidth, maxHeight, true, radius);
		}

		public ImageContainer get(String url, final ImageListener listener, int maxWidth, int maxHeight,
				boolean isRound, final float radius) {
			if (!isRound) {
				return get(url, listener, maxWidth, maxHeight);
			}
			return get(url, new ImageListener() {
				public void onResponse(ImageContainer response, boolean isImmediate) {
					Bitmap bitmap = response.getBitmap();
					listener.onResponse(bitmap == null ? response
							: new ImageContainer(round(bitmap, radius), response.getRequestUrl(), null, null), isImmediate);
				}

				public void onErrorResponse(VolleyError error) {
					listener.onErrorResponse(error);
				}
			}, maxWidth, maxHeight);
		}

		public void clearCache() {
			cache.evictAll();
		}
	}

	private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache() {
			super((int) (Runtime.getRuntime().maxMemory() / 8));
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}

		public Bitmap getBitmap(String url) {
			return get(url);
		}

		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}

	private static Bitmap round(Bitmap src, float radius) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
		return out;
	}

	public static ImageLoader.ImageListener getImageListener(View view) {
		return new ViewImageListener(view, null, null, 0, 0, false);
	}

	/** asBackground 为 true 时图片设为背景 */
	public static ImageLoader.ImageListener getImageListener(ImageView view, boolean asBackground) {
		return new ViewImageListener(view, null, null, 0, 0, asBackground);
	}

	public static ImageLoader.ImageListener getImageListener(View view, Bitmap defaultBitmap, Bitmap errorBitmap) {
		return new ViewImageListener(view, defaultBitmap, errorBitmap, 0, 0, false);
	}

	public static ImageLoader.ImageListener getImageListener(View view, int defaultResId, int errorResId) {
		return new ViewImageListener(view, null, null, defaultResId, errorResId, false);
	}

	/**
	 * 图片给 ImageView 时设为图片，给其它 View 时设为背景；view 的 tag 是别的地址时(行已复用)不设。
	 */
	private static class ViewImageListener implements ImageLoader.ImageListener {
		private final View view;
		private final Bitmap defaultBitmap;
		private final Bitmap errorBitmap;
		private final int defaultResId;
		private final int errorResId;
		private final boolean asBackground;

		ViewImageListener(View view, Bitmap defaultBitmap, Bitmap errorBitmap, int defaultResId, int errorResId,
				boolean asBackground) {
			this.view = view;
			this.defaultBitmap = defaultBitmap;
			this.errorBitmap = errorBitmap;
			this.defaultResId = defaultResId;
			this.errorResId = errorResId;
			this.asBackground = asBackground;
		}

		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			Object tag = view.getTag();
			if (tag instanceof String && !tag.equals(response.getRequestUrl())) {
				return;
			}
			if (response.getBitmap() != null) {
				show(response.getBitmap(), 0);
			} else {
				show(defaultBitmap, defaultResId);
			}
		}

		public void onErrorResponse(VolleyError error) {
			show(errorBitmap, errorResId);
		}

		private void show(Bitmap bitmap, int resId) {
			if (bitmap == null && resId == 0) {
				return;
			}
			if (view instanceof ImageView && !asBackground) {
				if (bitmap != null) {
					((ImageView) view).setImageBitmap(bitmap);
				} else {
					((ImageView) view).setImageResource(resId);
				}
			} else if (bitmap != null) {
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
			} else {
				view.setBackgroundResource(resId);
			}
		}
	}
}
