/*
 * Drives a WeChat payment through WXPay on a device without WeChat, then reads the member back
 * from the API to show that the attempt changed nothing.
 */
package com.app.tencent;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;

import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.response.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat pay with no WeChat on the device: the attempt is refused and the member stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayTest {

    @Test
    public void payAttemptLeavesMemberUnpaid() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        WXPay pay = WXPay.getInstance(YYApplication.getInstance());
        // 1 is the check result this environment gives, and pay is still called afterwards to show
        // that it leaves the member unchanged.
        assertEquals(1, pay.check());
        pay.pay("{\"code\":0,\"orderId\":\"o1\",\"prepayid\":\"p1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\","
                + "\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}");
        // Reads the member back through a background login, so the assertion sees what the API
        // returns after the pay attempt, not what the screen shows.
        LoginResponse me = (LoginResponse) call(cb -> RequestApiData.getInstance().bgLogin(LoginResponse.class, cb));
        assertEquals(0, me.getUser().getIsMonthly());
    }
}
