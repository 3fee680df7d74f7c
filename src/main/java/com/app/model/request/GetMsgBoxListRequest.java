/*
 * Paged request for the message box list, with a page number and size passed to the constructor
 * and changeable to step through pages.
 */
package com.app.model.request;

public class GetMsgBoxListRequest {
	/** 页码 */
	private int pageNum;
	/** 每页条数 */
	private int pageSize;

	public GetMsgBoxListRequest(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
