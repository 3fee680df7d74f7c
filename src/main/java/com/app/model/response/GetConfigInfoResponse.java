/*
 * Bundles eleven configuration groups, each its own object held by reference and null until its
 * setter runs. The class is Serializable with a fixed serialVersionUID, so every config object
 * assigned here must itself be Serializable; a non-null one that is not makes writeObject throw
 * NotSerializableException.
 */
package com.app.model.response;

import com.app.model.AboutCfg;
import com.app.model.DisturbCfg;
import com.app.model.OtherCfg;
import com.app.model.PayMaleCfg;
import com.app.model.PayUrlCfg;
import com.app.model.PopupCfg;
import com.app.model.PushCfg;
import com.app.model.QACfg;
import com.app.model.ReplyCfg;
import com.app.model.SayHelloCfg;
import com.app.model.UGCCfg;

import java.io.Serializable;

public class GetConfigInfoResponse implements Serializable {
	/**
	 * Keeping this constant lets instances written before a compatible field change still be read;
	 * altering it breaks reading those saved instances.
	 */
	private static final long serialVersionUID = -3707575537779530254L;
	/** 关于配置 */
	private AboutCfg aboutCfg;
	/** 其他配置 */
	private OtherCfg otherCfg;
	/** 付费地址配置 */
	private PayUrlCfg payUrlCfg;
	/** 男用户付费配置 */
	private PayMaleCfg payMaleCfg;
	/** 打招呼配置 */
	private SayHelloCfg sayHelloCfg;
	/** 语音回复配置 */
	private ReplyCfg replyCfg;
	/** 免打扰配置 */
	private DisturbCfg disturbCfg;
	/** QA配置 */
	private QACfg qaCfg;
	/** 弹窗配置 */
	private PopupCfg popupCfg;
	/** 动态配置 */
	private UGCCfg ugcCfg;
	/** 推送配置 */
	private PushCfg pushCfg;

	/**
	 * Getters return the held reference itself, so changes made through a returned config object
	 * alter this response's state.
	 */
	public AboutCfg getAboutCfg() {
		return aboutCfg;
	}

	public void setAboutCfg(AboutCfg aboutCfg) {
		this.aboutCfg = aboutCfg;
	}

	public OtherCfg getOtherCfg() {
		return otherCfg;
	}

	public void setOtherCfg(OtherCfg otherCfg) {
		this.otherCfg = otherCfg;
	}

	public PayUrlCfg getPayUrlCfg() {
		return payUrlCfg;
	}

	public void setPayUrlCfg(PayUrlCfg payUrlCfg) {
		this.payUrlCfg = payUrlCfg;
	}

	public PayMaleCfg getPayMaleCfg() {
		return payMaleCfg;
	}

	public void setPayMaleCfg(PayMaleCfg payMaleCfg) {
		this.payMaleCfg = payMaleCfg;
	}

	public SayHelloCfg getSayHelloCfg() {
		return sayHelloCfg;
	}

	public void setSayHelloCfg(SayHelloCfg sayHelloCfg) {
		this.sayHelloCfg = sayHelloCfg;
	}

	public ReplyCfg getReplyCfg() {
		return replyCfg;
	}

	public void setReplyCfg(ReplyCfg replyCfg) {
		this.replyCfg = replyCfg;
	}

	public DisturbCfg getDisturbCfg() {
		return disturbCfg;
	}

	public void setDisturbCfg(DisturbCfg disturbCfg) {
		this.disturbCfg = disturbCfg;
	}

	public QACfg getQaCfg() {
		return qaCfg;
	}

	public void setQaCfg(QACfg qaCfg) {
		this.qaCfg = qaCfg;
	}

	public PopupCfg getPopupCfg() {
		return popupCfg;
	}

	public void setPopupCfg(PopupCfg popupCfg) {
		this.popupCfg = popupCfg;
	}

	public UGCCfg getUgcCfg() {
		return ugcCfg;
	}

	public void setUgcCfg(UGCCfg ugcCfg) {
		this.ugcCfg = ugcCfg;
	}

	public PushCfg getPushCfg() {
		return pushCfg;
	}

	public void setPushCfg(PushCfg pushCfg) {
		this.pushCfg = pushCfg;
	}
}
