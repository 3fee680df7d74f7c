/*
 * Serializable holder for about-screen settings, where only the welcome image getter does any
 * work.
 */
package com.app.model;

import com.app.YYApplication;
import com.yy.util.string.StringUtils;

import java.io.Serializable;

/**
 * 关于界面字段
 *
 *
 */
public class AboutCfg implements Serializable{
	private String securityCenter;
	private String helpAnswer;
	private String welcomeImg;
	// 过期时间
	private String expirationTime;
	private static final long serialVersionUID = -607730656040381013L;

	public String getSecurityCenter() {
		return securityCenter;
	}

	public void setSecurityCenter(String securityCenter) {
		this.securityCenter = securityCenter;
	}

	public String getHelpAnswer() {
		return helpAnswer;
	}

	public void setHelpAnswer(String helpAnswer) {
		this.helpAnswer = helpAnswer;
	}

	public String getWelcomeImg() {
	    if(!StringUtils.isEmpty(welcomeImg)){
		if(!welcomeImg.trim().toLowerCase().startsWith("http")){
		    welcomeImg = YYApplication.getInstance().getInterfaceUrlHost() + "/" + welcomeImg;
		}
	    }
		return welcomeImg;
	}

	public void setWelcomeImg(String welcomeImg) {
	    this.welcomeImg = welcomeImg;
	}
	
	

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }
}
