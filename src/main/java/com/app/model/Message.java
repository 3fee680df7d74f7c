/*
 * Describes one chat message stored in the db_message table with msg_id as its key, carrying text,
 * image, audio, mask and cover addresses plus a send state. System-message parts appear both as
 * objects and as JSON strings, and the reply list likewise has a string twin. Equality and hashing
 * follow the id when one is set, and clone gives a shallow copy.
 */
package com.app.model;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;
import com.yy.util.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name="db_message")
public class Message implements Serializable, Cloneable{
	private static final long serialVersionUID = 3854531427023969132L;
	/**
	 * Values for sendType; a newly built message starts at SEND_SUCCESS, not at SEND_LAODING.
	 */
	public static final int SEND_LAODING = 1;
	public static final int SEND_SUCCESS = 2;
	public static final int SEND_FAILURE = 3;
	/**
	 * The msg_id column is the table key, so a stored message is identified by this string.
	 */
	@Id(column="msg_id")
	private String id;
	private String uid;
	private String imageUrl;
	private String content;
	private String audioUrl;
	private long audioTime;
	private String createDate;
	private String previousTime; //前面一条消息的时间,临时字段
	private String maskUrl;
	private String coverUrl;
	private int msgType;
	private int sendType = SEND_SUCCESS; //发送的类型,默认为发送成功
	private boolean isAudioUnread = false; //语音是否已读，false表示已经读 ，true表示未读
	private boolean isLocationText = false;
	//系统消息定义
	private int bottleType;
	private String msgHint;
	private String msgTail;
	private TweetMsg tweetMsg;
	private QaQuestion qaQuestion;
	private HaveAnswer haveAnswer;
	/**
	 * String forms of the three objects above; each has its own setter, so nothing keeps an object
	 * and its JSON in step.
	 */
	private String tweetMsgJson;
	private String qaQuestionJson;
	private String haveAnswerJson;
	private String userInfo;
	private int isSayHelloMsg;
	//系统消息定义*****
	
	//真实心动会消息字段
	private String matchInfo;
	/**
	 * Reply texts; listReplyJson below is set separately and is not derived from this list.
	 */
	private ArrayList<String> listReply;
	private String listReplyJson;
	//真实心动会消息字段*****

    public String getMaskUrl() {
        return maskUrl;
    }

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }

    public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public int getSendType() {
		return sendType;
	}
	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
	public boolean isAudioUnread() {
		return isAudioUnread;
	}
	public void setAudioUnread(boolean isAudioUnread) {
		this.isAudioUnread = isAudioUnread;
	}
	public String getPreviousTime() {
		return previousTime;
	}
	public void setPreviousTime(String previousTime) {
		this.previousTime = previousTime;
	}
	public boolean isLocationText() {
		return isLocationText;
	}
	public void setLocationText(boolean isLocationText) {
		this.isLocationText = isLocationText;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * @return the msgType
	 */
	public int getMsgType() {
		return msgType;
	}
	/**
	 * @param msgType the msgType to set
	 */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	/**
	 * @return the audioTime
	 */
	public long getAudioTime() {
		return audioTime;
	}
	/**
	 * @param audioTime the audioTime to set
	 */
	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}
	@Override
	public boolean equals(Object o) {
		// When this message has a non-empty id, equality is id equality alone: two messages with
		// id 7 match even with different content, and one whose id is null never matches. Without
		// an id, Object.equals decides, so only the same instance matches.
		if (o instanceof Message) {
			Message u = (Message)o;
			if (!StringUtils.isEmpty(id)) {
				return id.equals(u.getId());
			}
		}
		return super.equals(o);
	}

	@Override
	public String toString() {
		// Prints only id, uid, content and createDate, e.g. [id=7, uid=3, content=hi,
		// createDate=null].
		StringBuilder sb = new StringBuilder();
		sb.append("[id=");
		sb.append(id);
		sb.append(", uid=");
		sb.append(uid);
		sb.append(", content=");
		sb.append(content);
		sb.append(", createDate=");
		sb.append(createDate);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public Message clone() throws CloneNotSupportedException {
		// Object.clone copies fields one by one, so the copy shares tweetMsg, qaQuestion,
		// haveAnswer and the listReply list with the original; changing one of those through
		// either object changes both.
		return (Message) super.clone();
	}

	/**
	 * Hashes the id that equals compares; without an id equals is identity, so the identity hash
	 * is kept.
	 */
	@Override
	public int hashCode() {
        return StringUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
	}

    public String getMsgHint() {
        return msgHint;
    }

    public void setMsgHint(String msgHint) {
        this.msgHint = msgHint;
    }

    public int getBottleType() {
        return bottleType;
    }

    public void setBottleType(int bottleType) {
        this.bottleType = bottleType;
    }

    public String getMsgTail() {
        return msgTail;
    }

    public void setMsgTail(String msgTail) {
        this.msgTail = msgTail;
    }

    public TweetMsg getTweetMsg() {
        return tweetMsg;
    }

    public void setTweetMsg(TweetMsg tweetMsg) {
        this.tweetMsg = tweetMsg;
    }

    public QaQuestion getQaQuestion() {
        return qaQuestion;
    }

    public void setQaQuestion(QaQuestion qaQuestion) {
        this.qaQuestion = qaQuestion;
    }

    public HaveAnswer getHaveAnswer() {
        return haveAnswer;
    }

    public void setHaveAnswer(HaveAnswer haveAnswer) {
        this.haveAnswer = haveAnswer;
    }

    public String getTweetMsgJson() {
        return tweetMsgJson;
    }

    public void setTweetMsgJson(String tweetMsgJson) {
        this.tweetMsgJson = tweetMsgJson;
    }

    public String getQaQuestionJson() {
        return qaQuestionJson;
    }

    public void setQaQuestionJson(String qaQuestionJson) {
        this.qaQuestionJson = qaQuestionJson;
    }

    public String getHaveAnswerJson() {
        return haveAnswerJson;
    }

    public void setHaveAnswerJson(String haveAnswerJson) {
        this.haveAnswerJson = haveAnswerJson;
    }

    public int getIsSayHelloMsg() {
        return isSayHelloMsg;
    }

    public void setIsSayHelloMsg(int isSayHelloMsg) {
        this.isSayHelloMsg = isSayHelloMsg;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public ArrayList<String> getListReply() {
        return listReply;
    }

    public void setListReply(ArrayList<String> listReply) {
        this.listReply = listReply;
    }

    public String getListReplyJson() {
        return listReplyJson;
    }

    public void setListReplyJson(String listReplyJson) {
        this.listReplyJson = listReplyJson;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    
    

}
