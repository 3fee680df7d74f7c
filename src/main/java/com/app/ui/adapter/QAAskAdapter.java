/*
 * Lists answer options as plain text rows and highlights the one at currentPosition.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.QaAnswer;

import java.util.List;

/**
 * 回答Ta的问题：答案列表，选中的一项高亮
 */
public class QAAskAdapter extends BaseAdapter {
    private Context context;
    private List<QaAnswer> listAnswer;
    /** 选中的答案位置，-1 为未选 */
    private int currentPosition = -1;

    public QAAskAdapter(Context context, List<QaAnswer> listAnswer) {
        this.context = context;
        this.listAnswer = listAnswer;
    }

    /**
     * Neither setter refreshes the list; changes appear once the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<QaAnswer> listAnswer) {
        this.listAnswer = listAnswer;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        return listAnswer == null ? 0 : listAnswer.size();
    }

    @Override
    public QaAnswer getItem(int position) {
        return listAnswer.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // Padding of 12dp is applied only when a row is created, since recycled rows keep it.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
        }
        boolean selected = position == currentPosition;
        textView.setText(getItem(position).getText());
        // Colours are set on every bind because a recycled row may still carry the highlight of
        // another position.
        textView.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        textView.setBackgroundColor(selected ? Color.parseColor("#F25E3D") : Color.TRANSPARENT);
        return textView;
    }
}
