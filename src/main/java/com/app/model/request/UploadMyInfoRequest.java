/*
 * Collects the profile fields to upload: nickname, numeric codes for work and income, height,
 * lists of hobby and disposition codes, and nested CareAbout, Area and MatcherInfo objects. It has
 * no constructor, so an instance starts empty and is filled through setters; any field never set
 * reads 0 or null.
 */
package com.app.model.request;

import com.app.model.Area;
import com.app.model.CareAbout;
import com.app.model.MatcherInfo;

import java.util.ArrayList;

public class UploadMyInfoRequest {
	/** 昵称 */
	private String nickName;
	/** 职业ID */
	private int work;
	/** 身高 */
	private int height;
	/** 收入ID */
	private int income;
	/** 兴趣爱好ID */
	private ArrayList<Integer> listHobby;
	/** 性格ID */
	private ArrayList<Integer> listDisposition;
	/** 在意的方面 */
	private CareAbout careAbout;
	/** 地区 */
	private Area area;
	/** 征友条件 */
	private MatcherInfo matcherInfo;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getWork() {
		return work;
	}

	public void setWork(int work) {
		this.work = work;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	/**
	 * The hobby and disposition lists hold Integer IDs and are stored by reference, so a caller
	 * changing its list after setting it changes this request too.
	 */
	public ArrayList<Integer> getListHobby() {
		return listHobby;
	}

	public void setListHobby(ArrayList<Integer> listHobby) {
		this.listHobby = listHobby;
	}

	public ArrayList<Integer> getListDisposition() {
		return listDisposition;
	}

	public void setListDisposition(ArrayList<Integer> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public CareAbout getCareAbout() {
		return careAbout;
	}

	public void setCareAbout(CareAbout careAbout) {
		this.careAbout = careAbout;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public MatcherInfo getMatcherInfo() {
		return matcherInfo;
	}

	public void setMatcherInfo(MatcherInfo matcherInfo) {
		this.matcherInfo = matcherInfo;
	}
}
