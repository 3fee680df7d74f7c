/*
 * Shows a leading string followed by a trailing string that is recolored and resized relative to
 * it, built as one spanned text. Each constructor reads the trailing part's color and size factor
 * from the StyleTextView attributes once, falling back to COLOR_HIGHLIGHT and 2. The two-argument
 * setTextStyle uses that stored color, while the three-argument one takes a color on each call.
 */
package com.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.R;

/**
 * 文本显示控件，可以设置字体大小，颜色改变;现在只是对part text进行设置
 */
public class StyleTextView extends TextView {

	/**
	 * 默认颜色，深灰色
	 */
	public static int COLOR_DEFAULT = Color.parseColor("#333333");
	/**
	 * 高亮颜色
	 */
	public static int COLOR_HIGHLIGHT = Color.parseColor("#f58773");
	/**
	 * 小文本颜色
	 */
	private int smallTextColor;
	/**
	 * 相对小文本字体大小
	 */
	private float relativeSmallTextSize;

	/**
	 * Without attributes init gives the small text the default color and relative size.
	 */
	public StyleTextView(Context context) {
		super(context);
		init(context,null);
	}

	public StyleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}

	public StyleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public void setTextStyle(String bigText, String smallText){
		setTextStyle(bigText,smallText,smallTextColor);
	}
	/**
	 * sample: setTextStyle("tab",content);
	 * @param bigText 大文本内容
	 * @param smallText 小文本内容
	 */
	public void setTextStyle(String bigText, String smallText, int smallTextColor) {
		// Example: bigText "tab" and smallText "12" give "tab12", and both spans cover indices 3
		// to 5, so only "12" is styled; an empty smallText gives a zero-length span and nothing is
		// restyled.
		String content = bigText + smallText;
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		// change color
		ForegroundColorSpan smallTextColorSpan = new ForegroundColorSpan(smallTextColor);
		// EXCLUSIVE_INCLUSIVE lets text later inserted at the end take the trailing style, while
		// text inserted exactly at bigText.length() does not.
		builder.setSpan(smallTextColorSpan, bigText.length(), content.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		//change font size
		RelativeSizeSpan smallTextSizeSpan = new RelativeSizeSpan(relativeSmallTextSize);
		// The factor multiplies the view's text size, so with the fallback 2 the trailing part is
		// drawn twice as large.
		builder.setSpan(smallTextSizeSpan, bigText.length(), content.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// set text
		setText(builder);
	}

	private void init(Context context, AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.StyleTextView);
		smallTextColor = ta.getColor(R.styleable.StyleTextView_smallTextColor,COLOR_HIGHLIGHT);
		relativeSmallTextSize = ta.getFloat(R.styleable.StyleTextView_smallTextSize, 2f);
		// Both values must be read before recycle returns the array to its pool; the fields keep
		// the copied values.
		ta.recycle();
	}
}
