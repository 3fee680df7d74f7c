/*
 * Serializable holder for miscellaneous server settings: recommend, coupon and QQ-verify
 * addresses, a coupon state and a message-list heart flag.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 其他配置字段
 *
 *
 */
public class OtherCfg implements Serializable {
    private static final long serialVersionUID = -8090822078369273728L;
    private String recommendUrl;//随机推荐URL
    // 优惠券的状态（新手优惠券:1；充值优惠券:2）    
    private int couponState;
    // 优惠券的url
    private String couponUrl;
    private String verifyQQUrl;//设置验证qq跳转URL

    public String getVerifyQQUrl() {
        return verifyQQUrl;
    }

    public void setVerifyQQUrl(String verifyQQUrl) {
        this.verifyQQUrl = verifyQQUrl;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public int getCouponState() {
        return couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }
    
    public int getMsgListHeartFlag(){
		  return msgListHeartFlag;
	 }

	public void setMsgListHeartFlag(int msgListHeartFlag) {
		this.msgListHeartFlag = msgListHeartFlag;
	}

	/**
	 * True only for a flag of exactly 1; the default 0 and any other value, such as 2, read as
	 * disabled.
	 */
	public boolean isMsgListHeartEnable(){
		 return this.msgListHeartFlag == 1;  
	}
	
	/**
	 * Declared after the methods that use it, which Java allows for fields; it starts at 0 until
	 * the setter runs.
	 */
	private int msgListHeartFlag;
    
    
}
