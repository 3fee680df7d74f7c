/*
 * Shows recommended members two at a time as tilted left and right cards, and moves to the next
 * pair when either card or its love button is tapped. onCreate takes the member list from the
 * application, then runs initAnim, initView and initData in that order. currIndex carries the
 * 1-based number of the next pair between initData and the click handler. Each tap sends a
 * greeting for the tapped member, then shows the next pair or closes the screen once the pairs run
 * out. Photos load through PKImageListener, which checks each response against the URL kept in the
 * view's tag.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Image;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SayHelloResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.image.ImageUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

public class PKActivity extends YYBaseActivity implements NewHttpResponeCallBack{
	
	/**
	 * Members shown as pairs: pair k is indexes 2k-2 and 2k-1. The list is taken from the
	 * application in onCreate and only read in this class.
	 */
	private ArrayList<UserBase> listMembers;
	private FrameLayout rightLayout;
	private FrameLayout leftLayout;
	private ImageView rightImgaeview;
	private ImageView leftImgaeview;
	
	private TextView rightUserName;
	private TextView leftUserName;
	private TextView rightAge;
	private TextView leftAge;
	private TextView rightLoveImage;
	private TextView leftLoveImage;
	/**
	 * 1-based number of the pair initData shows next. It is 0 before the first fill; after each
	 * fill it points one past the pair on screen, which the click handler uses to decide when to
	 * finish.
	 */
	private int currIndex;
	private ActionBarFragment actionBarFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_layout);
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		// Plain title to start with; initData replaces it with a page count when the list can be
		// paired.
		actionBarFragment.setTitleName(R.string.str_pk_bar_title);
		listMembers = YYApplication.getInstance().getListRecommendMember();
		// initData writes into the views that initView finds, so initView must come first.
		// initAnim runs before either, which is why its update listeners check the layouts for
		// null.
		initAnim();
		initView();
		initData();
	}

	private void initView() {
		rightLayout = (FrameLayout)findViewById(R.id.right_layout);
		leftLayout = (FrameLayout)findViewById(R.id.left_layout);
		
		rightImgaeview = (ImageView)findViewById(R.id.right_imgaeview);
		// 3 dp converted to pixels; the right photo grows by this in width and height, while the
		// left photo below loses 5 dp of width only.
		int rightTempWidth = (int)ImageUtil.applyDimension(PKActivity.this, TypedValue.COMPLEX_UNIT_DIP, 3f);
		FrameLayout.LayoutParams rightLayoutParams = (FrameLayout.LayoutParams) rightImgaeview.getLayoutParams();
		if(rightLayoutParams == null) {
			rightLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		rightLayoutParams.width = rightLayoutParams.width + rightTempWidth;
		rightLayoutParams.height = rightLayoutParams.height + rightTempWidth;
		rightImgaeview.setLayoutParams(rightLayoutParams);
		
		leftImgaeview = (ImageView)findViewById(R.id.left_imgaeview);
		int leftTempWidth = (int)ImageUtil.applyDimension(PKActivity.this, TypedValue.COMPLEX_UNIT_DIP, 5f);
		FrameLayout.LayoutParams leftLayoutParams = (FrameLayout.LayoutParams) leftImgaeview.getLayoutParams();
		if(leftLayoutParams == null) {
			leftLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		leftLayoutParams.width = leftLayoutParams.width - leftTempWidth;
		leftImgaeview.setLayoutParams(leftLayoutParams);
		
		rightUserName = (TextView)findViewById(R.id.right_user_name);
		leftUserName = (TextView)findViewById(R.id.left_user_name);
		rightAge = (TextView)findViewById(R.id.right_age);
		leftAge = (TextView)findViewById(R.id.left_age);
		rightLoveImage = (TextView)findViewById(R.id.right_love_image);
		leftLoveImage = (TextView)findViewById(R.id.left_love_image);
		
		// Default background until a photo arrives; initData sets it again for every pair.
		leftImgaeview.setBackgroundResource(R.drawable.yf_new_ui_image_def_bg);
		rightImgaeview.setBackgroundResource(R.drawable.yf_new_ui_image_def_bg);
		
	}



	private void initAnim()
	{
		// A zero-duration animator used as a one-off setter. The right card ends rotated -12
		// degrees, and the left card below ends at 3 degrees.
		ValueAnimator valueAnimatorRinght = ValueAnimator.ofFloat(0.0f, -12.0f);
		valueAnimatorRinght.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float frameValue = (Float)animation.getAnimatedValue();
				// The layouts are found in initView, which runs after this method, so an update
				// delivered before then is skipped.
				if(rightLayout != null) {
					ViewHelper.setRotation( rightLayout, frameValue);
				}
			}
		});
		valueAnimatorRinght.setDuration(0L);
		valueAnimatorRinght.start();
		
		
		
		ValueAnimator valueAnimatorLeft = ValueAnimator.ofFloat(0.0f, 3.0f);
		valueAnimatorLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float frameValue = (Float)animation.getAnimatedValue();
				if(leftLayout != null) {
					ViewHelper.setRotation( leftLayout, frameValue);
				}
			}
		});
		valueAnimatorLeft.setDuration(0L);
		valueAnimatorLeft.start();
	}
	
	private void initData() {
		// Only a non-empty list with an even count is paged. Otherwise only the plain title is set
		// and no click listeners are added, so tapping the cards does nothing.
		if(listMembers != null && listMembers.size() > 0 && listMembers.size() % 2 ==0) {
			// currIndex 0 marks the first fill, so paging starts at pair 1.
			if(currIndex == 0) {
				currIndex = 1;
			}
			UserBase leftUserBase;
			// Pair k uses indexes (k-1)*2 and (k-1)*2+1; for the last pair both branches agree,
			// e.g. 6 members and currIndex 3 give size-2 = 4 and (3-1)*2 = 4.
			if(listMembers.size() == currIndex*2) {
				leftUserBase = listMembers.get(listMembers.size() -2);
			}else {
				leftUserBase = listMembers.get((currIndex-1)*2);
			}
			leftUserName.setText(leftUserBase.getNickName());
			leftAge.setText(leftUserBase.getAge()+"岁");
			// The card and its love button both greet this member. Each fill replaces the
			// listeners, so a tap targets the pair on screen.
			leftLoveImage.setOnClickListener(new LoveOnclick(leftUserBase.getId()));
			leftLayout.setOnClickListener(new LoveOnclick(leftUserBase.getId()));
			leftLayout.invalidate();
			
			// Each card starts from the default background and no URL, so a member without a
			// photo does not show the earlier member's one.
			leftImgaeview.setTag(null);
			leftImgaeview.setBackgroundResource(R.drawable.yf_new_ui_image_def_bg);
			Image image = leftUserBase.getImage();
			if(image != null) {
				String imageUrl = image.getImageUrl();
				// The tag is the URL PKImageListener compares against. It is set even when empty,
				// but then no load is started.
				leftImgaeview.setTag(imageUrl);
				if(!StringUtils.isEmpty(imageUrl)) {
					if(LogUtils.DEBUG){
						LogUtils.e("image width == " + leftImgaeview.getWidth() +", height == " + leftImgaeview.getHeight() +", imageUrl === " + imageUrl);
					}
					// Uses the view's current size, which is 0 on the first fill from onCreate
					// because the views are not yet laid out.
					YYApplication.getInstance().getUGCImageLoader().get(imageUrl, new PKImageListener(leftImgaeview, imageUrl), leftImgaeview.getWidth(), leftImgaeview.getHeight(), false);
				}
			}
			
			UserBase rightUserBase;
			if(listMembers.size() == currIndex*2) {
				rightUserBase = listMembers.get(listMembers.size() -1);
			}else {
				rightUserBase = listMembers.get((currIndex-1)*2 +1);
			}
			rightUserName.setText(rightUserBase.getNickName());
			rightAge.setText(rightUserBase.getAge()+"岁");
			rightLoveImage.setOnClickListener(new LoveOnclick(rightUserBase.getId()));
			rightLayout.setOnClickListener(new LoveOnclick(rightUserBase.getId()));
			rightLayout.invalidate();
			rightImgaeview.setTag(null);
			rightImgaeview.setBackgroundResource(R.drawable.yf_new_ui_image_def_bg);
			image = rightUserBase.getImage();
			if(image != null) {
				String imageUrl = image.getImageUrl();
				rightImgaeview.setTag(imageUrl);
				if(!StringUtils.isEmpty(imageUrl)) {
					if(LogUtils.DEBUG){
						LogUtils.e("image width == " + rightImgaeview.getWidth() +", height == " + rightImgaeview.getHeight() +", imageUrl === " + imageUrl);
					}
					YYApplication.getInstance().getUGCImageLoader().get(imageUrl, new PKImageListener(rightImgaeview, imageUrl), rightImgaeview.getWidth(), rightImgaeview.getHeight(), false);
				}
			}
			// Title shows the pair on screen over the number of pairs, e.g. the second pair of 8
			// members gives (2/4). currIndex then moves on to the next pair.
			actionBarFragment.setTitleName(getResources().getString(R.string.str_pk_bar_title) +"("+currIndex+"/"+listMembers.size()/2+")");
			currIndex ++;
		}else {
			actionBarFragment.setTitleName(R.string.str_pk_bar_title);
		}
	}
	/**
	 * Sets a loaded bitmap as the background of one card image, falling back to the default
	 * background when the load fails or brings no bitmap; a response for a URL the card no
	 * longer shows is dropped.
	 */
	class PKImageListener implements ImageLoader.ImageListener
	{
		public ImageView imageView;
		public String Url;
		public PKImageListener(ImageView imageView,String Url)
		{
			this.imageView = imageView;
			this.Url = Url;
		}
		@Override
		public void onErrorResponse(VolleyError error) {
			if(error != null)
			{
				error.printStackTrace();
			}
			// On error, only the image source is set to transparent; the background set by
			// initData stays in place.
			imageView.setImageResource(R.color.transparent);
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			boolean equals = false;
			if(response != null)
			{
				String requestUrl = response.getRequestUrl();
				if(!StringUtils.isEmpty(requestUrl))
				{
					// Only a response for the URL the view now shows (its tag) is accepted; a late
					// response for an earlier pair's photo leaves the card as it is.
					if(!requestUrl.equals(imageView.getTag()))
					{
						return;
					}
					equals = true;
				}
				
				LogUtils.d("equals =====>>>> "+equals);
				// A matching response without a bitmap, or one whose request URL is empty (equals
				// stays false), resets the card to the default background.
				if(equals == true && response.getBitmap() != null)
				{
					// The photo goes in as the background, the same slot the default background
					// occupies.
					imageView.setBackgroundDrawable(new BitmapDrawable(response.getBitmap()));
					
				}else 
				{
					imageView.setImageBitmap(null);
					imageView.setBackgroundResource(R.drawable.yf_new_ui_image_def_bg);
				}
				rightLayout.invalidate();
				leftLayout.invalidate();
			}else 
			{
				imageView.setImageBitmap(null);
				imageView.setBackgroundResource(R.drawable.yf_new_ui_image_def_bg);
			}
		}
	}
	
	/**
	 * 打招呼
	 */
	class LoveOnclick implements View.OnClickListener
	{
		/**
		 * Member id sent with the greeting, fixed when initData builds the listener.
		 */
		public String id;
		public LoveOnclick(String id)
		{
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// A tap that Tools.isFastDoubleClick(500) reports as a fast repeat is dropped
			// entirely: no greeting is sent and the page does not change.
			if(Tools.isFastDoubleClick(500)){
				return;
			}
			// The greeting's callbacks in this activity are empty, so its outcome is not shown and
			// the page advances regardless.
			RequestApiData.getInstance().sayHello(new SayHelloRequest(id, 5), SayHelloResponse.class, PKActivity.this);
			UmsAgent.onCBtn(mContext,"nextBtn");
			// currIndex already points past the pair on screen. With 4 members, after pair 1 it is
			// 2, and 4 < 4 is false, so pair 2 is shown. After pair 2 it is 3, and 4 < 6 closes
			// the screen.
			if(listMembers.size() < currIndex*2) {
				finish();
			}else {
				initData();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
	}

	@Override
	public void onFailure(String apiName, Throwable error, int statusCode, String content) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing this screen starts a follow-up. A current user with gender 1 gets the service
		// screen when the application's show-service flag is 1; everyone else gets a web page from
		// a recommend URL, if one is set.
		YYApplication application = YYApplication.getInstance();
		if(application != null) {
			User user = application.getCurrentUser();
			if(application.getIsShowService() == 1 && user != null && user.getGender() == 1) {
				//判断红娘是否可以显示
				//如果可以显示直接启动红娘活动
				Intent intent = new Intent(PKActivity.this,RedNServiceActivity.class);
				startActivity(intent);
			}else {
				//如果不能显示直接启动推广
				String recommendUrl = YYApplication.getInstance().getRecommendUrl();
				if(!StringUtils.isEmpty(recommendUrl)) {
					if(!StringUtils.isEmpty(recommendUrl)) {
						showWebViewActivity(recommendUrl, "");
						YYApplication.getInstance().setRecommendUrl("");
					}
				}else {
					GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
					if(response != null) {
						OtherCfg otherCfg = response.getOtherCfg();
						if(otherCfg != null) {
							recommendUrl = otherCfg.getRecommendUrl();
							if(!StringUtils.isEmpty(recommendUrl)) {
								showWebViewActivity(recommendUrl, "");
								otherCfg.setRecommendUrl(null);
							}
						}
					}
				}
			}
		}
	}
	
	private Bitmap getAntiAliasBitmap(Bitmap originalBitmap){
	    if(originalBitmap!=null){
		    Bitmap targetBitmap= Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		    if(targetBitmap!=null){
			    LogUtils.d("getAntiAliasBitmap =====>>>> ");
			    Canvas canvas = new Canvas(targetBitmap);
			    Paint paint = new Paint();
			    Rect rect= new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
			    RectF rectF = new RectF(rect);
			    paint.setAntiAlias(true);
			    paint.setFilterBitmap(true);
			    paint.setDither(true);
			    paint.setColor(0xff424242);
			    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			    canvas.drawARGB(0, 0, 0, 0);
			    canvas.drawRect(rectF, paint);
			    canvas.drawBitmap(originalBitmap, rect, rect, paint);
			    return targetBitmap;
		    }
	    }
	    return null;
    }
}
