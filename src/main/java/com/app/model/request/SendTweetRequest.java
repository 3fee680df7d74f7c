/*
 * Pairs the text of a post with the list of images already uploaded for it.
 */
package com.app.model.request;

import com.app.model.Image;

import java.util.ArrayList;

public class SendTweetRequest {
	/** 内容 */
	private String text;
	/** 已上传的图片 */
	private ArrayList<Image> listImage;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes to that list
	 * show through getListImage.
	 */
	public SendTweetRequest(String text, ArrayList<Image> listImage) {
		this.text = text;
		this.listImage = listImage;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<Image> getListImage() {
		return listImage;
	}

	public void setListImage(ArrayList<Image> listImage) {
		this.listImage = listImage;
	}
}
