/*
 * Shows a three-page first-run guide in a ViewPager with an icon indicator, then routes the user
 * into the app. Each page decodes its image on first display and caches the bitmap in list, and
 * onDestroy recycles these bitmaps. enterApp can be reached from a button on the last page, from
 * repeated swiping past the last page, or from the back key. It chooses the register, login or
 * home screen, clears the first-start flag and finishes.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.util.cache.YYPreferences;
import com.app.widget.indicator.IconPageIndicator;
import com.app.widget.indicator.IconPagerAdapter;
import com.yy.util.LogUtils;
import com.yy.util.image.ImageUtil;

import java.util.LinkedList;

public class AppGuidanceActivity extends YYBaseActivity {
    private ViewPager mViewPage;
    private IconPageIndicator mIndicator;
    /**
     * Holds the decoded guide bitmaps, indexed by page position. Entries are added the first time
     * a page is shown.
     */
    private LinkedList<Bitmap> list;
    /**
     * Counts the scroll callbacks that arrive while the pager rests on the last page.
     */
    private int scrolledOffset=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_guidance_layout);
        mViewPage = (ViewPager) findViewById(R.id.viewpager);
        list = new LinkedList<Bitmap>();
        mViewPage.setAdapter(new ViewPageAdapter());
        mIndicator = (IconPageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPage);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(LogUtils.DEBUG) {
                    LogUtils.e("position " + position + ", positionOffset " + positionOffset + ", positionOffsetPixels " + positionOffsetPixels + ", scrolledOffset " + scrolledOffset);
                }
                // Page index 2 with zero offset means the pager is resting on the last page, and
                // dragging past the end keeps firing this callback. scrolledOffset climbs from 0
                // to 6 over six calls, and the seventh call (6 > 5) enters the app. The
                // isFinishing check stops callbacks that arrive after enterApp from launching
                // again.
                if(position==2&&positionOffset==0&&positionOffsetPixels==0){
                    if(scrolledOffset>5){
                        if(!isFinishing())
                            AppGuidanceActivity.this.enterApp();
                    }else{
                        scrolledOffset++;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stores false for the welcome-guide preference whenever the activity is destroyed,
        // whether or not the user reached the last page.
        YYPreferences.getInstance().setShowWelcomeGuideApp(false);
        super.onDestroy();
        if (list != null && list.size() > 0) {
            // Recycles each cached bitmap that is not already recycled, releasing the image memory
            // before the list is dropped.
            for (Bitmap bitmap : list) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        list.clear();
        list = null;
    }

    class ViewPageAdapter extends PagerAdapter implements IconPagerAdapter {

        @Override
        public int getIconResId(int index) {
            return R.drawable.app_guid_indicator;
        }

        @Override
        public int getCount() {
            // The count is fixed at three pages, matching the three images that instantiateItem
            // handles for positions 0, 1 and 2.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the inflated view itself, so matching is a plain equality
            // check.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(mContext, R.layout.app_guidance_item_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            View imageviewBottom = view.findViewById(R.id.imageview_bottom);
            Bitmap bm = null;
            imageviewBottom.setVisibility(View.GONE);
            // Reuses a bitmap already cached for this position, so revisiting a page does not
            // decode the image again.
            if (position < list.size()) {
                bm = list.get(position);
            }
            if (position == 0) {
                if (bm == null) {
                    bm = ImageUtil.readDrawableBitmap(getApplicationContext(), R.drawable.app_guidance_item_1);
                    list.add(position, bm);
                }
                imageView.setImageBitmap(bm);
            } else if (position == 1) {
                if (bm == null) {
                    bm = ImageUtil.readDrawableBitmap(getApplicationContext(), R.drawable.app_guidance_item_2);
                    list.add(position, bm);
                }
                imageView.setImageBitmap(bm);
            } else if (position == 2) {
                if (bm == null) {
                    bm = ImageUtil.readDrawableBitmap(getApplicationContext(), R.drawable.app_guidance_item_3);
                    list.add(position, bm);
                }
                imageView.setImageBitmap(bm);
                // Only the last page shows the bottom view, and tapping it enters the app.
                imageviewBottom.setVisibility(View.VISIBLE);
                imageviewBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterApp();
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 进入应用：未登录时跳转到注册或登录页面，否则进入首页
     */
    private void enterApp() {
        final YYPreferences pref = YYPreferences.getInstance();
        // With no current member, isInitClient decides between the register and login screens. The
        // login and home screens also receive every extra of the launching intent, and all three
        // receive its "id" extra.
        if (!isCheckCurrentMember()) {
            if (pref.isInitClient()) {
                // 跳转到注册页面
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("id",getIntent().getStringExtra("id"));
                startActivity(intent);
            } else {
                // 跳转到登录页面
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("id",getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        } else {
            // 进入到首页
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("id",getIntent().getStringExtra("id"));
            startActivity(intent);
        }

        // The first-start flag is cleared after any of the three routes, so later launches read it
        // as false.
        if (pref.isStartFirst()) {
            // 首次启动后清除首次启动标记
            pref.setStartFirst(false);
        }

        finish();
    }

    /**
     * 按返回键时直接进入应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            enterApp();
        }
        // The superclass handler still runs after enterApp, so default back handling also applies
        // to the activity that is already finishing.
        return super.onKeyDown(keyCode, event);
    }

}
