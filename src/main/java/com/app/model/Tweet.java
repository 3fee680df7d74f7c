/*
 * One feed post with its author's profile, text, time, images, like and comment counts, status
 * flags, and optional topic and question data. The int flags use 1 for yes, so the default 0 reads
 * as no. Setters cover values that change after a user action, such as the like state and counts.
 * The ID, author, tag and topic fields are read-only.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态（鲜事）
 */
public class Tweet implements Serializable {
	private static final long serialVersionUID = 1139311216596847353L;
	/** 动态ID */
	private String id;
	private UserBase userBase;
	/** 内容 */
	private String text;
	/** 时间 */
	private String time;
	/** 图片 */
	private ArrayList<Image> listImage;
	/** 是否赞过 1:是 */
	private int isPraise;
	/** 赞数 */
	private long praiseNum;
	/** 评论数 */
	private int commentNum;
	/** 是否精选 1:是 */
	private int isSelect;
	/** 是否打过招呼 1:是 */
	private int isSayHello;
	/** 是否关注 1:是 */
	private int isFollow;
	/** 标签 */
	private Tag tag;
	/** 话题ID */
	private int topicId;
	/** 话题名称 */
	private String topicTitle;
	/** 话题描述 */
	private String topicText;
	/** 话题参与数 */
	private int topicReplyNum;
	/** 问答 */
	private QaQuestion qaQuestion;

	public String getId() {
		return id;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<Image> getListImage() {
		return listImage;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setListImage(ArrayList<Image> listImage) {
		this.listImage = listImage;
	}

	public int getIsPraise() {
		return isPraise;
	}

	/**
	 * Nothing links the flag and the count, so toggling a like needs both setIsPraise and
	 * setPraiseNum to keep them consistent.
	 */
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public long getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public Tag getTag() {
		return tag;
	}

	public int getTopicId() {
		return topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public String getTopicText() {
		return topicText;
	}

	public int getTopicReplyNum() {
		return topicReplyNum;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}
}
