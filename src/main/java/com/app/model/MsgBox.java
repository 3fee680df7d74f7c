/*
 * Describes one entry of the message list, stored in db_msg_box with uid as its key, so the table
 * holds at most one row per uid. It keeps the latest message text or audio, read, follow and
 * blacklist flags, filter flags, several counters and the other user as both a UserBase and a JSON
 * string. itemType tells list code what kind of row this is, while type is the field that
 * isSendHandWritingLetter tests.
 */
package com.app.model;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * 消息提示（MsgBox），实体对象
 *
 *
 */
@Table(name = "db_msg_box")
public class MsgBox implements Serializable {

    private static final long serialVersionUID = 2722557602247940860L;
    /**
     * Primary key of db_msg_box; the separate id field below is an ordinary column, not the key.
     */
    @Id(column = "uid")
    private String uid;
    private String ownedUid;
    private String id;
    private String time;
    private String msg;
    private String audioUrl;
    private long audioTime;
    private int type;
    private int diffProvinces;//0代表关闭，1代表打开
    /**
     * Stored as ints like diffProvinces and left at 0 until set.
     */
    private int noConformAge;
    private int noVerifyIdentity;
    private int noHeadImg;
    private int isRead;
    private int isShowMsgGuide = 0;//1代表显示心动模式(第一屏的上方条目）
    private int isFollow;
    private int isBlackList;
    
    /**
     * Two forms of the other user; setting one does not update the other.
     */
    private UserBase userBase;
    private String userJson;
    private boolean showHeart = false;
    private int itemType = RECEIVE_CHAT_MESSAGE_ITEM;//区分消息界面不同条目的类型,会话，推荐等
    /**
     * Per-kind counters, all 0 until set; QAMsgCount also starts at 0 as an int field default.
     */
    private int sayHelloMsgCount = 0;
    private int QAMsgCount;
    private int newThingMsgCount = 0;
    
    private String matchInfo = null;
    
    /**
     * Values for itemType; a new box defaults to 2, a chat row. The value 11 below is compared
     * with type, not with itemType.
     */
    public static final int RECEIVEE_CHAT_MESSAG_COUNT_ITEM = 1;//区分会话条目
    public static final int RECEIVE_CHAT_MESSAGE_ITEM = 2;//区分会话条目
    public static final int RECEIVE_MESSAGE_RECOMMEND_TITLE_ITEM = 3;//区分推荐条目
    public static final int RECEIVE_MESSAGE_RECOMMEND_ITEM = 4;//区分推荐条目
    public static final int RECEIVE_MESSAGE_NEW_THING_ITEM = 5;
    public static final int RECEIVE_MESSAGE_QA_ITEM = 6;
    //手写信
    public static final int RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER = 11;
    public String getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public int getQAMsgCount() {
        return QAMsgCount;
    }

    /**
     * The parameter differs from the field only in letter case, so the two names are distinct and
     * the bare assignment writes the field.
     */
    public void setQAMsgCount(int qAMsgCount) {
        QAMsgCount = qAMsgCount;
    }

    public int getNewThingMsgCount() {
        return newThingMsgCount;
    }

    public void setNewThingMsgCount(int newThingMsgCount) {
        this.newThingMsgCount = newThingMsgCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * True only when type, not itemType, equals 11; a box whose itemType is 11 but whose type
     * holds another value returns false.
     */
    public boolean isSendHandWritingLetter(){
        return type == RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public String getOwnedUid() {
        return ownedUid;
    }

    public void setOwnedUid(String ownedUid) {
        this.ownedUid = ownedUid;
    }

    public int getNoHeadImg() {
        return noHeadImg;
    }

    public void setNoHeadImg(int noHeadImg) {
        this.noHeadImg = noHeadImg;
    }

    public int getDiffProvinces() {
        return diffProvinces;
    }

    public void setDiffProvinces(int diffProvinces) {
        this.diffProvinces = diffProvinces;
    }

    public int getNoConformAge() {
        return noConformAge;
    }

    public void setNoConformAge(int noConformAge) {
        this.noConformAge = noConformAge;
    }

    public int getNoVerifyIdentity() {
        return noVerifyIdentity;
    }

    public void setNoVerifyIdentity(int noVerifyIdentity) {
        this.noVerifyIdentity = noVerifyIdentity;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public int getIsShowMsgGuide() {
        return isShowMsgGuide;
    }

    public void setIsShowMsgGuide(int isShowMsgGuide) {
        this.isShowMsgGuide = isShowMsgGuide;
    }

    public boolean isShowHeart() {
        return showHeart;
    }

    public void setShowHeart(boolean showHeart) {
        this.showHeart = showHeart;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSayHelloMsgCount() {
        return sayHelloMsgCount;
    }

    public void setSayHelloMsgCount(int sayHelloMsgCount) {
        this.sayHelloMsgCount = sayHelloMsgCount;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsBlackList() {
        return isBlackList;
    }

    public void setIsBlackList(int isBlackList) {
        this.isBlackList = isBlackList;
    }
    
    
}
