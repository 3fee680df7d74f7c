/*
 * Discussion topic with an ID, name, description, image, link, type and participant count. A type
 * of qa marks a question topic. The ID, name, text and reply count have setters, so a Topic can be
 * built or updated in client code, while the image, link and type stay as loaded.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 话题
 */
public class Topic implements Serializable {
	private static final long serialVersionUID = 773687209217472831L;
	/** 话题ID */
	private String id;
	/** 名称 */
	private String name;
	/** 描述 */
	private String text;
	/** 图片 */
	private String imgUrl;
	/** 链接 */
	private String linkUrl;
	/** 类型，qa为问答话题 */
	private String type;
	/** 参与数 */
	private int replyNum;

	/**
	 * The ID is a String here, while Tweet.topicId is an int, so matching the two needs a
	 * conversion.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getType() {
		return type;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}
}
