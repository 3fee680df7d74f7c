/*
 * Reads and writes the app's default SharedPreferences through a lazily created singleton, with
 * one getter/setter pair per stored setting under fixed string keys. Some keys are built at call
 * time by appending a uid, an account or the current user's id to a prefix. Each call fetches the
 * store again, and each setter takes its own Editor and commits synchronously, often returning the
 * commit result. Many accessors fall back to a default when the store or editor is null, while
 * others use it directly. Arbitrary objects are kept as Base64 Java serialization, and
 * handwritten-letter target ids as one '+'-joined string per user.
 */
package com.app.util.cache;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.app.YYApplication;
import com.app.model.User;
import com.yy.BasePreferences;
import com.yy.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块名称：缓存模块<br>
 * 处理需要缓存的数据
 */
public class YYPreferences extends BasePreferences {
    /**
     * These public keys are prefixes: the uid or account is appended with no separator, so uid
     * "42" gives "login_Times42", one entry per user.
     */
    public static final String KEY_LOGIN_TIMES = "login_Times";
    public static final String KEY_LAST_LOGIN_TIME = "last_login_Time";
    public static final String KEY_REGISTER_TIME = "resgiter_Time";
    public static final String KEY_LOOK_MYTAG = "isLookMyTag";
    public static final String KEY_SPECIFIC_UID = "specific_id";
    /**
     * Written by setConditionType, but getConditionType never reads it.
     */
    private static final String KEY_SCREENING_CONDITION = "screening_condition";
    private static final String KEY_SHOW_WELCOME_GUIDE = "showWelcomeGuide_v1";
    private static final String KEY_SHOW_WELCOME_GUIDE_APP = "showWelcomeGuideAPP";
    private static final String KEY_SHOW_WELCOME_VIVEO_GUIDE = "showWelcomeVideoGuide_v1";
    
    /**
     * Created on first getInstance call with no locking. The object holds only key constants, so
     * separate instances would still share one store.
     */
    private static YYPreferences instance;

    /**
     * Stored as a String; the getter returns "0" when the store or the key is missing.
     */
    private final String TAG_GET_MESSAGE_TIME = "getMessageTime";

    private final String TAG_PUSH_GET_NEW_MESSAGE = "isOpenNewMessagePush";

    private final String TAG_GET_MESSAGE_BOX_ID = "getMessageBoxId";

    private final String TAG_IS_SHORTCUT_CREATED = "isShortcutCreated_v1_2_0";

    private final String TAG_IS_SHOW_ASK4INFO = "isShowAsk4Info";

    private final String TAG_INIT_CLIENT = "initClient";

    private final String TAG_NOTIFICATION_RING_TONE = "ringTone";

    private final String TAG_NOTIFICATION_NEW_MAIL_VIBRATE = "newMailVibrate";

    private final String TAG_IS_OPEN_PUST = "isOpenPush";

    private final String TAG_LASTSESSIONID = "lastSessionId";

    private final String TAG_IS_SHOW_LMSG_ENTER_HINT = "nearby_lmsg_enter_hint";

    private final String TAG_IS_SHOW_LMSG_CARD_HINT = "nearby_lmsg_card_hint";

    private final String TAG_IS_SHOW_LMSG_CARD_FINISH_HINT = "nearby_lmsg_card_finish_hint";

    private final String TAG_IS_FIRST_NEARBY_SEND_LMSG = "nearby_send_lmsg_first";
    
    private final String TAG_LMSG_CARD = "nearby_lmsg_card";

    /**
     * Key for the getHeadUrl/setHeadUrl string. Unlike the other tags it is static and not final.
     */
    private static String TAG_IMAGEURL = "imageUrl";
    
    /**
     * A single global value, separate from the per-uid KEY_LAST_LOGIN_TIME prefix; the two are
     * read by different getLastLoginTime overloads.
     */
    private final String TAG_LAST_LOGIN_TIME = "lastLoginTime";
    
    private final String TAG_BG_LOOP_TIME = "bgLoopTime";
    
    private final String TAG_LOOP_TIME = "loopTime";
    
    /**
     * Fallback for getLoopTime when nothing is stored, and the value setLoopTime writes when given
     * 0.
     */
    private final long DEFAULT_LOOP_TIME = 30;
    
    /**
     * 15 * 60 = 900, used by getBgLoopTime and setBgLoopTime as DEFAULT_LOOP_TIME is used by the
     * foreground pair.
     */
    private final long DEFAULT_BG_LOOP_TIME = 15 * 60;

    private final String TAG_IS_FOREGROUND = "isForeground";

    private final String TAG_GET_PULL_TIME = "getPullTime";

    /**
     * 欢迎页过期标记
     */
    private final String TAG_WEL_EXPIRATION_TIME = "expirationTime";

    /**
     * 欢迎页大图数据
     */
    private final String TAG_WELCOME_IMG = "welcomeImg";

    /**
     * This and the next two ids are Strings that read back as "0" when missing, but as "" when the
     * store itself is null.
     */
    private final String TAG_NEWEST_THING_ID = "newest_thing_id";

    private final String TAG_MSG_BOX_TWEET_LAST_ID = "msg_box_tweet_last_id";

    private final String TAG_NEW_COMMENT_ID = "newCommentId";

    private final String KEY_NEARBY_FREGMENT_FRIST_COME = "keyNearbyFregmentFristCome";
    private final String KEY_NEWTHING_FREGMENT_FRIST_COME = "keyNewThingFregmentFristCome";

    private final String KEY_SHOW_MSG_SET_SAYHELLO = "isShowMsgSetSayhelloDialog";
    private final String KEY_SHOW_MATCHING_DIALOG = "isShowMatchingDialog";

    private final String KEY_TWEET_TIME_DAY = "tweetTimeDay";
    private final String KEY_TWEET_TIME_YEAR = "tweetTimeYear";

    private final String TAG_PROVINCEID = "provinceId";
    
    /**
     * 保存手写信发送的目标用户的id的key(该key需要拼接上自己的用户id进行存储)
     */
    private final String KEY_HANDWRITING_LETTER_TARGET_USERID_ = "handWritingLetterTargetUserId_";

    /**
     * 获得YYPreferences的唯一实例
     * 
     * @return 实例对象
     */
    public static YYPreferences getInstance() {
        // Lazy creation: the first call builds the instance and later calls return the same
        // object.
        if (instance == null) {
            instance = new YYPreferences();
        }
        return instance;
    }

    /**
     * Returns a new Editor on every call, so each setter commits on its own and writes are never
     * batched across methods. It returns null only when the store is null.
     */
    private SharedPreferences.Editor getEditor() {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            return pref.edit();
        }

        return null;
    }

    private SharedPreferences getPreferences() {
        // Every key in this class goes into the single default preferences file of the application
        // context.
        return PreferenceManager.getDefaultSharedPreferences(YYApplication.getInstance());
    }

    public void setSpecificUid(String accout, String id) {
        Editor editor = getEditor();
        if (editor != null) {
            // The key is "specific_id" followed by the account, so each account keeps its own id.
            editor.putString(KEY_SPECIFIC_UID + accout, id).commit();
        }
    }

    public String getSpecificUid(String accout) {
        SharedPreferences preference = getPreferences();
        // The same "" is returned for a missing store and a missing key, so callers cannot tell
        // the two apart.
        return preference == null ? "" : preference.getString(KEY_SPECIFIC_UID + accout, "");
    }

    public void setLastLoginTime(String uid, String time) {
        Editor editor = getEditor();
        if (editor != null) {
            editor.putString(KEY_LAST_LOGIN_TIME + uid, time).commit();
        }
    }

    public String getLastLoginTime(String uid) {
        SharedPreferences preference = getPreferences();
        return preference == null ? "" : preference.getString(KEY_LAST_LOGIN_TIME + uid, "");
    }

    public void setLoginTimes(String uid, int times) {
        Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(KEY_LOGIN_TIMES + uid, times).commit();
        }
    }

    public int getLoginTimes(String uid) {
        SharedPreferences preference = getPreferences();
        // A user who has never logged in reads 0.
        return preference == null ? 0 : preference.getInt(KEY_LOGIN_TIMES + uid, 0);
    }

    public void setRegisterTime(String uid, String time) {
        Editor editor = getEditor();
        if (editor != null) {
            // The key is built the same way in getRegisterTime; both must keep the same prefix +
            // uid form to find the value.
            String key = KEY_REGISTER_TIME + uid ;
            editor.putString(key, time).commit();
        }
    }

    public String getRegisterTime(String uid) {
        SharedPreferences preference = getPreferences();
        String key = KEY_REGISTER_TIME + uid ;
        return preference == null ? "" : preference.getString(key, "");
    }

    /**
     * A generic boolean read with default false. Callers supply the full key.
     */
    public boolean getSpBoolean(String key) {
        boolean temp = false;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            temp = preferences.getBoolean(key, false);
        }
        return temp;
    }

    public boolean setSpBoolean(String key, boolean value) {
        boolean temp = false;
        Editor editor = getEditor();
        if (editor != null) {
            // The returned flag is commit()'s result, false when the editor was unavailable or the
            // write failed.
            temp = editor.putBoolean(key, value).commit();
        }
        return temp;
    }

    public String getMessageTime() {
        SharedPreferences preference = getPreferences();
        return preference == null ? "0" : preference.getString(TAG_GET_MESSAGE_TIME, "0");
    }

    /**
     * 保存消息时间
     * 
     * @param messageTime
     * @return
     */
    public boolean setMessageTime(String messageTime) {
        Editor editor = getEditor();
        // Returns false without writing when no editor is available; otherwise it returns whether
        // the commit succeeded.
        return editor == null ? false : editor.putString(TAG_GET_MESSAGE_TIME, messageTime).commit();
    }

    public String getMessageBoxId() {
        SharedPreferences preference = getPreferences();
        return preference == null ? "0" : preference.getString(TAG_GET_MESSAGE_BOX_ID, "0");
    }

    /**
     * 保存消息盒子id
     * 
     * @param messageBoxId
     * @return
     */
    public boolean setMessageBoxId(String messageBoxId) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putString(TAG_GET_MESSAGE_BOX_ID, messageBoxId).commit();
    }

    public boolean isOpenLoopPush() {
        SharedPreferences preference = getPreferences();
        // A null store gives true, but a store without the key gives false, so a fresh install
        // reads as off.
        return preference == null ? true: preference.getBoolean(TAG_PUSH_GET_NEW_MESSAGE, false);
    }

    public boolean setOpenLoopPush(boolean isOpenNewMessagePush) {
        if (LogUtils.DEBUG) {
            // Frame 0 is this method and frame 1 its caller, so the log shows the caller's file,
            // method and line. This runs only in debug builds.
            StackTraceElement[] tmpStaTraEle = new Throwable().getStackTrace();
            String flag = tmpStaTraEle[1].getFileName() + "->" + tmpStaTraEle[1].getMethodName() + "->"
                    + tmpStaTraEle[1].getLineNumber() + ":";
            String output = String.format("[%s] %s", flag, "AlarmReceiver setOpenLoopPush == " + isOpenNewMessagePush);
            LogUtils.v(output);
        }
        Editor editor = getEditor();
        return editor == null ? false : editor.putBoolean(TAG_PUSH_GET_NEW_MESSAGE, isOpenNewMessagePush).commit();
    }

    public boolean isShortcutCreated() {
        SharedPreferences preference = getPreferences();
        // Missing key reads as false, meaning "not yet created".
        return preference == null ? false : preference.getBoolean(TAG_IS_SHORTCUT_CREATED, false);
    }

    /**
     * 保存快捷方式是否已创建
     * 
     * @param isShortcutCreated
     * @return
     */
    public boolean setShortcutCreated(boolean isShortcutCreated) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putBoolean(TAG_IS_SHORTCUT_CREATED, isShortcutCreated).commit();
    }

    public boolean isShowAsk4Info() {
        SharedPreferences preference = getPreferences();
        // Both missing store and missing key read as false.
        return preference == null ? false : preference.getBoolean(TAG_IS_SHOW_ASK4INFO, false);
    }

    public boolean setShowAsk4Info(boolean isShowAsk4Info) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putBoolean(TAG_IS_SHOW_ASK4INFO, isShowAsk4Info).commit();
    }

    public boolean isInitClient() {
        SharedPreferences preference = getPreferences();
        // Defaults to true in both fallback cases, so the client counts as needing init until set
        // false.
        return preference == null ? true : preference.getBoolean(TAG_INIT_CLIENT, true);
    }

    public boolean setInitClient(boolean isInitClient) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putBoolean(TAG_INIT_CLIENT, isInitClient).commit();
    }

    @Override
    public boolean isRingTone() {
        SharedPreferences preference = getPreferences();
        // A missing key gives true (ring on by default), but a null store gives false.
        return preference == null ? false : preference.getBoolean(TAG_NOTIFICATION_RING_TONE, true);
    }

    @Override
    public boolean setRingTone(boolean isRingTone) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putBoolean(TAG_NOTIFICATION_RING_TONE, isRingTone).commit();
    }

    @Override
    public boolean isNewMailVibrate() {
        SharedPreferences preference = getPreferences();
        // Same split as isRingTone: missing key means vibrate on, null store means off.
        return preference == null ? false : preference.getBoolean(TAG_NOTIFICATION_NEW_MAIL_VIBRATE, true);
    }

    @Override
    public boolean setNewMailVibrate(boolean isNewMailVibrate) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putBoolean(TAG_NOTIFICATION_NEW_MAIL_VIBRATE, isNewMailVibrate)
                .commit();
    }

    /**
     * The no-argument overload reads the global "lastLoginTime" key, not a per-uid one.
     */
    public String getLastLoginTime() {
        SharedPreferences preference = getPreferences();
        return preference == null ? "" : preference.getString(TAG_LAST_LOGIN_TIME, "");
    }

    public boolean setLastLoginTime(String loginTime) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putString(TAG_LAST_LOGIN_TIME, loginTime).commit();
    }

    public boolean isOpenPush() {
        SharedPreferences preference = getPreferences();
        // True in both fallback cases, so push counts as on until explicitly turned off.
        return preference == null ? true: preference.getBoolean(TAG_IS_OPEN_PUST, true);
    }

    public boolean setOpenPush(boolean isOpenPush) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putBoolean(TAG_IS_OPEN_PUST, isOpenPush).commit();
    }

    public String getLoginTime(String memberId) {
        // The member id itself is the key, with no prefix, so it shares the namespace of every
        // other key in the file.
        return getPreferences().getString(memberId, "");
    }

    public boolean setLoginTime(final String memberId, final String time) {
        Editor editor = getEditor();
        return editor.putString(memberId, time).commit();
    }

    public boolean setLastSessionId(String lastSessionId) {
        Editor editor = getEditor();
        // The put and commit are split here but act the same as the chained form; the commit
        // result is returned.
        editor.putString(TAG_LASTSESSIONID, lastSessionId);
        return editor.commit();
    }

    public String getLastSessionId() {
        // Returns "" if no session id has been saved.
        return getPreferences().getString(TAG_LASTSESSIONID, "");
    }

    /**
     * 获取设置消息入口提示状态
     * 
     * @return
     */
    public boolean isShowLmsgEnterHint() {
        // Defaults to true, so the hint shows until setShowLmsgEnterHint(false) is committed.
        return getPreferences().getBoolean(TAG_IS_SHOW_LMSG_ENTER_HINT, true);
    }

    /**
     * 设置消息入口提示状态
     * 
     * @param b
     * @return
     */
    public boolean setShowLmsgEnterHint(boolean b) {
        return getEditor().putBoolean(TAG_IS_SHOW_LMSG_ENTER_HINT, b).commit();
    }

    /**
     * 获取设置消息卡片提示状态
     * 
     * @return
     */
    public boolean isShowLmsgCardHint() {
        // Same show-until-cleared default as the entry hint.
        return getPreferences().getBoolean(TAG_IS_SHOW_LMSG_CARD_HINT, true);
    }

    /**
     * 设置消息卡片提示状态
     * 
     * @param b
     * @return
     */
    public boolean setShowLmsgCardHint(boolean b) {
        return getEditor().putBoolean(TAG_IS_SHOW_LMSG_CARD_HINT, b).commit();
    }

    /**
     * 获取设置消息卡片完成提示状态
     * 
     * @return
     */
    public boolean isShowLmsgCardFinishHint() {
        // Same show-until-cleared default as the other hints.
        return getPreferences().getBoolean(TAG_IS_SHOW_LMSG_CARD_FINISH_HINT, true);
    }

    /**
     * 设置消息卡片完成提示状态
     * 
     * @param b
     * @return
     */
    public boolean setShowLmsgCardFinishHint(boolean b) {
        return getEditor().putBoolean(TAG_IS_SHOW_LMSG_CARD_FINISH_HINT, b).commit();
    }

    /**
     * 是否显示欢迎页
     * 
     * @return
     */
    public boolean isShowWelcomeGuide() {
        // True until a setter stores false; this key, the app one and the video one are stored
        // separately.
        return getPreferences().getBoolean(KEY_SHOW_WELCOME_GUIDE, true);
    }

    /**
     * 设置显示欢迎页
     * 
     * @param b
     * @return
     */
    public boolean setShowWelcomeGuide(boolean b) {
        return getEditor().putBoolean(KEY_SHOW_WELCOME_GUIDE, b).commit();
    }

    /**
     * 是否显示欢迎页
     * 
     * @return
     */
    public boolean isShowWelcomeGuideApp() {
        // Independent of KEY_SHOW_WELCOME_GUIDE, though both are described as the welcome page.
        return getPreferences().getBoolean(KEY_SHOW_WELCOME_GUIDE_APP, true);
    }

    /**
     * 设置显示欢迎页
     * 
     * @param b
     * @return
     */
    public boolean setShowWelcomeGuideApp(boolean b) {
        return getEditor().putBoolean(KEY_SHOW_WELCOME_GUIDE_APP, b).commit();
    }
    
    public boolean isShowWelcomeVideoGuide() {
        // Third separate welcome flag, also true by default.
        return getPreferences().getBoolean(KEY_SHOW_WELCOME_VIVEO_GUIDE, true);
    }

    /**
     * 设置显示欢迎页
     * 
     * @param b
     * @return
     */
    public boolean setShowWelcomeVideoGuide(boolean b) {
        return getEditor().putBoolean(KEY_SHOW_WELCOME_VIVEO_GUIDE, b).commit();
    }

    /**
     * 是否首次进入发送消息界面
     * 
     * @return
     */
    public boolean isFirstSendMsg() {
        // True until setFirstSendMsg(false) is committed.
        return getPreferences().getBoolean(TAG_IS_FIRST_NEARBY_SEND_LMSG, true);
    }

    /**
     * 设置首次进入发送消息界面
     * 
     * @param b
     * @return
     */
    public boolean setFirstSendMsg(boolean b) {
        return getEditor().putBoolean(TAG_IS_FIRST_NEARBY_SEND_LMSG, b).commit();
    }

    /**
     * 获取图片URL
     * 
     * @return
     */
    public String getHeadUrl() {
        // Returns "" when no URL has been stored.
        return getPreferences().getString(TAG_IMAGEURL, "");
    }

    /**
     * 设置图片url
     * 
     * @param url
     * @return
     */
    public boolean setHeadUrl(String url) {
        Editor editor = getEditor();
        return editor.putString(TAG_IMAGEURL, url).commit();
    }

    /**
     * 欢迎页大图标记过期时间
     * 
     * @return
     */
    public String getExpirationTime() {
        // Stored and returned as a raw string; no parsing or comparison happens here.
        return getPreferences().getString(TAG_WEL_EXPIRATION_TIME, "");
    }

    /**
     * 设置欢迎页大图过期时间
     * 
     * @param expirationTime
     * @return
     */
    public boolean setExpirationTime(String expirationTime) {
        return getEditor().putString(TAG_WEL_EXPIRATION_TIME, expirationTime).commit();
    }

    /**
     * 获取欢迎页大图json
     * 
     * @return
     */
    public String getWelcomeImg() {
        // The JSON is kept as an opaque string; callers parse it.
        return getPreferences().getString(TAG_WELCOME_IMG, "");
    }

    /**
     * 设置欢迎页大图json
     * 
     * @param welcomeImg
     * @return
     */
    public boolean setWelcomeImg(String welcomeImg) {
        return getEditor().putString(TAG_WELCOME_IMG, welcomeImg).commit();
    }

    /**
     * 获取后台轮询时间间隔
     * 
     * @return
     */
    public long getBgLoopTime() {
        // Reads 900 when nothing is stored.
        return getPreferences().getLong(TAG_BG_LOOP_TIME, DEFAULT_BG_LOOP_TIME);
    }

    /**
     * 设置后台轮询时间间隔
     * 
     * @param bgLoopTime
     * @return
     */
    public boolean setBgLoopTime(final long bgLoopTime) {
        // 0 is treated as "unset": setBgLoopTime(0) stores 900, while any other value, negatives
        // included, is stored as given.
        final long value = ((0 == bgLoopTime) ? DEFAULT_BG_LOOP_TIME : bgLoopTime);
        return getEditor().putLong(TAG_BG_LOOP_TIME, value).commit();
    }

    /**
     * 获取前台轮询时间间隔
     * 
     * @return
     */
    public long getLoopTime() {
        // Reads 30 when nothing is stored.
        return getPreferences().getLong(TAG_LOOP_TIME, DEFAULT_LOOP_TIME);
    }

    /**
     * 设置前台轮询时间间隔
     * 
     * @param loopTime
     * @return
     */
    public boolean setLoopTime(final long loopTime) {
        // setLoopTime(0) stores 30; other values pass through unchanged.
        final long value = ((0 == loopTime) ? DEFAULT_LOOP_TIME : loopTime);
        return getEditor().putLong(TAG_LOOP_TIME, value).commit();
    }
    
    /**
     * 是否可以发送消息卡片
     * 
     * @return
     */
    public String getlMsgCard() {
        // A string flag that reads as "0" when never set.
        return getPreferences().getString(TAG_LMSG_CARD, "0");
    }
    
    /**
     * 设置是否可以发送消息卡片
     * 
     * @param msgCard
     * @return
     */
    public boolean setlMsgCard(String msgCard) {
        return getEditor().putString(TAG_LMSG_CARD, msgCard).commit();
    }

    /**
     * 保存boolean值至配置文件
     * 
     * @param key
     * @param value
     */
    public void putBoolean(String key, boolean value) {
        // Unlike the boolean-returning setters, this discards the commit result, so a failed write
        // goes unreported.
        Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // The caller picks the default, unlike getSpBoolean, whose default is fixed at false.
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * 清空某一配置
     * 
     * @param key
     */
    public void remove(String key) {
        Editor editor = getEditor();
        // Removing a key that doesn't exist still commits, with no effect.
        editor.remove(key);
        editor.commit();
    }

    public void putString(String key, String value) {
        Editor editor = getEditor();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        // Returns null, not "", for a missing key, unlike the other string getters.
        return getPreferences().getString(key, null);
    }

    public void putInt(String key, int value) {
        Editor editor = getEditor();
        editor.putInt(key, value);
        // The commit result is discarded, as in putBoolean.
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        // The caller-supplied default is returned when the key is missing.
        return getPreferences().getInt(key, defValue);
    }

    public Object getObject(String key) {
        // A missing key yields "", which decodes to an empty array. The ObjectInputStream
        // constructor then hits end of stream, an IOException swallowed below, so the method
        // returns null. Malformed Base64 throws IllegalArgumentException from decode, which sits
        // before the try and so reaches the caller.
        byte[] base64Bytes = Base64.decode(getPreferences().getString(key, ""), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        Object obj = null;
        try {
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null means missing, unreadable or unknown-class data; callers must check and cast the
        // result themselves.
        return obj;
    }

    /**
     * The object must be Serializable; otherwise writeObject throws NotSerializableException, an
     * IOException, and nothing is stored.
     */
    public void putObject(String key, Object object) {
        Editor editor = getEditor();
        ObjectOutputStream oos;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // A write failure is only printed, and the value stored before stays.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Base64 output is ASCII, so the platform charset doesn't change it. getObject decodes it
        // with the same DEFAULT flag, which accepts the line breaks it inserts.
        String hisBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        editor.putString(key, hisBase64);
        editor.commit();
    }

    public long getPullTime() {
        SharedPreferences preference = getPreferences();
        // A null store gives the current time, but a missing key gives 0.
        return preference == null ? System.currentTimeMillis() : preference.getLong(TAG_GET_PULL_TIME, 0);
    }

    public boolean setPullTime(long time) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putLong(TAG_GET_PULL_TIME, time).commit();
    }

    public String getNewCommentId() {
        SharedPreferences preference = getPreferences();
        // Missing key reads "0", null store reads "".
        return preference == null ? "" : preference.getString(TAG_NEW_COMMENT_ID, "0");
    }

    public boolean setNewCommentId(String id) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putString(TAG_NEW_COMMENT_ID, id).commit();
    }

    public String getNewestThingId() {
        SharedPreferences preference = getPreferences();
        return preference == null ? "" : preference.getString(TAG_NEWEST_THING_ID, "0");
    }

    public boolean setNewestThingId(String id) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putString(TAG_NEWEST_THING_ID, id).commit();
    }

    public String getMsgBoxTweetLastId() {
        SharedPreferences preference = getPreferences();
        return preference == null ? "" : preference.getString(TAG_MSG_BOX_TWEET_LAST_ID, "0");
    }

    public boolean setMsgBoxTweetLastId(String id) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putString(TAG_MSG_BOX_TWEET_LAST_ID, id).commit();
    }

    public int getProvinceId() {
        SharedPreferences preference = getPreferences();
        // -1 means no province stored, in both fallback cases.
        return preference == null ? -1 : preference.getInt(TAG_PROVINCEID, -1);
    }

    public boolean setProvinceId(int provinceId) {
        Editor editor = getEditor();
        // A province id of 0 is refused: it returns false and leaves the old value. Any other id,
        // including -1, is written.
        return editor == null ? false : provinceId == 0 ? false : editor.putInt(TAG_PROVINCEID, provinceId).commit();
    }

    public int getConditionType() {
        // Returns the constant 3 no matter what setConditionType stored.
        return 3;
    }

    public boolean setConditionType(int type) {
        Editor editor = getEditor();
        // When a user is logged in, the argument is ignored: gender 0 stores 2 and any other
        // gender stores 1, so setConditionType(5) for a gender-0 user stores 2. Only without a
        // current user is the argument stored.
        User u = YYApplication.getInstance().getCurrentUser();
        if (null != u) {
            int gender = u.getGender();
            if (0 == gender) {
                type = 2;
            } else {
                type = 1;
            }
        }
        return editor.putInt(KEY_SCREENING_CONDITION, type).commit();
    }

    /**
     * 设置想知多用户是否第一次进
     * 
     * @return
     */
    public boolean setNewThingFirstComeIn() {
        // Can only store true; nothing here resets the flag to false except remove().
        return getEditor().putBoolean(KEY_NEWTHING_FREGMENT_FRIST_COME, true).commit();
    }

    /**
     * 得到想知多用户是否第一次进
     * 
     * @return
     */
    public boolean getNewThingFirstComeIn() {
        // False until setNewThingFirstComeIn has run.
        return getPreferences().getBoolean(KEY_NEWTHING_FREGMENT_FRIST_COME, false);
    }

    public boolean isShowMsgSetSayhelloDialog() {
        SharedPreferences preference = getPreferences();
        // Missing store and missing key both read as false.
        return preference == null ? false : preference.getBoolean(KEY_SHOW_MSG_SET_SAYHELLO, false);
    }

    public boolean setShowMsgSetSayhelloDialog(boolean isShowMsgSetSayhelloDialog) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putBoolean(KEY_SHOW_MSG_SET_SAYHELLO, isShowMsgSetSayhelloDialog)
                .commit();
    }

    public boolean setShowQAMactchingDialog(boolean isShow) {
        Editor editor = getEditor();
        // Stores the flag read back by isShowQAMactchingDialog, which defaults to false.
        return editor == null ? false : editor.putBoolean(KEY_SHOW_MATCHING_DIALOG, isShow)
                .commit();
    }

    public boolean isShowQAMactchingDialog() {
        SharedPreferences preference = getPreferences();
        return preference == null ? false : preference.getBoolean(KEY_SHOW_MATCHING_DIALOG, false);
    }

    public String getTweetTimeDay() {
        SharedPreferences preference = getPreferences();
        // When the key is missing a fixed timestamp string is returned; only a null store gives
        // "".
        return preference == null ? "" : preference.getString(KEY_TWEET_TIME_DAY, "1990-05-27 10:23:46");
    }

    public boolean setTweetTimeDay(String time) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putString(KEY_TWEET_TIME_DAY, time).commit();
    }

    public String getTweetTimeYear() {
        SharedPreferences preference = getPreferences();
        // Same fallback scheme as getTweetTimeDay but under its own key.
        return preference == null ? "" : preference.getString(KEY_TWEET_TIME_YEAR, "1990-05-27 10:23:46");
    }

    public boolean setTweetTimeYear(String time) {
        Editor editor = getEditor();
        return editor == null ? false : editor.putString(KEY_TWEET_TIME_YEAR, time).commit();
    }
    
    /**
     * 添加一个手写信发送的目标的用户id. 点击手写信发送后,会将该用户缓存下来,当用户退出登录时, 会将缓存的用户对话删除.
     * 
     * @param userId 手写信发送目标的用户id
     * @return 是否保存成功
     */
    public boolean addHandWritingLetterTargetUserId(String userId) {
        // Reads the current user's list, then writes either the lone id or the list with the id
        // appended, joined with '+'. Saved "11+22" plus "33" becomes "11+22+33". Adding "22" again
        // writes nothing and returns false. Ids must not contain '+', or they would split apart on
        // the next read.
        LogUtils.d("test", "addHandWritingLetterTargetUserId()");
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            // May be null, since splitIds returns null for a missing or separator-only value; the
            // null check below covers it.
            List<String> savedList = getHandWritingLetterTargetUserIds();
            // 如果之前还没保存过,直接保存
            if (savedList == null || savedList.size() <= 0) {
                LogUtils.d("test", "新规保存: " + userId);
                // The first id is stored without any '+', which splitIds reads back as a one-item
                // list.
                result = editor.putString(generateHandWrittingLetterTargetKey(), userId).commit();
            } else {
                // 之前已经保存过,判断是否已经包含该用户id
                if (!savedList.contains(userId)) {
                    savedList.add(userId);
                    String newStr = linkString(savedList);
                    // linkString returns null only for an empty list, and the list here has at
                    // least the appended id, so the check guards a case this path doesn't reach.
                    if (!TextUtils.isEmpty(newStr)) {
                        LogUtils.d("test", "追加保存: " + newStr);
                        result = editor.putString(generateHandWrittingLetterTargetKey(), newStr).commit();
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * 取出当前用户发送手写信的目标用户列表 (这里需要根据自己的id进行取出,若是张三登录,那张三就取不到李四的目标用户列表)
     * 
     * @return
     */
    public List<String> getHandWritingLetterTargetUserIds() {
        LogUtils.d("test", "getHandWritingLetterTargetUserIds()");
        SharedPreferences preference = getPreferences();
        // An empty list is returned only when the store is null; a missing key makes splitIds
        // return null, so callers must handle both.
        List<String> ids = new ArrayList<String>();
        if (preference != null) {
            // The key depends on whoever is logged in at call time, so switching users switches
            // which list is read.
            String savedIds = preference.getString(generateHandWrittingLetterTargetKey(), null);
            LogUtils.d("test", "savedIds: " + savedIds);
            ids = splitIds(savedIds);
        }
        return ids;
    }
    
    /**
     * 生成手写信发送目标用户存取的key.
     * 
     * @return
     */
    private String generateHandWrittingLetterTargetKey() {
        String result = null;
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            // User id 57 gives "handWritingLetterTargetUserId_57".
            result = KEY_HANDWRITING_LETTER_TARGET_USERID_ + user.getId();
        } else {
            // 默认0,用于记录未登录状态的用户发送手写信时的目标用户id.
            result = KEY_HANDWRITING_LETTER_TARGET_USERID_ + "0";
        }
        LogUtils.d("test", "generateTargetId(): " + result);
        return result;
    }
    
    /**
     * 拼接字符串.
     * 
     * @param userIds
     * @return
     */
    private String linkString(List<String> userIds) {
        // ["a","b"] builds "a+b+", and the trailing '+' is then removed to give "a+b". A null or
        // empty list returns null.
        if (userIds != null && userIds.size() > 0) {
            StringBuffer sb = new StringBuffer();

            for (String userId : userIds) {
                sb.append(userId);
                sb.append("+");
            }

            // 去除掉最末尾的+

            sb.deleteCharAt(sb.length() - 1);

            return sb.toString();
        } else {

            return null;
        }
    }
    
    /**
     * 将字符串分割成id列表.
     * 
     * @param idString
     * @return
     */
    private List<String> splitIds(String idString) {
        List<String> result = null;
        if (idString == null) {
            return null;
        }
        // '+' is a regex quantifier, so it is escaped to split on the literal character. split
        // drops trailing empty strings, so "+++" yields no items at all.
        String[] array = idString.split("\\+");
        if (array != null && array.length > 0) {
            result = new ArrayList<String>();
            for (String item : array) {
                // Empty items from leading or doubled '+' are skipped: "+a++b" becomes [a, b].
                if (!TextUtils.isEmpty(item)) {
                    result.add(item);
                }
            }
            // A value with no real ids, such as "" or "+", returns null rather than an empty list.
            if (result.size() <= 0) {
                return null;
            }
        }
        return result;
    }
}
