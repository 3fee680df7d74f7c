/*
 * Full profile of the signed-in user. It extends UserBase with account data, personal details,
 * verification flags, a photo album and partner preferences. Its serialVersionUID is separate from
 * UserBase's, and serialization checks each class's value on its own.
 */
package com.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户完整资料
 */
public class User extends UserBase {
	private static final long serialVersionUID = 4222061168449295017L;
	/** 账号 */
	private String account;
	/** 密码 */
	private String password;
	/** 生日 */
	private String birthday;
	/** 血型 */
	private int bloodType;
	/** 体重 */
	private String weight;
	/** 职业 */
	private String work;
	/** 审核中的昵称 */
	private String nameState;
	/** 籍贯 */
	private Area nativePlace;
	/** 绑定的手机号 */
	private String mobile;
	/** 资料完整度（百分比） */
	private int infoLevel;
	/** 豆币数 */
	private int beanCurrencyCount;
	/** 是否红娘服务用户 1:是 */
	private int isMatchmakerUser;
	/** 是否身份认证 1:是 */
	private int isVerifyIdentity;
	/** 是否手机认证 1:是 */
	private int isVerifyMobile;
	/** 是否QQ验证 1:是 */
	private int isVerifyQQ;
	/** 相册 */
	private List<Image> listImage;
	/** 喜欢的类型 */
	private CareAbout careAbout;
	/** 征友条件 */
	private MatcherInfo matcherInfo;

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getBloodType() {
		return bloodType;
	}

	public String getWeight() {
		return weight;
	}

	public String getWork() {
		return work;
	}

	public String getNameState() {
		return nameState;
	}

	public Area getNativePlace() {
		return nativePlace;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getInfoLevel() {
		return infoLevel;
	}

	public int getBeanCurrencyCount() {
		return beanCurrencyCount;
	}

	public int getIsMatchmakerUser() {
		return isMatchmakerUser;
	}

	public int getIsVerifyIdentity() {
		return isVerifyIdentity;
	}

	public int getIsVerifyMobile() {
		return isVerifyMobile;
	}

	public void setIsVerifyMobile(int isVerifyMobile) {
		this.isVerifyMobile = isVerifyMobile;
	}

	public int getIsVerifyQQ() {
		return isVerifyQQ;
	}

	/**
	 * The verification flags use 1 for verified; the default 0 reads as unverified.
	 */
	public void setIsVerifyQQ(int isVerifyQQ) {
		this.isVerifyQQ = isVerifyQQ;
	}

	public List<Image> getListImage() {
		return listImage;
	}

	public void setListImage(List<Image> listImage) {
		this.listImage = listImage;
	}

	public CareAbout getCareAbout() {
		return careAbout;
	}

	public void setCareAbout(CareAbout careAbout) {
		this.careAbout = careAbout;
	}

	public MatcherInfo getMatcherInfo() {
		return matcherInfo;
	}

	public void setMatcherInfo(MatcherInfo matcherInfo) {
		this.matcherInfo = matcherInfo;
	}
}
