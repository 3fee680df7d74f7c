/*
 * Renders visitors as rows with avatar, nickname, a summary of age, height and province, and a
 * marker for users who have said hello. setData appends pages to the held list, setChangeData
 * swaps in another list, and getList hands out the live list.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.SeeMe;
import com.app.model.UserBase;
import com.yy.util.image.VolleyUtil;

import java.util.ArrayList;

/**
 * 谁看过我：访客的头像、昵称、年龄身高地区，打过招呼的标出
 */
public class VisitorMeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SeeMe> list = new ArrayList<SeeMe>();

    public VisitorMeAdapter(Context context) {
        this.context = context;
    }

    /** 追加一页访客 */
    public void setData(ArrayList<SeeMe> data) {
        // Appends to the current list, so repeated calls build up pages.
        list.addAll(data);
    }

    /** 换成改过的列表 */
    public void setChangeData(ArrayList<SeeMe> data) {
        // The adapter keeps this list itself, so later changes to it by the caller show on the
        // next refresh.
        list = data;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<SeeMe> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SeeMe getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.widget_visitor_me_item, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.widget_visitor_image);
        TextView name = (TextView) convertView.findViewById(R.id.widget_visitor_name);
        TextView desc = (TextView) convertView.findViewById(R.id.widget_visitor_desc);
        View hello = convertView.findViewById(R.id.widget_visitor_hello);
        UserBase user = getItem(position).getUserBase();
        // The avatar is cleared first so a recycled row does not keep another visitor's picture,
        // including when the visitor has no UserBase.
        image.setImageDrawable(null);
        if (user == null) {
            return convertView;
        }
        name.setText(user.getNickName());
        // Each part is added only when present: age above 0, height neither empty nor "0", and a
        // province name. For example, 25, "170" and a province give "25岁 170cm " followed by the
        // province.
        StringBuilder sb = new StringBuilder();
        if (user.getAge() > 0) {
            sb.append(user.getAge()).append("岁 ");
        }
        if (!TextUtils.isEmpty(user.getHeight()) && !"0".equals(user.getHeight())) {
            sb.append(user.getHeight()).append("cm ");
        }
        Area area = user.getArea();
        if (area != null && !TextUtils.isEmpty(area.getProvinceName())) {
            sb.append(area.getProvinceName());
        }
        desc.setText(sb);
        hello.setVisibility(user.isSayHello() ? View.VISIBLE : View.GONE);
        // The avatar loads only when there is a thumbnail URL; otherwise it stays cleared.
        if (user.getImage() != null && !TextUtils.isEmpty(user.getImage().getThumbnailUrl())) {
            YYApplication.getInstance().getUGCImageLoader().get(user.getImage().getThumbnailUrl(),
                    VolleyUtil.getImageListener(image));
        }
        return convertView;
    }
}
