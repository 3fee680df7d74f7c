/*
 * Shows a list of reply strings as plain text rows for the user to pick from.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;

import java.util.ArrayList;

/**
 * 推荐用户消息中可点选的回复
 */
public class RecomendAnswersAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> listReply;

    public RecomendAnswersAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is not refreshed here; the caller must notify the adapter after changing data.
     */
    public void setData(ArrayList<String> listReply) {
        this.listReply = listReply;
    }

    @Override
    public int getCount() {
        return listReply == null ? 0 : listReply.size();
    }

    @Override
    public String getItem(int position) {
        return listReply.get(position);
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
            // Padding of 10dp and the text colour are the same for every row, so they are set once
            // when the row is created; only the text changes per bind.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextColor(context.getResources().getColor(R.color.color_f25e3d));
        }
        textView.setText(getItem(position));
        return textView;
    }
}
