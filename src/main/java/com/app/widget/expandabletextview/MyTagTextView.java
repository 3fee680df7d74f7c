package com.app.widget.expandabletextview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.yy.util.LogUtils;
import com.yy.util.string.StringUtils;

/**
 * Expandable text view ,support expand and collapse
 */
public class MyTagTextView extends LinearLayout {

	/**
	 * The tag is taken from ExpandableTextView, not this class.
	 */
	private static final String TAG = ExpandableTextView.class.getSimpleName();

	/**
	 * The default number of lines
	 */
	private static final int MAX_COLLAPSED_LINES = 8;

	/**
	 * The default animation duration
	 */
	private static final int DEFAULT_ANIM_DURATION = 300;

	/**
	 * The default alpha value when it is beginning of animation
	 */
	private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

	/**
	 * The TextView to show the text content
	 */
	protected TextView mTv;

	/*resource*/
	private Drawable mExpandDrawable;
	private Drawable mCollapseDrawable;
	private String mExpandText;
	private String mCollapseText;

	/**
	 * The max line will show
	 */
	private int mMaxCollapsedLines;

	/**
	 * The height of the TextView which contains whole text content
	 */
	private int mTextHeightWithMaxLines;

	/**
	 * The Collapsed height ,the height of this view
	 */
	private int mCollapsedHeight;

	/**
	 * The flag to indicate the text must be measured again
	 */
	private boolean mRelayout;

	/**
	 * The collapsed flag, make sure the TextView initial status is collapsed
	 */
	private boolean mCollapsed = true;

	/**
	 * The margin between the last line of text and the bottom
	 */
	private int mMarginBetweenTxtAndBottom;

	/**
	 * The flag to indicate whether in animation
	 */
	private boolean mAnimating;

	/**
	 * The duration of the animation in millis
	 */
	private int mAnimationDuration;

	/**
	 * The alpha of the animation, when start the animation, the view alpha from
	 * the value to 1
	 */
	private float mAnimAlphaStart;
	/**
	 * Shared per-position collapse state, typically owned by a list adapter, indexed by mPosition.
	 */
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;
	private boolean isClickable;
	private RedirectURLSpanClicklistener spanClicklistener;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {//动画进行中拦截触摸事件
		// While an expand or collapse animation runs, touches go to this layout and not to the
		// children, so links can't be tapped mid-animation.
		return mAnimating;
	}

	/**
	 * Listener notified with the topicId of a clicked link
	 */

	public interface RedirectURLSpanClicklistener {
		void onClick(String topicid);
	}

	/**
	 * This constructor skips init, so max lines, animation duration, alpha start and the
	 * expand/collapse resources keep their zero or null defaults.
	 */
	public MyTagTextView(Context context) {
		super(context);
	}

	public MyTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MyTagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	@Override
	protected void onFinishInflate() {//xml文件inflate后调用
		// mTv is only found here. setText before inflation finishes would throw on the null mTv.
		findViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measurement runs only after setText marks the text dirty. A GONE view skips it and keeps
		// mRelayout set, so the next measure while visible redoes it.
		if (mRelayout && getVisibility() != View.GONE) {
			mRelayout = false;

			// Setup with optimistic case
			mTv.setMaxLines(Integer.MAX_VALUE);

			// First pass with no line limit, so getLineCount gives the full line count of the
			// text.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// If the text fits in collapsed mode, we are done.
			if (mTv.getLineCount() <= mMaxCollapsedLines) {
				// Short text leaves max lines unlimited and the collapsed height unset, because
				// there is nothing to collapse.
				return;
			}

			// Saves the text height w/ max lines
			mTextHeightWithMaxLines = getRealTextViewHeight(mTv);

			// An expanded item stays at full lines. Only a collapsed one is limited to
			// mMaxCollapsedLines before the second measure.
			if (mCollapsed) {
				mTv.setMaxLines(mMaxCollapsedLines);
			}

			// Second pass measures this layout with the line limit applied, so getMeasuredHeight
			// reflects the collapsed height.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Gets the margin between the TextView's bottom and ExpandableTextView's
			// bottom
			if (mCollapsed) {
				// Posted because getHeight is only valid after layout. The margin read here is
				// later subtracted from every animated height.
				mTv.post(new Runnable() {
					@Override
					public void run() {
						mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
					}
				});
				// Saves the collapsed height of this ViewGroup
				mCollapsedHeight = getMeasuredHeight();
			}
			return;
		}
		// Default let the TextView do everything ,测量整个自定义View
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Initialize the ExpandableTextView with attrs
	 * 
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		// Reads the ExpandableTextView styleable, so this view takes the same XML attributes.
		// Missing attributes fall back to the constants above.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines,
				MAX_COLLAPSED_LINES);
		mAnimationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration,
				DEFAULT_ANIM_DURATION);
		mAnimAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
		mExpandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		mCollapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		mExpandText = getResources().getString(R.string.str_expand);
		mCollapseText = getResources().getString(R.string.str_pack_up);
		// The TypedArray must be recycled after all reads. Every get above has to come before this
		// line.
		typedArray.recycle();
	}

	private static boolean isPostHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;//android 3.0
	}

	private void findViews() {
		mTv = (TextView) findViewById(R.id.expandable_text);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void applyAlphaAnimation(View view, float alpha) {
		// On API 11+ setAlpha is used. Older devices instead get a zero-length AlphaAnimation that
		// holds the alpha via fillAfter.
		if (isPostHoneycomb()) {
			view.setAlpha(alpha);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			view.startAnimation(alphaAnimation);
		}
	}

	public void setText(CharSequence t) {
		mRelayout = true;
		// The text is parsed as HTML, so links in the input become URLSpans. t must not be null,
		// because toString is called on it.
		mTv.setText(Html.fromHtml(t.toString()));
		// A LinkMovementMethod is required for ClickableSpan onClick to fire on taps.
		mTv.setMovementMethod(LinkMovementMethod.getInstance()); 
		// Empty text hides the whole view. GONE also makes onMeasure skip the relayout pass.
		setVisibility(TextUtils.isEmpty(t) ? View.GONE : View.VISIBLE);
		try {
			CharSequence text = mTv.getText();
			// Replace each link span with a redirecting span plus a styling span
			if (text instanceof Spannable) {
				Spannable sp = (Spannable) text;
				URLSpan spans[] = sp.getSpans(0, text.length(), URLSpan.class);
				for (URLSpan url : spans) {
					int start = sp.getSpanStart(url);
					int end = sp.getSpanEnd(url);
					// Each URLSpan is removed and replaced over the same range by a
					// RedirectURLSpan for click handling and a NewClickableSpan for the color and
					// no-underline styling.
					sp.removeSpan(url);
					 RedirectURLSpan redirectURLSpan = new RedirectURLSpan(
					 url.getURL());
					 sp.setSpan(redirectURLSpan, start, end, 0);
					 NewClickableSpan clickableSpan = new NewClickableSpan();
					 sp.setSpan(clickableSpan, start, end,  
							 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// setText is called again so the TextView uses the edited span set.
				mTv.setText(sp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		// This only stores a flag that gates link clicks in RedirectURLSpan. It does not call
		// super, so the view's own clickable state is unchanged.
		isClickable = clickable;
	}
	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		// A position with no stored state defaults to collapsed.
		boolean isCollapsed = collapsedStatus.get(position, true);
		clearAnimation();
		mCollapsed = isCollapsed;
		setText(text);
		// The height is reset to WRAP_CONTENT because an earlier animation may have left a fixed
		// height on this recycled view.
		getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	public CharSequence getText() {
		return mTv == null ? "" : mTv.getText();
	}

	// 获取TextView的实际高度
	private static int getRealTextViewHeight(TextView textView) {
		// The text height is the top of the line after the last one, i.e. the bottom of the last
		// line. It requires a non-null Layout, which exists after measure.
		int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
		int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
		return textHeight + padding;
	}

	protected class ExpandCollapseAnimation extends Animation {

		private final View mTargetView;
		private final int mStartHeight;
		private final int mEndHeight;

		public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
			mTargetView = view;
			mStartHeight = startHeight;
			mEndHeight = endHeight;
			setDuration(mAnimationDuration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear interpolation between the heights. For example, start 200, end 400 and time
			// 0.25 give 250.
			final int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
			mTv.setMaxHeight(newHeight - mMarginBetweenTxtAndBottom);//文本最大高度确正不超出
			// The alpha fade is skipped when the start alpha is exactly 1. Otherwise alpha rises
			// from mAnimAlphaStart to 1 as time goes from 0 to 1.
			if (Float.compare(mAnimAlphaStart, 1.0f) != 0) {
                applyAlphaAnimation(mTv, mAnimAlphaStart + interpolatedTime * (1.0f - mAnimAlphaStart));
            }
			mTargetView.getLayoutParams().height = newHeight;
			mTargetView.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}

	}
	
	private class NewClickableSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {

			ds.setUnderlineText(false);
			ds.bgColor = 0;
			ds.setColor((getResources().getColor(R.color.color_f25e3d)));
			ds.linkColor = getResources().getColor(R.color.color_f25e3d);
		}
	}
	private class RedirectURLSpan extends URLSpan {
		private String mUrl;

		public RedirectURLSpan(String url) {
			super(url);
			this.mUrl = url;
		}

		@Override
		public void onClick(final View widget) {
			if (LogUtils.DEBUG)
				LogUtils.e("重定向url RedirectURLSpan " + mUrl);
			// Link taps do nothing unless setClickable(true) was called.
			if (!isClickable)
				return;
			if (!StringUtils.isEmpty(mUrl) && mUrl.contains("topicId=")) {
				// Everything after "topicId=" in the URL is taken. For example, "a?topicId=12"
				// yields "12".
				String resutl = mUrl.substring(mUrl.indexOf("topicId=") + 8, mUrl.length());
				
				if (spanClicklistener != null) {
					spanClicklistener.onClick(resutl);
				}
				LogUtils.e(" resutl "+resutl);
			}
		}
	}
	public void setSpanClicklistener(RedirectURLSpanClicklistener spanClicklistener) {
		this.spanClicklistener = spanClicklistener;
	}
}
