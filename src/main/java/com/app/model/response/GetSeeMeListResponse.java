/*
 * Holds one page of viewers with the paging figures: total count, page size and page number.
 */
package com.app.model.response;

import com.app.model.SeeMe;

import java.util.ArrayList;

public class GetSeeMeListResponse {
	/** 总数 */
	private int totalCount;
	/** 每页条数 */
	private int pageSize;
	/** 页码 */
	private int pageNum;
	/** 看过我的列表 */
	private ArrayList<SeeMe> listSeeMe;

	/**
	 * The page count follows from these figures: with totalCount 45 and pageSize 20 there are 3
	 * pages, the last holding 5 entries; nothing here computes it.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public ArrayList<SeeMe> getListSeeMe() {
		return listSeeMe;
	}

	public void setListSeeMe(ArrayList<SeeMe> listSeeMe) {
		this.listSeeMe = listSeeMe;
	}
}
