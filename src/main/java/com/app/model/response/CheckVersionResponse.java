/*
 * Describes a version check result: an update flag, update type, download URL, notes, release date
 * and new version string, all held as received. The class is Serializable, and since every field
 * is a primitive or a String the whole object serializes without further work.
 */
package com.app.model.response;

import java.io.Serializable;

public class CheckVersionResponse implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2664033657024270833L;
	/** 是否有更新 1:有 0:无 */
	private int isUpdate;
	/** 更新类型 */
	private int type;
	/** 下载地址 */
	private String url;
	/** 更新说明 */
	private String updateInfo;
	/** 发布日期 */
	private String releaseDate;
	/** 新版本号 */
	private String newVersionCode;

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getNewVersionCode() {
		return newVersionCode;
	}

	public void setNewVersionCode(String newVersionCode) {
		this.newVersionCode = newVersionCode;
	}
}
