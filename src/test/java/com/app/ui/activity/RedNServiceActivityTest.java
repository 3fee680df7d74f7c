/*
 * Follows a woman through the matchmaker screen. She picks the camera from the portrait dialog,
 * and a camera result is fed back by hand. The test waits for the upload status and checks that
 * the new thumbnail URL serves data. Her first claim is refused because her profile is incomplete.
 * The profile is then filled in through CompleteInfoActivity, whose result is handed back to the
 * service screen. The second claim must show the bottom text, hide the claim button and open the
 * question dialog.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.widget.dialog.RedNServiceQuestionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

/** Matchmaker: a woman uploads her portrait from the camera, completes her profile, then receives the service. */
@RunWith(RobolectricTestRunner.class)
public class RedNServiceActivityTest {

    @Test
    public void uploadPortraitThenReceiveService() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        final RedNServiceActivity activity = Robolectric.buildActivity(RedNServiceActivity.class).setup().get();
        final TextView photo = (TextView) activity.findViewById(R.id.user_info_text_2);
        assertEquals("上传头像：未上传", photo.getText().toString());

        activity.findViewById(R.id.user_info_btn_2).performClick();
        // The photo source dialog is searched for the button labelled "拍照", which starts the
        // camera.
        clickButton(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "拍照");
        // Robolectric records the camera intent instead of launching it, and the test answers it
        // below.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An image-capture result carries a small bitmap in the "data" extra, so a 40x30 bitmap is
        // returned there.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, shot);

        TestSupport.runUntil("portrait uploaded", () -> photo.getText().toString().endsWith("已上传"));
        // The upload button hides once the portrait is uploaded.
        assertEquals(View.GONE, activity.findViewById(R.id.user_info_btn_2).getVisibility());
        String url = YYApplication.getInstance().getCurrentUser().getImage().getThumbnailUrl();
        // read() returns -1 only at end of stream, so this checks that the server sends at least
        // one byte for the thumbnail.
        assertTrue(new URL(url).openStream().read() >= 0);

        // The profile is not yet complete enough: the server refuses; filling it in lifts the level to 80 % and more.
        assertEquals("领取条件未满足，不能领取", IntegrityAuthActivityTest.toastAfter(activity.findViewById(R.id.user_info_btn_4)));
        activity.findViewById(R.id.user_info_btn_1).performClick();
        ShadowActivity.IntentForResult complete = shadowOf(activity).getNextStartedActivityForResult();
        // The profile screen is built from the recorded intent, because the click only recorded
        // it.
        final CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, complete.intent).setup().get();
        ((Spinner) info.findViewById(R.id.complete_info_work)).setSelection(1);
        ((Spinner) info.findViewById(R.id.complete_info_income)).setSelection(1);
        info.findViewById(R.id.complete_info_save).performClick();
        TestSupport.runUntil("profile saved", info::isFinishing);
        // The two activities are built separately, so the save result is delivered to the service
        // screen by hand.
        shadowOf(activity).receiveResult(complete.intent, RedNServiceActivity.USERINFO_SAVE_OK, null);
        // The save lifts the completeness shown in step one to 83%.
        assertEquals("第一步：完善资料度：83%", ((TextView) activity.findViewById(R.id.user_info_text_1)).getText().toString());

        activity.findViewById(R.id.user_info_btn_4).performClick();
        TestSupport.runUntil("service received",
                () -> activity.findViewById(R.id.redn_bottom_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.redn_bottom_btn).getVisibility());
        // The question dialog is a fragment added under the tag "dialog".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RedNServiceQuestionDialog);
    }

    /**
     * Walks the view tree depth-first and clicks every Button whose text equals the given text;
     * contentEquals compares it with any CharSequence.
     */
    private static void clickButton(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickButton(group.getChildAt(i), text);
            }
        }
    }
}
