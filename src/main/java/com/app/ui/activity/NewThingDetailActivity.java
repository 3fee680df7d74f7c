/*
 * Shows one tweet from the "tweet" extra: its text, its time and a horizontal row of 100dp image
 * thumbnails. Each thumbnail opens ImagePreviewActivity at its own index over the full list. The
 * screen closes when the extra is missing. An "imagePosition" extra scrolls the row so that image
 * starts at the left edge.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.Tweet;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.image.ImageUtil;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 新鲜事详情：文字、图片和时间
 */
public class NewThingDetailActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_thing_detail_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(getString(R.string.new_thing_detail_title));
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});

		// Checked after the action bar is set up but before any text view is filled.
		Tweet tweet = (Tweet) getIntent().getSerializableExtra("tweet");
		if (tweet == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.new_thing_detail_text)).setText(tweet.getText());
		((TextView) findViewById(R.id.new_thing_detail_time)).setText(tweet.getTime());

		// A null image list is treated as empty, so the loop adds nothing.
		final ArrayList<Image> listImage = tweet.getListImage() != null ? tweet.getListImage() : new ArrayList<Image>();
		LinearLayout images = (LinearLayout) findViewById(R.id.new_thing_detail_images);
		int size = (int) ImageUtil.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 100.0F);
		for (int i = 0; i < listImage.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = 8;
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The thumbnail URL is preferred and the full URL is the fallback; with no URL the
			// view stays blank, since nothing is set on it before loading.
			String url = listImage.get(i).getThumbnailUrl();
			if (StringUtils.isEmpty(url)) {
				url = listImage.get(i).getImageUrl();
			}
			if (!StringUtils.isEmpty(url)) {
				imageView.setTag(url);
				// The default avatar drawable is used both while loading and on error.
				YYApplication.getInstance().getUGCImageLoader().get(url,
						VolleyUtil.getImageListener(imageView, R.drawable.user_icon_default, R.drawable.user_icon_default),
						size, size, false);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImagePreviewActivity.class);
					intent.putExtra("imagePosition", position);
					intent.putExtra("listImage", listImage);
					startActivity(intent);
				}
			});
			images.addView(imageView);
		}

		// 滚动到点开的那张图片
		final int imagePosition = getIntent().getIntExtra("imagePosition", 0);
		// Index 0 needs no scroll and out-of-range values are ignored; e.g. with 3 images, 2
		// scrolls and 5 does not.
		if (imagePosition > 0 && imagePosition < images.getChildCount()) {
			final View target = images.getChildAt(imagePosition);
			final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.new_thing_detail_images_scroll);
			// Posted so it runs after layout; the views were just added, so their getLeft is not
			// yet final.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(target.getLeft(), 0);
				}
			});
		}
	}
}
