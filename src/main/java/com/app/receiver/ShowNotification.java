/*
 * Turns a decoded push message into saved data, UI refresh events and a status-bar notification.
 * bindPushInfo branches on the message type. Message-box types save their boxes to the database
 * asynchronously, then post the unread count, update the shortcut and notify. Reply pushes save
 * the reply and build text from reply counts. Other types notify directly. showNotification may
 * first load an avatar or icon through the application's image loader, then doShowNotification
 * builds a custom layout and a tap intent to WelcomeActivity. The static msgId links a box push to
 * a later type 1 intent, and the push switch is checked again at each stage.
 */
package com.app.receiver;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.db.YouYuanDb;
import com.app.event.RefreshMsgBoxEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.event.UpdateNewReplyCountEvent;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.NewReplyMsg;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.WelcomeActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 推送消息到通知栏
 */
public class ShowNotification {

    /**
     * Log tag used by every debug line in this class.
     */
    public static final String TAG = "JPush";

    /**
     * Holds the id of the last message box that arrived, alone or first in a list. A type 1
     * notification built later reads it, so the tap opens whichever box came last, even when that
     * box arrived with a later push.
     */
    private static String msgId = "";
    /**
     * Entry point for each received push message, dispatching on getType(); unlisted types fall to
     * default and are ignored. The method is synchronized on the class, so msgId writes here do
     * not interleave, but the database and image callbacks it starts run later, outside that lock.
     */
    public synchronized static void bindPushInfo(final PushMsg pushMessage) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, pushMessage);
            try{
                Gson gson = new Gson();

                // Debug-only dump to a file; any failure is printed and swallowed so logging never
                // stops the message from being handled.
                String str = gson.toJson(pushMessage, new TypeToken<Object>() {}.getType());
                FileUtils.writeFileSdcard("bindPushInfo绑定轮询消息：" + str);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The push switch is read again inside the callbacks below instead of being cached,
        // because it may change before an asynchronous save finishes.
        final YYPreferences pref = YYPreferences.getInstance();
        final int type = pushMessage.getType();
        final String title = pushMessage.getTitle();
        final String content = pushMessage.getText();
        final UserBase member = pushMessage.getUserBase();
        ArrayList<MsgBox> listMsgBox = pushMessage.getListMsgBox();
        switch (type) {
            case 1:
            case 5:
            case 8:
            case 9:
                // A single box wins: the list is cleared or created so that only that box gets
                // saved. If there is no single box, the first list entry gives the avatar,
                // notification data and the box a tap opens, and the whole list is still saved.
                MsgBox box = pushMessage.getMsgBox();
                if (box != null) {
                    msgId = box.getId();
                    if (listMsgBox == null) {
                        listMsgBox = new ArrayList<MsgBox>();
                    } else {
                        listMsgBox.clear();
                    }
                    listMsgBox.add(box);
                } else if (listMsgBox != null && listMsgBox.size() > 0) {
                    box = listMsgBox.get(0);
                    msgId = box.getId();
                }
                // With neither a single box nor a non-empty list, these types do nothing at all:
                // no save, no event, no notification.
                if (box != null) {
                    // Copied into a final local so the anonymous save listener can capture it.
                    final MsgBox msgBox = box;
                    final YouYuanDb db = YouYuanDb.getInstance();
                    if (pref.isOpenLoopPush()) {
                        // 转存消息到数据库, 这里判断用户是否打开 轮询（推送）开关, 才转存
                        db.saveMessageBoxAsync(listMsgBox, new YouYuanDb.ISaveOkListener() {
                            @Override
                            public void onSaveOk() {
                                // Types 8 and 9 run the same steps as types 1 and 5 in the else
                                // branch. The unread count query is itself asynchronous, so
                                // UpdateMsgCountEvent may be posted after RefreshMsgBoxEvent.
                                if(type == 9 || type == 8){
                                    db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
                                        @Override
                                        public void callBack(Integer callBackResult) {
                                            EventBusHelper.getDefault().post(
                                                    new UpdateMsgCountEvent(callBackResult));
                                            // 更新shortcut信息
                                            Tools.updateShortcut(callBackResult);
                                        }
                                    });

                                    if (pref.isOpenLoopPush()) {
                                        // 弹出通知
                                        if (!Tools.isRunningForeground()) {
                                            // The avatar comes from the box's user, not from
                                            // pushMessage.getUserBase().
                                            showNotification(type, title, content, msgBox.getUserBase());
                                        }
                                        EventBusHelper.getDefault().post(new RefreshMsgBoxEvent());
                                    }
                                }else{
                                    db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
                                        @Override
                                        public void callBack(Integer callBackResult) {
                                            EventBusHelper.getDefault().post(
                                                    new UpdateMsgCountEvent(callBackResult));
                                            // 更新shortcut信息
                                            Tools.updateShortcut(callBackResult);
                                        }
                                    });

                                    if (pref.isOpenLoopPush()) {
                                        // 弹出通知
                                        if (!Tools.isRunningForeground()) {
                                            showNotification(type, title, content, msgBox.getUserBase());
                                        }
                                        EventBusHelper.getDefault().post(new RefreshMsgBoxEvent());
                                    }
                                }
                                // The menu record is saved only after the database save succeeded,
                                // and only if the switch was on when this branch started.
                                DBHeadMenu.Tool.save(pushMessage);
                            }
                        });
                    }
                }
                break;
            case 2:
            case 7:
                // Follow pushes save no box. The menu record is still saved while the app is in
                // the foreground, as long as the switch is on.
                if (pref.isOpenLoopPush()) {
                    // 弹出通知
                    if (!Tools.isRunningForeground()) {
                        showNotification(type, title, content, member);
                    }
                    DBHeadMenu.Tool.save(pushMessage);
                }
                break;
            case 3:
                if (pref.isOpenLoopPush()) {
                    if (!Tools.isRunningForeground()) {
                        // The link is passed as the generic object argument; doShowNotification's
                        // case 3 reads it back only if it is a String.
                        String pushUrl = pushMessage.getUrl();
                        showNotification(3, title, content, pushUrl);
                    }
                }
                break;
            case 4: // 新回复
                // Marked as new before saving, so the count query that runs after the save
                // includes this reply.
                NewReplyMsg newReplyMsg = pushMessage.getNewReplyMsg();
                if (newReplyMsg != null) {
                    final YouYuanDb db = YouYuanDb.getInstance();
                    newReplyMsg.setNewMsg(true);
                    db.saveNewReplyMsg(newReplyMsg, new YouYuanDb.ISaveOkListener() {
                        @Override
                        public void onSaveOk() {
                            db.getNewReplyMsgCount(new YouYuanDb.IGetDBCallBack<int[]>() {
                                @Override
                                public void callBack(int[] callBackResult) {
                                    // Index 0 holds the message count and index 1 the user count.
                                    // A null result means no count event and no notification.
                                    if (callBackResult != null) {
                                        int msgCount = callBackResult[0];
                                        int userCount = callBackResult[1];
                                        EventBusHelper.getDefault().post(new UpdateNewReplyCountEvent(msgCount));

                                        if (LogUtils.DEBUG) {
                                            LogUtils.d(TAG, "用户数：" + userCount + ", 消息数：" + msgCount);
                                            LogUtils.d(TAG,
                                                    "!Tools.isRunningForeground() && pref.isOpenLoopPush() "
                                                    + (!Tools.isRunningForeground() && pref.isOpenLoopPush()));
                                        }

                                        // 因为开关关闭的时候, 消息依然需要实时保存到数据库, 所以这里再判断一次
                                        if (!Tools.isRunningForeground() && pref.isOpenLoopPush()) {
                                            String tempContent = content;
                                            // 用户数大于1，则显示： x个异性发来y条新回复
                                            if (userCount > 1) {
                                                StringBuilder sb = new StringBuilder();
                                                sb.append(userCount).append("个异性发来").append(msgCount)
                                                        .append("条新回复");
                                                tempContent = sb.toString();
                                            } else {
                                                try {
                                                    // The pushed content is used as a format pattern
                                                    // with the message count. For example, "%d" inside
                                                    // it becomes 5. A null content or a specifier that
                                                    // cannot take an int throws, and the fixed fallback
                                                    // text is used instead.
                                                    tempContent = String.format(tempContent, msgCount);
                                                } catch (Exception e) {
                                                    tempContent = "有" + msgCount + "条新回复，请查看";
                                                }
                                            }
                                            // With a null object and no icon URL, showNotification
                                            // skips image loading and goes straight to
                                            // doShowNotification.
                                            showNotification(4, title, tempContent,
                                                    null);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case 6: // 召回或重置
                if (pref.isOpenLoopPush()) {
                    if (!Tools.isRunningForeground()) {
                        // Code, message type, icon URL and link reach the intent only through the
                        // eight-argument overload. msgType replaces 6 as the intent's type extra,
                        // and code 6 turns the tap into opening the link.
                        final int code = pushMessage.getCode();
                        final int msgType = pushMessage.getMsgType();
                        final String imgUrl = pushMessage.getIconUrl();
                        final String wapUrl = pushMessage.getUrl();
                        showNotification(6, title, content, null, code, msgType, imgUrl,
                                wapUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断私信聊天界面是否在前台
     */
    private static boolean isPrivateMsgActivity() {
        // Compares the top activity of the most recent task with the chat screen's class name. Any
        // exception, such as an empty task list, yields false.
        try {
            ActivityManager manager = (ActivityManager) YYApplication.getInstance().getSystemService(
                    Context.ACTIVITY_SERVICE);
            ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
            String currentActivity = cn.getClassName();
            if(LogUtils.DEBUG){
                LogUtils.e(TAG, "isPrivateMsgActivity currentActivity " + currentActivity + ", getSimpleName " + MessageContentActivity.class.getName());
            }
            if (MessageContentActivity.class.getName().equals(currentActivity)) {
                return true;
            }
        } catch (Exception e) {
            if(LogUtils.DEBUG){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 新消息，召回，关注讯息
     *
     */
    static void showNotification(int type, String title, String content, Object obj) {
        // Overload for pushes without code, message type, icon or link: zeros and nulls fill those
        // slots.
        showNotification(type, title, content, obj, 0, 0, null, null);
    }

    /**
     * Decides whether an image must be loaded before the notification is built. The user's
     * thumbnail comes first and the icon URL second.
     */
    private static void showNotification(final int type, final String title, final String content,
                                         final Object obj, int code, int msgType, String imgUrl, String wapUrl) {
        final YYPreferences pref = YYPreferences.getInstance();
        // Skips loading when there is neither a user nor an icon URL, or when the switch is off.
        // For the calls made from bindPushInfo, any object that gets past this test is a UserBase
        // or null, so the cast below holds.
        if ((!(obj instanceof UserBase) && StringUtils.isEmpty(imgUrl)) || !pref.isOpenLoopPush()) {
            doShowNotification(type, title, content, obj, null, code, msgType, imgUrl, wapUrl);
            return;
        }
        UserBase member = (UserBase) obj;
        String url = null;
        if (member != null) {
            Image image = member.getImage();
            if (image != null) {
                url = image.getThumbnailUrl();
            }
        }
        if (StringUtils.isEmpty(url)) {
            url = imgUrl;
        }

        if (!StringUtils.isEmpty(url)) {
            Context context = YYApplication.getInstance();
            // The notification icon dimension is passed as both width and height for the loaded
            // bitmap.
            int notifyIconWH = (int) context.getResources().getDimension(R.dimen.notify_icon_width);
            final UserBase fMember = member;
            final String finalWapUrl = wapUrl;
            final int finalCode = code;
            final int finalMsgType = msgType;
            final String finalImgUrl = imgUrl;
            YYApplication.getInstance().getUGCImageLoader()
                    .get(url, new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed load still shows the notification, falling back to the
                            // default user icon or the launcher icon.
                            doShowNotification(type, title, content, fMember, null, finalCode, finalMsgType, finalImgUrl, finalWapUrl);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            Bitmap bitmap = response.getBitmap();
                            // Not cached yet: shown once the image has loaded.
                            if (isImmediate && bitmap == null) {
                                return;
                            }
                            // Reached with a cached bitmap right away, or later once loading
                            // finishes. A later response without a bitmap still shows the
                            // notification without the image.
                            doShowNotification(type, title, content, fMember, bitmap, finalCode, finalMsgType, finalImgUrl, finalWapUrl);
                        }
                    }, notifyIconWH, notifyIconWH, true);
        } else {
            // Neither the thumbnail nor the icon URL is set, so the notification has no loaded
            // image.
            doShowNotification(type, title, content, member, null, code, msgType, imgUrl, wapUrl);
        }
    }

    /**
     * Builds a legacy Notification with a custom RemoteViews layout. The whole body is inside a
     * try, so any failure only prints a stack trace and shows nothing. FLAG_ACTIVITY_CLEAR_TASK
     * below needs API 11, which matches the target API annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void doShowNotification(int type, String title, String content, Object obj,
                                           Bitmap headImg, int code, int msgType, String imgUrl, String wapUrl) {
        try {
            int notifyIcon = R.drawable.ic_notify_icon;
            Notification notification = new Notification();

            Context context = YYApplication.getInstance();
            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.background_notification_remote_view);
            if (!StringUtils.isEmpty(title)) {
                // Title and content are rendered as HTML. An empty title leaves the layout's own
                // title text in place.
                contentView.setTextViewText(R.id.notifyTitle, Html.fromHtml(title));
            }
            contentView.setTextViewText(R.id.notifyContent, Html.fromHtml(content));
            // User pushes put the avatar, or the default user icon, into the icon view. Other
            // pushes set a frame background behind a loaded image, or the launcher icon as
            // background when there is no image.
            if (obj instanceof UserBase) {
                if (headImg != null) {
                    contentView.setImageViewBitmap(R.id.notifyIcon, headImg);
                } else {
                    contentView.setImageViewResource(R.id.notifyIcon, R.drawable.user_icon_default);
                }
            } else {
                if (headImg != null) {
                    contentView.setImageViewBitmap(R.id.notifyIcon, headImg);
                    contentView.setInt(R.id.notifyIconFrom, "setBackgroundResource", R.drawable.notification_frame);
                } else {
                    contentView.setInt(R.id.notifyIconFrom, "setBackgroundResource", R.drawable.ic_launcher);
                }

            }
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Example: a recall push with msgType 2 reaches WelcomeActivity with type 2, not 6.
            intent.putExtra("type", type == 6 ? msgType : type);
            switch (type) {
                case 2:
                case 7:// 关注,被关注
                    if (obj instanceof UserBase) {
                        UserBase member = (UserBase) obj;
                        if (member != null) {
                            intent.putExtra("from", "pushUserSpace");
                            intent.putExtra("userBase", member);
                        }
                    }
                    break;
                case 1: // 新消息
                    // msgId is the static value set by the most recent box push, which may be
                    // later than the push that built this notification. When it is empty, no msgId
                    // extra is sent.
                    if (!StringUtils.isEmpty(msgId)) {
                        intent.putExtra("msgId", msgId);
                    }
                    intent.putExtra("from", "pushNewMessage");
                    break;
                case 3:
                    if (obj instanceof String) {
                        intent.putExtra("from", "pushWapUrl");
                        // String concatenation turns the object back into the link text.
                        intent.putExtra("url", obj + "");
                    }
                    break;
                case 4: // 新回复
                    intent.putExtra("from", "pushNewReplyMsg");
                    break;
                case 5:
                    intent.putExtra("from", "pushNotice");
                    if (obj instanceof UserBase) {
                        UserBase member = (UserBase) obj;
                        if (member != null) {
                            intent.putExtra("userBase", member);
                        }
                    }
                    break;
                case 6: // 召回或重置
                    // Code 6 opens wapUrl, and any other code is treated as a recall. The code
                    // extra is added in both cases.
                    if (code == 6) {
                        intent.putExtra("from", "pushWapUrl");
                        intent.putExtra("url", wapUrl);
                    } else {
                        intent.putExtra("from", "pushRecall");
                    }
                    intent.putExtra("code", code);
                    break;
                case 8:
                    intent.putExtra("from", "pushMsgBoxNewThingList");
                    break;
                case 9:
                    intent.putExtra("from", "pushMsgBoxQAList");
                    break;
                default:
                    break;
            }
            notification.icon = notifyIcon;
            notification.tickerText = Html.fromHtml(content);
            notification.when = System.currentTimeMillis();
            notification.contentView = contentView;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Tools.setAlarmParams(notification);
            // Example: a type 1 push from user id "25" gives 1 + 12301 + 25 = 12327. A non-numeric
            // id leaves 12302.
            int notificationId = type;
            if (obj instanceof UserBase && type == 1) {
                UserBase memberBase = (UserBase) obj;
                notificationId = type + 12301;
                try {
                    notificationId = notificationId + Integer.valueOf(memberBase.getId());
                } catch (Exception e) {
                }
            }
            // The request code is the type, and FLAG_UPDATE_CURRENT rewrites the extras of an
            // existing pending intent of that type. An older notification of the same type
            // therefore opens with the newest extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, type, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = contentIntent;
            NotificationManager mn = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            YYPreferences pref = YYPreferences.getInstance();
            // Last check of the switch; a notification built after the switch was turned off is
            // dropped. It is posted under the type as id, so a new one of the same type replaces
            // the shown one.
            if (pref.isOpenLoopPush()) {
                mn.notify(type, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
