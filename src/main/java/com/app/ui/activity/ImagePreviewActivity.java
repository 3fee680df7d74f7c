/*
 * Full-screen image pager built from a serialized image list in the intent. It starts at the given
 * position and shows a "current/total" label. Optional open and close animations come from intent
 * extras, and tapping any image closes the screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.ui.YYBaseActivity;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 大图预览
 */
public class ImagePreviewActivity extends YYBaseActivity {

	private ArrayList<Image> mListImage;
	private TextView mIndexView;
	private int mCloseAnimOut;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero means no custom animation, so the opening animation is applied only when one is
		// set.
		int openAnimIn = getIntent().getIntExtra("extra_open_anim_in", 0);
		mCloseAnimOut = getIntent().getIntExtra("extra_close_anim_out", 0);
		if (openAnimIn != 0) {
			overridePendingTransition(openAnimIn, 0);
		}
		setContentView(R.layout.image_preview_layout);
		mListImage = (ArrayList<Image>) getIntent().getSerializableExtra("listImage");
		// A missing list is replaced by an empty one, so the adapter and the label never get null.
		if (mListImage == null) {
			mListImage = new ArrayList<Image>();
		}
		mIndexView = (TextView) findViewById(R.id.image_preview_index);
		ViewPager pager = (ViewPager) findViewById(R.id.image_preview_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra("imagePosition", 0);
		// An out-of-range start index falls back to the first page, and for an empty list this
		// also gives 0.
		if (position < 0 || position >= mListImage.size()) {
			position = 0;
		}
		pager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		// Positions start at zero, so position 2 of 5 images reads "3/5", and an empty list shows
		// an empty label.
		mIndexView.setText(mListImage.isEmpty() ? "" : (position + 1) + "/" + mListImage.size());
	}

	@Override
	public void finish() {
		super.finish();
		// The close animation is applied after super.finish, which is the point where an exit
		// transition override takes effect.
		if (mCloseAnimOut != 0) {
			overridePendingTransition(0, mCloseAnimOut);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListImage.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, which instantiateItem adds and destroyItem
			// removes.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Image image = mListImage.get(position);
			// Uses the full image URL and falls back to the thumbnail. A null entry, or one with
			// both URLs empty, leaves the view blank.
			String url = image != null ? image.getImageUrl() : null;
			if (image != null && StringUtils.isEmpty(url)) {
				url = image.getThumbnailUrl();
			}
			if (!StringUtils.isEmpty(url)) {
				imageView.setTag(url);
				// Images load through the UGC loader, with the default user icon as both the
				// placeholder and the error image.
				YYApplication.getInstance().getUGCImageLoader().get(url,
						VolleyUtil.getImageListener(imageView, R.drawable.user_icon_default, R.drawable.user_icon_default));
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
