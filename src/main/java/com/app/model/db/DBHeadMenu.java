/*
 * Models a stored top-banner message, one row per type in yy_db_headmenu, and its nested Tool
 * class drives the banner's life cycle. Tool.save writes a push message through YouYuanDb
 * asynchronously. When the write finishes, it clears the application's last-close timestamp and,
 * if the app is in the foreground, posts a show event. Tool.close stamps that timestamp and posts
 * a close event, and Tool.checkCloseTime measures the time since that stamp against CLOSE_TIME.
 * Tool.click removes clicked banners of any type but 1 and opens the screen that matches the type,
 * while instances judge being shown and expiry from their own time fields.
 */
package com.app.model.db;

import android.content.Context;
import android.content.Intent;

import com.app.YYApplication;
import com.app.db.YouYuanDb;
import com.app.event.ChangePersanolLetterTabEvent;
import com.app.event.EventHeadMenuClose;
import com.app.event.EventHeadMenuDelete;
import com.app.event.EventHeadMenuShow;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.google.gson.Gson;
import com.yy.util.LogUtils;
import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;
import com.yy.util.string.StringUtils;

/**
 * 顶部消息头条
 */
@Table(name = "yy_db_headmenu")
public class DBHeadMenu {

    /**
     * Both values are in milliseconds: CLOSE_TIME is 60,000 (one minute) and EXPIRE_TIME is
     * 3,600,000 (one hour).
     */
    public interface Constants {
        /** 关闭头条后，在此时间内不再显示 */
        int CLOSE_TIME = 1 * 60 * 1000;
        /** 消息发出后，过了此时间，则过期 */
        int EXPIRE_TIME = 60 * 60 * 1000;
    }

    /**
     * The type number is kept as a string in the id column; getTypeInt parses it back for
     * comparisons and the click switch.
     */
    @Id(column = "type")
    private String type;

    /**是否未查看*/
    private boolean isUnread;
    /**消息发出的时间*/
    private long time;
    /**用户显示的字段*/
    private String text;
    /**跳转所需字段*/
    private String extra;

    /**头条被展示的时间點*/
    private long showTime;

	/**
	 * Static helpers that share the application's last-close timestamp and reach the UI only
	 * through EventBusHelper events.
	 */
	public static class Tool {
        /**
         * Returns true while fewer than CLOSE_TIME ms have passed since the last close, e.g.
         * closed at T and checked at T+30,000 gives 30,000 < 60,000, so true. After save resets
         * the stamp to 0, the difference is the whole current epoch time, so it returns false.
         */
        public static boolean checkCloseTime() {
            long sinceClose = System.currentTimeMillis() - YYApplication.getInstance().getLastCloseHeadMenu();
            return sinceClose < DBHeadMenu.Constants.CLOSE_TIME;
        }

        public static void save(PushMsg pushMessage) {
            YouYuanDb db = YouYuanDb.getInstance();
            // The steps below run in the callback, only after the database reports the save as
            // done.
            db.saveHeadMenuAsync(pushMessage, new YouYuanDb.ISaveOkListener() {
                @Override
                public void onSaveOk() {
                    // Resetting the close stamp to 0 ends any close cooldown, so a new message is
                    // not held back by an earlier close.
                    YYApplication.getInstance().setLastCloseHeadMenu(0);
                    LogUtils.e("EventShowHeadMenu: 0");
					// In the background no show event is posted; the row stays stored.
					if (Tools.isRunningForeground()) {
						EventBusHelper.getDefault().post(new EventHeadMenuShow());
					}
                }
            });
        }

        public static void show() {
        }

        public static void close() {
            // The stamp starts the CLOSE_TIME window that checkCloseTime measures.
            YYApplication.getInstance().setLastCloseHeadMenu(System.currentTimeMillis());
            EventBusHelper.getDefault().post(new EventHeadMenuClose());
        }

        public static void click(Context context, DBHeadMenu headMeun) {
            if (headMeun != null) {
                // getTypeInt parses the stored string, so a non-numeric type throws
                // NumberFormatException here.
                final int type = headMeun.getTypeInt();
                // Every other type is removed once clicked; the delete event is posted from the
                // callback, after the database call answers.
                if (type != 1) {//类型1的头条保留
                    YouYuanDb db = YouYuanDb.getInstance(YYApplication.getInstance());
					db.deleteHeadMenu(type, new YouYuanDb.IGetDBCallBack<Void>() {

						@Override
						public void callBack(Void result) {
							EventBusHelper.getDefault().post(new EventHeadMenuDelete(type));//通知删除某个类型的头条
						}
					});
                }
                // Types other than 1, 2, 5 and 7 are only deleted, with no navigation.
                switch(type) {
                    case 1://跳到消息页
						Intent intent = new Intent(context, HomeActivity.class);
						intent.putExtra("from", "showMsgTab");
						// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not
						// an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						EventBusHelper.getDefault().post(new ChangePersanolLetterTabEvent(true, -1));
                        break;
                    case 2:
                    case 7:
                        //进详细页
                        Intent memberIntent = new Intent(context, MemberSpaceActivity.class);
                        Gson gson = new Gson();
                        // extra holds the member as UserBase JSON; Gson returns null for a null or
                        // empty string, so the member passed on can be null here.
                        UserBase member = gson.fromJson(headMeun.getExtra(), UserBase.class);
                        memberIntent.putExtra("userBase", member);
                        memberIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(memberIntent);
                        break;
                    case 5://管理员消息
                        Intent adminIntent = new Intent(context, HomeActivity.class);
                        String userJson = headMeun.getExtra();
                        // Unlike types 2 and 7, nothing is started when extra is empty or does not
                        // parse to a user.
                        if (!StringUtils.isEmpty(userJson)) {
                            gson = new Gson();
                            UserBase user = gson.fromJson(userJson, UserBase.class);
                            if (user != null) {
                                adminIntent.putExtra("userBase", user);
                                adminIntent.putExtra("from", "adminMessage");
                                adminIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(adminIntent);
                            }
                        }
                        break;
                }
            }
        }
	}

    public DBHeadMenu() {
    }

    /**
     * A new banner starts unread and unshown, with showTime 0.
     */
    public DBHeadMenu(int type, long time, String text, String extra) {
        this.type = String.valueOf(type);
        this.time = time;
        this.text = text;
        this.extra = extra;
        this.showTime = 0;
        this.isUnread = true;
    }

    /**
     * showTime 0 means never shown; setHasShown replaces it with the current time, which is far
     * above 1.
     */
    public boolean isUnshow() {
        return showTime < 1;
    }

    public void setHasShown() {
        showTime = System.currentTimeMillis();
    }

    /**
     * Type 1 never expires; other types expire once more than EXPIRE_TIME has passed since time,
     * e.g. sent at T and checked at T+3,600,001 ms gives true.
     */
    public boolean isExpire() {
        boolean isExpire = false;
        if (getTypeInt() != 1) {
            isExpire = System.currentTimeMillis() - time > DBHeadMenu.Constants.EXPIRE_TIME;
        }
        return isExpire;
    }

	public String getType() {
		return type;
	}

	public int getTypeInt() {
		return Integer.valueOf(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getShowTime() {
		return showTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

    public boolean isUnread() {
        return isUnread;
    }

    public void setUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public static class ExtraUrl {
        private String url;
    }
}
