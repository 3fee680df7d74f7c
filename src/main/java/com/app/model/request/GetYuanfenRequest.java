/*
 * Paged request for match-suggestion members in a region, holding an Area plus a page number and
 * size.
 */
package com.app.model.request;

import com.app.model.Area;

public class GetYuanfenRequest {
	/** 地区 */
	private Area area;
	/** 页码 */
	private int pageNum;
	/** 每页条数 */
	private int pageSize;

	/**
	 * The Area is stored by reference, so later changes to that object show up in this request.
	 */
	public GetYuanfenRequest(Area area, int pageNum, int pageSize) {
		this.area = area;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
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
