/*
 * Holds one advertisement's title, image, link and auto-open code; the nested Tool either opens
 * the first auto-open ad of a list through execAdvert, or sizes, shows and fills a view with an
 * ad's image.
 */
package com.app.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.YYApplication;
import com.app.ui.YYBaseActivity;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告
 */
public class Advert implements Serializable {
	private static final long serialVersionUID = -3310766281742163921L;
	/** 标题 */
	private String title;
	/** 广告图片地址 */
	private String imgUrl;
	/** 点击打开的链接 */
	private String linkUrl;
	/** 是否自动打开 1:是 */
	private int autoOpen;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getAutoOpen() {
		return autoOpen;
	}

	public static class Tool {
		/** 自动打开列表里第一条自动打开的广告 */
		public static void bindAdView(ArrayList<Advert> list, View view, int height, Context context) {
			// Without a list or a YYBaseActivity context nothing happens, because execAdvert needs
			// that activity.
			if (list == null || !(context instanceof YYBaseActivity)) {
				return;
			}
			for (Advert advert : list) {
				// Null entries are skipped, and the return after the first match means at most one
				// ad opens per call.
				if (advert != null && advert.getAutoOpen() == 1) {
					execAdvert(advert, view, (YYBaseActivity) context);
					return;
				}
			}
		}

		/** 显示广告图片，高度为height */
		public static void bindAdView(Advert advert, View view, int height) {
			if (advert == null || view == null) {
				return;
			}
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Height changes only when the view already has layout params.
			if (params != null) {
				params.height = height;
				view.setLayoutParams(params);
			}
			view.setVisibility(View.VISIBLE);
			// Only an ImageView with a non-empty image URL gets a load; other views are just made
			// visible.
			if (view instanceof ImageView && !StringUtils.isEmpty(advert.getImgUrl())) {
				YYApplication.getInstance().getImageLoader().get(advert.getImgUrl(), VolleyUtil.getImageListener((ImageView) view));
			}
		}

		/** 点击广告：打开链接 */
		public static void execAdvert(Advert advert, View view, YYBaseActivity activity) {
			// A missing ad, activity or link makes the click do nothing.
			if (advert != null && activity != null && !StringUtils.isEmpty(advert.getLinkUrl())) {
				activity.showWebViewActivity(advert.getLinkUrl(), advert.getTitle());
			}
		}
	}
}
