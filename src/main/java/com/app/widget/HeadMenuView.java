/*
 * Shows headline rows in a horizontal bar: a vertical column of single-line rows on the left and a
 * close mark on the right. showHeadMenu rebuilds the rows from DBHeadMenu entries on each call and
 * hides the whole bar when none qualify. Row clicks and the close mark hand off to
 * DBHeadMenu.Tool. The bar starts hidden until a call produces at least one row.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.db.DBHeadMenu;

import java.util.List;

/**
 * 顶部消息头条：每条一行，点击按类型跳转，右侧“×”关闭
 */
public class HeadMenuView extends LinearLayout {
    /** 头条行的容器 */
    private LinearLayout mContent;

    public HeadMenuView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FFF5E6"));
        setGravity(Gravity.CENTER_VERTICAL);
        mContent = new LinearLayout(context);
        mContent.setId(R.id.mbx_contnet);
        mContent.setOrientation(VERTICAL);
        // Width 0 with weight 1 makes the row column take all the width left after the close mark.
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = newText("×");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHeadMenu.Tool.close();
            }
        });
        addView(close);
        setVisibility(GONE);
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        // The padding is 10 dp converted to pixels, for example 30 px at density 3.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.parseColor("#F25E3D"));
        view.setText(text);
        return view;
    }

    /**
     * 显示未过期的头条；类型1（新消息）只在有未读信时显示
     *
     * @param num  未读信数
     * @param list 头条
     */
    public void showHeadMenu(int num, List<DBHeadMenu> list) {
        // Rows are rebuilt from scratch on each call, so repeated calls never stack duplicates.
        mContent.removeAllViews();
        for (final DBHeadMenu menu : list) {
            // Expired entries are always dropped; type 1 entries are also dropped when num is 0 or
            // less.
            if (menu.isExpire() || (menu.getTypeInt() == 1 && num <= 0)) {
                continue;
            }
            TextView row = newText(menu.getText());
            row.setSingleLine(true);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DBHeadMenu.Tool.click(getContext(), menu);
                }
            });
            mContent.addView(row);
        }
        // When every entry is filtered out, the bar is hidden rather than shown empty.
        setVisibility(mContent.getChildCount() > 0 ? VISIBLE : GONE);
    }
}
