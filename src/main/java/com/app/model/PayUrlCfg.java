/*
 * Serializable holder of payment page addresses such as bean, VIP, monthly, service, insurance,
 * one-yuan, contact and welfare URLs; every getter returns the stored string unchanged and every
 * setter stores its argument without any check, so null or empty values pass straight through.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 本地化支付URL界面字段
 *
 *
 */
public class PayUrlCfg implements Serializable{
	
	/**
	 * Fixed so that serialized copies stay readable after compatible field changes; changing it
	 * makes previously serialized forms fail to load.
	 */
	private static final long serialVersionUID = 3659402009306826483L;
	
	private String userStateUrl; //用户状态描述地址
	private String buyBeanUrl; //豆寄典URL
	private String buyVipUrl; //爱情保险柜URL
	private String buyMonthlyUrl;//包月URL
	/**简约支付
	 */
	private String simpleInfoUrl;

	private String buyServiceUrl;//购买真心服务URL
	private String buyInsuranceUrl;//购买爱情保险柜人民币页面URL
	private String oneYuanBuyUrl;//1元购dialog界面链接
	private String showContactBuyUrl;//我要显示豆寄典
	/**
	 * buyMsgHelp carries no Url suffix but is stored and read exactly like the other strings.
	 */
	private String buyMsgHelp;
	private String buyWelfare;//购买福利URL
	
	
	public String getBuyWelfare() {
		return buyWelfare;
	}

	public void setBuyWelfare(String buyWelfare) {
		this.buyWelfare = buyWelfare;
	}

	public String getUserStateUrl() {
        return userStateUrl;
    }

    public void setUserStateUrl(String userStateUrl) {
        this.userStateUrl = userStateUrl;
    }
	
	public String getBuyServiceUrl() {
		return buyServiceUrl;
	}

	public void setBuyServiceUrl(String buyServiceUrl) {
		this.buyServiceUrl = buyServiceUrl;
	}

	public String getBuyBeanUrl() {
		return buyBeanUrl;
	}

	public void setBuyBeanUrl(String buyBeanUrl) {
		this.buyBeanUrl = buyBeanUrl;
	}

	public String getBuyVipUrl() {
		return buyVipUrl;
	}

	public void setBuyVipUrl(String buyVipUrl) {
		this.buyVipUrl = buyVipUrl;
	}

	public String getBuyMonthlyUrl() {
		return buyMonthlyUrl;
	}

	public void setBuyMonthlyUrl(String buyMonthlyUrl) {
		this.buyMonthlyUrl = buyMonthlyUrl;
	}

	public String getSimpleInfoUrl() {
		return simpleInfoUrl;
	}

	public void setSimpleInfoUrl(String simpleInfoUrl) {
		this.simpleInfoUrl = simpleInfoUrl;
	}

	public String getBuyInsuranceUrl() {
		return buyInsuranceUrl;
	}

	public void setBuyInsuranceUrl(String buyInsuranceUrl) {
		this.buyInsuranceUrl = buyInsuranceUrl;
	}

	public String getOneYuanBuyUrl() {
		return oneYuanBuyUrl;
	}

	public void setOneYuanBuyUrl(String oneYuanBuyUrl) {
		this.oneYuanBuyUrl = oneYuanBuyUrl;
	}

	public String  getShowContactBuyUrl()
	{
		return showContactBuyUrl;
	}
	public void setShowContactBuyUrl(String url)
	{
	this.showContactBuyUrl=url;
	}

	public String getBuyMsgHelp() {
		return buyMsgHelp;
	}

	public void setBuyMsgHelp(String buyMsgHelp) {
		this.buyMsgHelp = buyMsgHelp;
	}

	
	
	

}
