/*
 * Tests phone verification from the integrity page. A code is requested, a wrong code is refused,
 * and the right one fills a star, changes the button text and lets the identity step skip the
 * phone check. A second test moves a number bound to another account over to the current one. The
 * helpers count stars by the drawable each was created from, click a button and wait for the toast
 * it causes, and request a code and read it from the toast text.
 */
package com.app.ui.activity;

import static com.app.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 10: the integrity page, phone verification with its code, and the bound number. */
@RunWith(RobolectricTestRunner.class)
public class IntegrityAuthActivityTest {

    /**
     * Counts the stars whose background was created from star_02; any other background counts as
     * empty.
     */
    static int filledStars(IntegrityAuthActivity a) {
        LinearLayout stars = (LinearLayout) a.findViewById(R.id.intergrity_level_star);
        int n = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            if (shadowOf(stars.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.star_02) n++;
        }
        return n;
    }

    static String toastAfter(View button) throws Exception {
        // Reset first, so only a toast raised by this click ends the wait; returns that toast's
        // text.
        ShadowToast.reset();
        button.performClick();
        runUntil("toast", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneVerifiedWithItsCodeFillsTheStarAndShowsTheNumber() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        Intent open = new Intent(YYApplication.getInstance(), IntegrityAuthActivity.class).putExtra("from", "mySpace");
        IntegrityAuthActivity a = Robolectric.buildActivity(IntegrityAuthActivity.class, open).setup().get();
        assertEquals(0, filledStars(a));
        TextView phoneButton = (TextView) a.findViewById(R.id.phone_auth_button);
        assertEquals("去认证", phoneButton.getText().toString());

        a.findViewById(R.id.phone_auth_layout).performClick();
        PhoneAuthActivity p = Robolectric.buildActivity(PhoneAuthActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, p.findViewById(R.id.authed_information).getVisibility());
        // The code is parsed out of a toast, so the six-digit length checks what was parsed.
        String code = code(p, "13800138000");
        assertEquals(6, code.length());

        EditText codeText = (EditText) p.findViewById(R.id.security_id_edittext);
        // Uses a code that is surely different from the real one: 654321 when the real code
        // happens to be 123456, else 123456.
        codeText.setText(code.equals("123456") ? "654321" : "123456");
        assertEquals("验证码错误", toastAfter(p.findViewById(R.id.submit_button)));
        assertFalse(p.isFinishing());

        codeText.setText(code);
        // The right code gives the success toast, closes the phone page and updates the integrity
        // page without reopening it.
        assertEquals("手机验证成功", toastAfter(p.findViewById(R.id.submit_button)));
        assertTrue(p.isFinishing());
        assertEquals("重新认证", phoneButton.getText().toString());
        assertEquals(1, filledStars(a));

        // the identity step now skips the phone
        a.findViewById(R.id.identity_auth_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IdtentityAuthBeforeActivity.class.getName(), next.getComponent().getClassName());
        IdtentityAuthBeforeActivity before = Robolectric.buildActivity(IdtentityAuthBeforeActivity.class, next).setup().get();
        // With the phone already verified, the identity page hides the phone-number step and shows
        // the photo upload step.
        assertEquals(View.GONE, before.findViewById(R.id.setting_identity_auth_check_phone_number_layout).getVisibility());
        assertEquals(View.VISIBLE, before.findViewById(R.id.setting_identity_auth_upload_user_icon_layout).getVisibility());

        // A new phone page opened after verification shows the bound number in its info line.
        p = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
        assertEquals("手机号码:\t13800138000", ((TextView) p.findViewById(R.id.authed_information)).getText().toString());
    }

    /** Asks for a code for the phone on the screen and reads it from the answer. */
    static String code(PhoneAuthActivity p, String phone) throws Exception {
        ((EditText) p.findViewById(R.id.phone_number_edittext)).setText(phone);
        // Strips every non-digit from the toast, which leaves only the code as long as the toast
        // holds no other digits.
        String code = toastAfter(p.findViewById(R.id.security_button)).replaceAll("\\D", "");
        ((EditText) p.findViewById(R.id.security_id_edittext)).setText(code);
        return code;
    }

    @Test
    public void aNumberBoundToAnotherAccountIsFoundAndTakenOver() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        PhoneAuthActivity his = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
        // The first account binds the number, so it is taken when the second account asks for it.
        code(his, "13900139000");
        assertEquals("手机验证成功", toastAfter(his.findViewById(R.id.submit_button)));
        assertEquals("验证码错误", toastAfter(his.findViewById(R.id.submit_button))); // a code is good once

        // The second account asks for a code for the same number; submitting then shows a dialog
        // tagged dialog instead of a toast.
        TestSupport.signUp(1);
        final PhoneAuthActivity p = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
        String code = code(p, "13900139000");
        p.findViewById(R.id.submit_button).performClick();
        runUntil("bound elsewhere", new Callable<Boolean>() {
            public Boolean call() {
                return p.getSupportFragmentManager().findFragmentByTag("dialog") != null;
            }
        });
        // The dialog's cancel button goes on with the rebind: it toasts a notice, and once the
        // code is entered again, submitting moves the number to this account.
        View unbind = p.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.btn_cancel);
        assertEquals("该号码已绑定账号，验证后将改绑到本账号", toastAfter(unbind));
        ((EditText) p.findViewById(R.id.security_id_edittext)).setText(code);
        assertEquals("手机验证成功", toastAfter(p.findViewById(R.id.submit_button)));
        // The app's current user now holds the number that was taken over.
        assertEquals("13900139000", YYApplication.getInstance().getCurrentUser().getMobile());
    }
}
