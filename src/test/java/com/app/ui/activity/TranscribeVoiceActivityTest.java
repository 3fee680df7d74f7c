/*
 * Tests the voice recorder used for the space voice intro and the woman's reply step. touch
 * presses or releases the record button. While the button is held, bytes are written to the temp
 * file named from the user id plus "temp", and that file is what the release uploads. After an
 * upload the configuration is fetched again, and the bytes behind its voice URL must equal those
 * written. Other tests check that a refused upload closes the loading dialog, that a recorder
 * error stops volume events, and that an upload still finishes after its screen has been
 * destroyed.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.EventRecordMicVol;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.UploadVoiceResponse;
import com.app.util.EventBusHelper;
import com.app.util.voice.RecordFileOperator;
import com.app.util.voice.RecordOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Voice intro from my space: hold the button to record, the recording goes up through /setting/uploadVoice. */
@RunWith(RobolectricTestRunner.class)
public class TranscribeVoiceActivityTest {

    @Test
    public void recordedVoiceIsUploadedAndTooShortIsNot() throws Exception {
        TestSupport.startServer();
        final User me = TestSupport.signUp(0);
        // Loads the server configuration into the application before any screen that records
        // opens.
        configInfo();
        Intent intent = new Intent(YYApplication.getInstance(), TranscribeVoiceActivity.class).putExtra("from", "mySpaceVoice");
        TranscribeVoiceActivity activity = Robolectric.buildActivity(TranscribeVoiceActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.transcribe_record_button);
        final View again = activity.findViewById(R.id.record_again_button);
        assertEquals(View.INVISIBLE, again.getVisibility());
        File temp = new File(RecordFileOperator.getInstance().createFilePath(me.getId() + "temp"));
        // The content starts with the AMR file header text.
        byte[] voice = "#!AMR\n voice".getBytes("UTF-8");

        touch(button, MotionEvent.ACTION_DOWN);
        write(temp, voice);
        touch(button, MotionEvent.ACTION_UP);
        // A release right after the press is rejected as too short, and the temp file is deleted.
        assertEquals("时间太短了...", ShadowToast.getTextOfLatestToast());
        assertFalse(temp.exists());

        touch(button, MotionEvent.ACTION_DOWN);
        write(temp, voice);
        // Holding for 3.1 seconds is long enough for the recording to be accepted and uploaded.
        Thread.sleep(3100);
        touch(button, MotionEvent.ACTION_UP);
        TestSupport.runUntil("voice uploaded", () -> again.getVisibility() == View.VISIBLE);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After the upload, a file named by the user id alone exists.
        assertTrue(new File(RecordFileOperator.getInstance().createFilePath(me.getId())).exists());

        // Clearing the cached configuration makes configInfo wait for a new fetch, whose reply
        // settings carry the uploaded voice's URL.
        YYApplication.getInstance().setConfigInfo(null);
        String url = configInfo().getReplyCfg().getVoiceUrl();
        assertArrayEquals(voice, read(new URL(url).openStream()));
    }

    @Test
    public void uploadNotTakenClosesTheLoadingDialog() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        configInfo();
        Intent intent = new Intent(YYApplication.getInstance(), TranscribeVoiceActivity.class).putExtra("from", "mySpaceVoice");
        TranscribeVoiceActivity activity = Robolectric.buildActivity(TranscribeVoiceActivity.class, intent).setup().get();
        // Calls the request callbacks directly: the start callback shows the loading dialog.
        activity.onResponeStart("/setting/uploadVoice");
        assertTrue(activity.getLoadingDialog().isShowing());
        // A bare response with no fields set is treated as a refused upload, so the failure toast
        // appears and the dialog must close.
        activity.onSuccess("/setting/uploadVoice", new UploadVoiceResponse());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getLoadingDialog().isShowing());
    }

    @Test
    public void womansProfileStepUploadsVoiceAsReplyThenCloses() throws Exception {
        TestSupport.startServer();
        final User me = TestSupport.signUp(1);
        configInfo();
        Intent intent = new Intent(YYApplication.getInstance(), InterceptWomanInfoActivity.class).putExtra("isLogin", true);
        final InterceptWomanInfoActivity activity = Robolectric.buildActivity(InterceptWomanInfoActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.introduce_myself_nickname)).setText("小语");
        activity.findViewById(R.id.introduce_myself_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View button = activity.findViewById(R.id.transcribe_record_button);
        byte[] voice = "#!AMR\n reply".getBytes("UTF-8");

        touch(button, MotionEvent.ACTION_DOWN);
        write(new File(RecordFileOperator.getInstance().createFilePath(me.getId() + "temp")), voice);
        Thread.sleep(3100);
        touch(button, MotionEvent.ACTION_UP);
        TestSupport.runUntil("reply voice uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper three seconds, so the step's delayed close after a successful
        // upload runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());

        YYApplication.getInstance().setConfigInfo(null);
        assertArrayEquals(voice, read(new URL(configInfo().getReplyCfg().getVoiceUrl()).openStream()));
    }

    @Test
    public void recorderErrorEndsTheRecording() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        configInfo();
        Intent intent = new Intent(YYApplication.getInstance(), TranscribeVoiceActivity.class).putExtra("from", "mySpaceVoice");
        TranscribeVoiceActivity activity = Robolectric.buildActivity(TranscribeVoiceActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.transcribe_record_button);
        touch(button, MotionEvent.ACTION_DOWN);
        // Reads the private recorder from the RecordOperator instance for this activity, so its
        // error listener can be fired as if recording failed.
        Field field = RecordOperator.class.getDeclaredField("mr");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(RecordOperator.getInstance(activity));
        shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);

        // The failed recording feeds the volume meter no more.
        MicVolume volume = new MicVolume();
        EventBusHelper.getDefault().register(volume);
        // Listens for 800 ms; no volume event may arrive in that time.
        Thread.sleep(800);
        EventBusHelper.getDefault().unregister(volume);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(0, volume.heard.get());
    }

    /**
     * Counts volume events; the event bus calls the public onEvent method, and the count is kept
     * in an AtomicInteger so a post from another thread is counted correctly.
     */
    public static class MicVolume {
        final AtomicInteger heard = new AtomicInteger();

        public void onEvent(EventRecordMicVol event) {
            heard.incrementAndGet();
        }
    }

    @Test
    public void replyVoiceAnsweredAfterLeavingTheStepsIsKept() throws Exception {
        TestSupport.startServer();
        final User me = TestSupport.signUp(1);
        configInfo();
        Intent intent = new Intent(YYApplication.getInstance(), InterceptWomanInfoActivity.class).putExtra("isLogin", true);
        ActivityController<InterceptWomanInfoActivity> steps = Robolectric.buildActivity(InterceptWomanInfoActivity.class, intent).setup();
        ((EditText) steps.get().findViewById(R.id.introduce_myself_nickname)).setText("小语");
        steps.get().findViewById(R.id.introduce_myself_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View button = steps.get().findViewById(R.id.transcribe_record_button);

        touch(button, MotionEvent.ACTION_DOWN);
        write(new File(RecordFileOperator.getInstance().createFilePath(me.getId() + "temp")), "#!AMR\n reply".getBytes("UTF-8"));
        Thread.sleep(3100);
        // She lets go and leaves the steps before the server answers the upload.
        long now = SystemClock.uptimeMillis();
        // Unlike touch, this does not idle the looper, so the activity is destroyed before
        // main-thread work queued by the release runs.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        steps.pause().stop().destroy();
        TestSupport.runUntil("reply voice uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The kept voice file must still be written, even though its screen is gone.
        assertTrue(new File(RecordFileOperator.getInstance().createFilePath(me.getId())).exists());
    }

    private static GetConfigInfoResponse configInfo() throws Exception {
        // Starts the fetch, then waits until the application holds a configuration that includes
        // reply settings.
        RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class);
        TestSupport.runUntil("config", () -> YYApplication.getInstance().getConfigInfo().getReplyCfg() != null);
        return YYApplication.getInstance().getConfigInfo();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are both now, the touch is at (1, 1) with no modifier keys, and
        // idling afterwards runs whatever the touch posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies one byte at a time until read returns -1 at end of stream.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }
}
