/*
 * Holds the fields of a login call. At construction it fills the platform version, the account's
 * login count and the uid from local sources.
 */
package com.app.model.request;

import android.text.TextUtils;

import com.app.util.JumpStrategy;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;

public class LoginRequest {
	/** 账号 */
	private String account;
	/** 密码 */
	private String password;
	/** 自动登陆还是手动登陆 */
	private int loginType;
	/** 平台信息 */
	private int verType = 0;
    /**
     * 用户ID，传入值减去1000000，为空时取该账号保存的ID
     */
    private String uid;
    /**
     * 登录次数
     */
    private int loginTimes;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(int loginTimes) {
        this.loginTimes = loginTimes;
    }

    public LoginRequest(String account, String password, int loginType, String uid) {
		super();
		this.account = account;
		this.password = password;
		this.loginType = loginType;
        try {
            // An empty uid falls back to the one saved for this account; otherwise 1000000 is
            // subtracted, e.g. "1000123" becomes "123". A non-numeric uid makes parseInt throw,
            // the trace is printed and uid stays null, while construction goes on.
            this.uid = TextUtils.isEmpty(uid) ? YYPreferences.getInstance().getSpecificUid(account) : String.valueOf(Integer.parseInt(uid) - 1000000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		// The field's default of 0 is always replaced here by the value from Tools.getVerType().
		this.verType = Tools.getVerType();
        // The count comes from JumpStrategy and is looked up per account.
        this.loginTimes = JumpStrategy.getLoginTimes(account);
    }

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getVerType() {
		return verType;
	}

	public void setVerType(int verType) {
		this.verType = verType;
	}
}
