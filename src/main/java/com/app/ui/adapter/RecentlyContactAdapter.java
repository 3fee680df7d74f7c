/*
 * Binds a list of recent contacts to rows that show the contact's avatar, nickname and a one-line
 * profile summary, plus, in one of two row layouts, a formatted timestamp and an unread marker.
 * The application's global friend-message unread count picks the layout. The same count is read
 * again when a row is bound, to decide whether the time and marker are filled in. Tapping a row
 * marks an unread contact as read, lowers that global count and opens the message screen. Tapping
 * the avatar opens the member's space. The data list is appended to by setData and replaced
 * wholesale by onRefreshUpData.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.model.Area;
import com.app.model.Contact;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.Tools;
import com.yy.util.date.DateUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

public class RecentlyContactAdapter extends BaseAdapter {
    /**
     * Null until setData or onRefreshUpData runs; getCount, getItem and getView all treat null or
     * empty as zero rows.
     */
    private ArrayList<Contact> arrayList;

    private Context mContext;
    /**
     * Avatar size in pixels, read once from dimension resources and passed with every thumbnail
     * request to the image loader.
     */
    private int imageW = 0;
    private int imageH = 0;

    public RecentlyContactAdapter(Context context) {
        this.mContext = context;
        Resources res = context.getResources();
        imageW = (int) res.getDimension(R.dimen.personal_msg_item_image_w);
        imageH = (int) res.getDimension(R.dimen.personal_msg_item_image_h);
    }

    /**
     * Appends to the current list instead of replacing it, so repeated calls grow the row count; a
     * null argument only makes sure the list exists.
     */
    public void setData(ArrayList<Contact> arrayList) {
        if (this.arrayList == null) {
            this.arrayList = new ArrayList<Contact>();
        }
        if (arrayList != null) {
            this.arrayList.addAll(arrayList);
        }
    }

    /**
     * Replaces the list with the caller's own list, which may be null; null leaves the adapter
     * with zero rows.
     */
    public void onRefreshUpData(ArrayList<Contact> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; otherwise the position must be in range or
        // get throws.
        return arrayList != null && arrayList.size() > 0 ? arrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.recently_contact_item_layout, null);
            holder.viewStubChat = (ViewStub)convertView.findViewById(R.id.id_stub_adapter_chat);
            holder.viewStubImmediately = (ViewStub)convertView.findViewById(R.id.id_stub_adapter_immediately);
            // The stub is chosen only when the row view is first created: an unread count of zero
            // or more inflates the timestamp and read-marker layout, and a negative count inflates
            // the chat layout. A recycled view keeps whichever layout it got. For chat-layout
            // holders showTime and imgLook stay null.
            if(YYApplication.getInstance().getFriendMsgUnreadNum() >= 0) {
                holder.viewStubImmediately.inflate();
                holder.showTime = (TextView) convertView.findViewById(R.id.show_time);
                holder.imgLook = (ImageView) convertView.findViewById(R.id.img_look);
            } else {
                holder.viewStubChat.inflate();
            }
            holder.userImg = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name);
            holder.descTextView = (TextView) convertView.findViewById(R.id.desc_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default avatar follows the logged-in user's gender, with 0 giving the woman icon. It
        // is set before the contact's thumbnail is requested, so a reused row drops the previous
        // contact's picture. With no current user the old image stays.
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            if (user.getGender() == 0) {
                holder.userImg.setImageResource(R.drawable.woman_user_icon_default);
            } else {
                holder.userImg.setImageResource(R.drawable.man_user_icon_default);
            }
        }

        if (arrayList != null && arrayList.size() > 0) {
            Contact contact = arrayList.get(position);
            UserBase userBase = contact.getUserBase();
            if (userBase != null) {
                String nickName = userBase.getNickName();
                if (!StringUtils.isEmpty(nickName)) {
                    holder.nickNameTextView.setText(nickName);
                } else {
                    holder.nickNameTextView.setText("");
                }
                // Parts are joined with two spaces and empty parts are skipped; e.g. age 25, a
                // height text, a province and a marital status give "25岁  <height>  <province>
                // <status>".
                StringBuilder descStr = new StringBuilder();
                int age = userBase.getAge();
                if (age > 0) {
                    descStr.append(age + "岁  ");
                }
                String height = Tools.convertHeightOrIncome(userBase.getAge(),
                                userBase.getHeight(), userBase.getIncome());
                if (!StringUtils.isEmpty(height)) {
                    descStr.append(height + "  ");
                }
                Area area = userBase.getArea();
                if (area != null) {
                    String areaDes = area.getProvinceName();
                    if (!StringUtils.isEmpty(areaDes)) {
                        descStr.append(areaDes + "  ");
                    }
                }
                YYDataPool dataPool = YYDataPool.getInstance();
                // The marital-status code is turned into a display name through the data pool's
                // hunyin key-value table.
                String maritalStatus = dataPool.getKvsName(dataPool.getHunyin(), userBase.getMaritalStatus());
                if (!StringUtils.isEmpty(maritalStatus)) {
                    descStr.append(maritalStatus);
                }
                holder.descTextView.setText(descStr);
                // The listener is rebuilt on every bind, so a recycled view always opens the
                // contact now at this position.
                convertView.setOnClickListener(new WriteLetterClickListener(holder, contact));
                Image image = userBase.getImage();
                if (image != null) {
                    String url = image.getThumbnailUrl();
                    // The thumbnail URL is stored as the view's tag on every bind, including an
                    // empty one.
                    holder.userImg.setTag(url);
                    if (!StringUtils.isEmpty(url)) {
                        YYApplication.getInstance().getUGCImageLoader().get(url, VolleyUtil.getImageListener(holder.userImg), imageW, imageH, true, 12f);
                    }
                }
                holder.userImg.setOnClickListener(new UserIconClick(userBase));
                if(YYApplication.getInstance().getFriendMsgUnreadNum() >= 0) {
                    holder.showTime.setVisibility(View.VISIBLE);
                    String time = contact.getTime();
                    if (!StringUtils.isEmpty(time)) {
                        // The format shortens with recency: a time from today shows as HH:mm, one
                        // from this year as MM-dd HH:mm, and older ones as yy-MM-dd HH:mm.
                        String fromat = "yy-MM-dd HH:mm";
                        if (DateUtils.isToday(time)) {
                            fromat = "HH:mm";
                        } else if (DateUtils.isSameYearCompareDate(time)) {
                            fromat = "MM-dd HH:mm";
                        }
                        holder.showTime.setText(DateUtils.getDateFormat(time, fromat));
                    } else {
                        holder.showTime.setText("");
                    }
                    // Only isRead == 1 hides the marker; 0 or any other value shows it.
                    int isRead = contact.getIsRead();
                    if (isRead == 1) {
                        holder.imgLook.setVisibility(View.GONE);
                    } else {
                        holder.imgLook.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    // 用户Icon点击
    class UserIconClick implements View.OnClickListener {
        private UserBase userBase;

        public UserIconClick(UserBase userBase) {
            this.userBase = userBase;
        }

        @Override
        public void onClick(View v) {
            if (userBase != null) {
                Intent intent = new Intent(mContext, MemberSpaceActivity.class);
                intent.putExtra("userBase", userBase);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Caches row subviews on the row view's tag so that binding a recycled row skips findViewById.
     */
    private static class ViewHolder {
        ImageView userImg;
        TextView nickNameTextView;
        TextView descTextView;
        TextView showTime; //显示时间
        ImageView imgLook; //信件是否读过
        ViewStub viewStubChat; //聊天
        ViewStub viewStubImmediately; //即时
    }

    /**
     * Row click handler that keeps the holder bound with it, so it can hide the unread marker at
     * once without a rebind.
     */
    private class WriteLetterClickListener implements View.OnClickListener {
        private Contact contact;
        private ViewHolder mholder;

        public WriteLetterClickListener(ViewHolder holder, Contact contact) {
            this.contact = contact;
            this.mholder = holder;
        }

        @Override
        public void onClick(View v) {
            // Runs only for an unread contact and when the global count is not -1. It hides the
            // marker and sets isRead to 1, so later binds keep it hidden. It then decrements the
            // global count clamped at zero: 3 becomes 2, while 1 and 0 both become 0.
            if (contact.getIsRead() == 0 && YYApplication.getInstance().getFriendMsgUnreadNum() != -1) {
                mholder.imgLook.setVisibility(View.INVISIBLE);
                contact.setIsRead(1);
                YYApplication.getInstance().setFriendMsgUnreadNum(YYApplication.getInstance().getFriendMsgUnreadNum() - 1 > 0 ? YYApplication.getInstance().getFriendMsgUnreadNum() - 1 : 0);
            }
            // The from extra tells the message screen which list started it; IsConformMatcher is
            // passed through from the contact unchanged.
            Intent intent = new Intent(mContext, MessageContentActivity.class);
            intent.putExtra("userBase", contact.getUserBase());
            intent.putExtra("IsConformMatcher", contact.getIsConformMatcher());
            intent.putExtra("from", "recentlyContactActivity");
            mContext.startActivity(intent);
        }
    }
}
