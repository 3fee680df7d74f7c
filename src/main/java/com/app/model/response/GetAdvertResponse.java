/*
 * Holds the list of adverts and the rotation interval between them.
 */
package com.app.model.response;

import com.app.model.Advert;

import java.util.ArrayList;

public class GetAdvertResponse {
	/** 广告列表 */
	private ArrayList<Advert> listAdv;
	/** 轮播间隔 */
	private long interval;

	public ArrayList<Advert> getListAdv() {
		return listAdv;
	}

	public void setListAdv(ArrayList<Advert> listAdv) {
		this.listAdv = listAdv;
	}

	/**
	 * No unit for the interval is given in this class; it reads 0 until set.
	 */
	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
