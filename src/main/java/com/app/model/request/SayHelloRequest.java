/*
 * Carries the parameters of a greeting request. Both constructors also fill num from the
 * application's shared greeting counter.
 */
package com.app.model.request;

import com.app.YYApplication;
import com.app.util.Tools;

public class SayHelloRequest {
    /** 会员ID */
    private String uid;
    /** 打招呼类型 */
    private int sayHelloType;
    /** 打招呼序号 */
    private int sayHelloNum;
    /** 当前打招呼计数 */
    private int num;

    /**默认打招呼*/
    public SayHelloRequest(String uid, int sayHelloType) {
        // sayHelloNum stays at its default 0 with this constructor.
        this.uid = uid;
        this.sayHelloType = sayHelloType;
        setSayHelloNum();
    }

	public SayHelloRequest(String uid, int sayHelloType, int sayHelloNum) {
		this.uid = uid;
		this.sayHelloType = sayHelloType;
        this.sayHelloNum = sayHelloNum;
        setSayHelloNum();
	}

    /**
     * Fills num and leaves sayHelloNum untouched. For paying users and any type but 5, it reads
     * the application's current count, and a count of 0 is raised to 1 and written back, so the
     * first request carries 1. In all other cases num stays 0.
     */
    private void setSayHelloNum() {
        if (Tools.isPay() && sayHelloType != 5) {
            YYApplication application = YYApplication.getInstance();
            num = application.getCurrentSayHelloNum();
            if (num == 0) {
                num++;
                application.setCurrentSayHelloNum(num);
            }
        }
    }

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getSayHelloType() {
		return sayHelloType;
	}

	public void setSayHelloType(int sayHelloType) {
		this.sayHelloType = sayHelloType;
	}

	public int getSayHelloNum() {
		return sayHelloNum;
	}

	public void setSayHelloNum(int sayHelloNum) {
		this.sayHelloNum = sayHelloNum;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
