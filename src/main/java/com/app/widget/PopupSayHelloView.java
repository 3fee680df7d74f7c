/*
 * Recommends cached users one at a time in a bottom popup. showSayHelloDialog shows the first user
 * of YYApplication's shared list without removing it. A click on either button hides the popup,
 * removes that user from the shared list and reports the choice, so the next show presents the
 * next user. Saying hello also bumps the count and last time in the task record. When the list
 * runs out, the listener hears showAllMemberDataOk.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.YouYuanDb;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.yy.util.date.DateUtils;
import com.yy.util.image.VolleyUtil;

import java.util.ArrayList;

/**
 * 首页底部的打招呼弹窗：依次推荐 YYApplication 中缓存的用户，可打招呼或跳过
 */
public class PopupSayHelloView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "PopupSayHelloView";
    private ImageView mImage;
    private TextView mName;
    private TextView mInfo;
    /** 正在推荐的用户 */
    private UserBase mMember;
    /**
     * May be null; every callback checks it first.
     */
    private IOnSayHelloListener listener;

    public interface IOnSayHelloListener {
        /** 缓存的用户都推荐完了 */
        void showAllMemberDataOk();

        void onClickSayHello(String userId);

        void onClickNotSayHello(String userId);
    }

    public PopupSayHelloView(Context context) {
        this(context, null);
    }

    public PopupSayHelloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        inflate(context, R.layout.widget_popup_say_hello, this);
        mImage = (ImageView) findViewById(R.id.widget_popup_image);
        mName = (TextView) findViewById(R.id.widget_popup_name);
        mInfo = (TextView) findViewById(R.id.widget_popup_info);
        findViewById(R.id.widget_popup_hello).setOnClickListener(this);
        findViewById(R.id.widget_popup_not).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setOnSayHelloListener(IOnSayHelloListener listener) {
        this.listener = listener;
    }

    /** 显示下一个待推荐的用户 */
    public void showSayHelloDialog() {
        ArrayList<UserBase> list = YYApplication.getInstance().getListMemberBase();
        // With no cached users, the call returns without changing visibility or mMember.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The user stays in the list until clicked, so calling this twice shows the same user.
        mMember = list.get(0);
        mName.setText(mMember.getNickName());
        // An age of 0 or less shows no age text.
        mInfo.setText(mMember.getAge() > 0 ? mMember.getAge() + "岁" : "");
        // Cleared before the async load, so the previous user's photo never appears under the new
        // name.
        mImage.setImageDrawable(null);
        if (mMember.getImage() != null && mMember.getImage().getThumbnailUrl() != null) {
            YYApplication.getInstance().getUGCImageLoader().get(mMember.getImage().getThumbnailUrl(),
                    VolleyUtil.getImageListener(mImage));
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Hidden before the null check, so any click closes the popup.
        setVisibility(GONE);
        if (mMember == null) {
            // mMember is null after a click, so a second tap before the next show does nothing.
            return;
        }
        String userId = mMember.getId();
        ArrayList<UserBase> list = YYApplication.getInstance().getListMemberBase();
        if (list != null) {
            // This removes from the application's own list, so the user is gone for every reader
            // of that cache.
            list.remove(mMember);
        }
        mMember = null;
        if (v.getId() == R.id.widget_popup_hello) {
            // 记下今天的打招呼数和时间，首页据此控制弹窗次数和间隔
            YouYuanDb db = YouYuanDb.getInstance();
            DBTask task = db.getTaskState();
            // Without a stored task record, the hello is still reported but not counted.
            if (task != null) {
                task.setShowSayHelloDialogCount(task.getShowSayHelloDialogCount() + 1);
                task.setLastSayHelloTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
                db.saveTaskState(task);
            }
            if (listener != null) {
                listener.onClickSayHello(userId);
            }
        } else if (listener != null) {
            listener.onClickNotSayHello(userId);
        }
        // Checked after every click, hello or skip, so the listener learns when the last cached
        // user has been handled.
        if ((list == null || list.isEmpty()) && listener != null) {
            listener.showAllMemberDataOk();
        }
    }

    /** 首页销毁时隐藏并不再回调 */
    public void onStop() {
        setVisibility(GONE);
        // Only the callbacks stop; later clicks still update the cache and the task record.
        listener = null;
    }
}
