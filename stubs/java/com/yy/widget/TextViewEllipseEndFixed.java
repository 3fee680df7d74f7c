/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超出行数时在末尾显示省略号的 TextView
 */
public class TextViewEllipseEndFixed extends TextView {

    public TextViewEllipseEndFixed(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public TextViewEllipseEndFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void clearText() {
        setText("");
    }
}
