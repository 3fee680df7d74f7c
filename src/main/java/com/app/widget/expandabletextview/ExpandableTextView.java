/*
 * A vertical layout holding a text view with a toggle button below it. When the text wraps to more
 * lines than the collapsed limit, the text is clipped to that limit and the button switches
 * between expand and collapse. Measuring decides whether the button shows. A click flips
 * mCollapsed, records it per list position when a status array was given, and requests a new
 * layout. setText parses the text as HTML and swaps each link span for one that, when links are
 * enabled, passes what follows topicId= to the listener instead of opening the link.
 */
package com.app.widget.expandabletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

/**
 * 可展开/收起的文字：超过 maxCollapsedLines 行时收起，点“展开/收起”切换；
 * 文字中带 topicId= 的链接点击后把话题ID交给监听器
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 8;

    /** 显示文字的TextView（布局中 id 为 expandable_text，没有则自建） */
    protected TextView mTv;
    /** 展开/收起按钮 */
    private TextView mButton;
    /**
     * Read from the maxCollapsedLines attribute; 8 when the attribute is not set.
     */
    private int mMaxCollapsedLines = MAX_COLLAPSED_LINES;
    private Drawable mExpandDrawable;
    private Drawable mCollapseDrawable;
    /**
     * Starts collapsed; setText with a status array overrides this per position.
     */
    private boolean mCollapsed = true;
    /**
     * Shared with the list that owns the rows; null unless the three-argument setText was called.
     */
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;
    private boolean isClickable;
    private RedirectURLSpanClicklistener spanClicklistener;

    public interface RedirectURLSpanClicklistener {
        void onClick(String topicid);
    }

    public ExpandableTextView(Context context) {
        super(context);
        // No inflation happens on this path, so the views are found or created here; the XML path
        // does this in onFinishInflate.
        init(null);
        findViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // With null attrs the defaults apply, so the code-only constructor gets 8 lines and no
        // icons.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        mMaxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
        mExpandDrawable = a.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        mCollapseDrawable = a.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        // Uses a child with id expandable_text if the layout has one, otherwise creates and adds a
        // full-width text view.
        mTv = (TextView) findViewById(R.id.expandable_text);
        if (mTv == null) {
            mTv = new TextView(getContext());
            addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mButton = new TextView(getContext());
        mButton.setTextColor(getResources().getColor(R.color.color_f25e3d));
        mButton.setVisibility(GONE);
        mButton.setOnClickListener(this);
        // Added after the text view, so the vertical layout places it below.
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures once with no line limit and no button to learn the full line count.
        mTv.setMaxLines(Integer.MAX_VALUE);
        mButton.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text fits within the limit, so the first measure stands and the button stays hidden.
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            return;
        }
        if (mCollapsed) {
            // Only the collapsed state clips the text; for example 12 lines with a limit of 8 show
            // 8 until expanded.
            mTv.setMaxLines(mMaxCollapsedLines);
        }
        mButton.setVisibility(VISIBLE);
        // Measures again because the line limit and the button's visibility changed after the
        // first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateButton() {
        mButton.setText(mCollapsed ? R.string.str_expand : R.string.str_pack_up);
        mButton.setCompoundDrawablesWithIntrinsicBounds(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable, null);
    }

    @Override
    public void onClick(View v) {
        // The requestLayout below reruns onMeasure, which applies the new state.
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        updateButton();
        requestLayout();
    }

    /** 文字按HTML解析，链接换成跳转话题的链接 */
    public void setText(CharSequence t) {
        // Html.fromHtml turns links into spans, and LinkMovementMethod is needed for those spans
        // to receive taps.
        mTv.setText(Html.fromHtml(t.toString()));
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
        setVisibility(TextUtils.isEmpty(t) ? GONE : VISIBLE);
        CharSequence text = mTv.getText();
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            for (URLSpan url : sp.getSpans(0, text.length(), URLSpan.class)) {
                int start = sp.getSpanStart(url);
                int end = sp.getSpanEnd(url);
                // Each link keeps its start and end, but its span is replaced by a RedirectURLSpan
                // with the same URL.
                sp.removeSpan(url);
                sp.setSpan(new RedirectURLSpan(url.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTv.setText(sp);
        }
        updateButton();
        requestLayout();
    }

    /** 按位置记住每行的展开状态，未记录的为收起 */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // Positions with no stored state count as collapsed.
        mCollapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    public CharSequence getText() {
        // Returns empty text when no text view exists yet.
        return mTv == null ? "" : mTv.getText();
    }

    /** 只控制链接能否点击 */
    @Override
    public void setClickable(boolean clickable) {
        // super is not called, so the view's own clickability is left unchanged.
        isClickable = clickable;
    }

    public void setSpanClicklistener(RedirectURLSpanClicklistener spanClicklistener) {
        this.spanClicklistener = spanClicklistener;
    }

    private class RedirectURLSpan extends URLSpan {

        RedirectURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            // Overrides URLSpan's default click, which would open the URL; the listener is told
            // only when links were enabled with setClickable(true).
            if (isClickable && url != null && url.contains("topicId=") && spanClicklistener != null) {
                // Passes everything after the first topicId=; for example, a URL ending in
                // topicId=35 gives "35", and 8 is the length of topicId=.
                spanClicklistener.onClick(url.substring(url.indexOf("topicId=") + 8));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn without underline, in the same color as the button.
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.color_f25e3d));
        }
    }
}
