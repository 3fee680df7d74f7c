/*
 * Holds the single Image returned after an upload; it is null until set.
 */
package com.app.model.response;

import com.app.model.Image;

public class UploadImgResponse {
	/** 上传后的图片 */
	private Image image;

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
