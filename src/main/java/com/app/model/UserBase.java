/*
 * Profile fields shared by every user view: identity, basic details, location, avatar, membership
 * and status flags, greeting state, and hobby and disposition codes. User extends it, and Search,
 * SeeMe, Tweet, QaMsg, Yuanfen and PushMsg embed it. Int flags use 1 for yes, so unset flags read
 * as no.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户基本资料
 */
public class UserBase implements Serializable {
	private static final long serialVersionUID = 983185480414504407L;
	/** 用户ID */
	private String id;
	/** 昵称 */
	private String nickName;
	/** 年龄 */
	private int age;
	/** 性别 0:男 1:女 */
	private int gender;
	/** 身高 */
	private String height;
	/** 收入 */
	private String income;
	/** 星座 */
	private String constellation;
	/** 婚姻状况 */
	private String maritalStatus;
	/** 所在地区 */
	private Area area;
	/** 头像 */
	private Image image;
	/** 是否认证 1:是 */
	private int isAuthentication;
	/** 星级 */
	private int level;
	/** 是否VIP 1:是 */
	private int isVipUser;
	/** 是否包月 1:是 */
	private int isMonthly;
	/** 是否豆币用户 1:是 */
	private int isBeanUser;
	/** 是否加锁 1:是 */
	private int isLock;
	/** 是否打过招呼 */
	private boolean isSayHello;
	/** 兴趣爱好 */
	private ArrayList<Integer> listHobby;
	/** 性格 */
	private ArrayList<Integer> listDisposition;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public int getAge() {
		return age;
	}

	public int getGender() {
		return gender;
	}

	public String getHeight() {
		return height;
	}

	public String getIncome() {
		return income;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getIsAuthentication() {
		return isAuthentication;
	}

	public int getLevel() {
		return level;
	}

	public int getIsVipUser() {
		return isVipUser;
	}

	public int getIsMonthly() {
		return isMonthly;
	}

	public void setIsMonthly(int isMonthly) {
		this.isMonthly = isMonthly;
	}

	public int getIsBeanUser() {
		return isBeanUser;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public boolean isSayHello() {
		return isSayHello;
	}

	public void setSayHello(boolean isSayHello) {
		this.isSayHello = isSayHello;
	}

	public ArrayList<Integer> getListHobby() {
		return listHobby;
	}

	public ArrayList<Integer> getListDisposition() {
		return listDisposition;
	}
}
