/*
 * Draws an on/off switch itself. onMeasure asks for 50 by 30 dp, and onDraw paints a pill-shaped
 * track with a round knob at the end that matches isOpen. A click flips the state and reports it.
 * setSwitchStatus changes the state and redraws without notifying, so only user clicks fire the
 * callback.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换开/关并通知监听器
 */
public class SwitchView extends View implements View.OnClickListener {
    /** 是否打开 */
    private boolean isOpen;
    private OnSwitchChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isOpen);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setSwitchStatus(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public boolean getSwitchStatus() {
        return isOpen;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the callback, so the listener receives the new value.
        setSwitchStatus(!isOpen);
        if (listener != null) {
            listener.onSwitchChanged(isOpen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize honours exact or at-most limits from the parent; at density 2 the default is
        // 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(isOpen ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        rect.set(0, 0, w, h);
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is half the height minus 3 px. At 100 by 60 px it is 27 px, centred at x
        // 30 when off or x 70 when on.
        canvas.drawCircle(isOpen ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
