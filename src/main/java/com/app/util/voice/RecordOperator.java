/*
 * Records AMR-NB voice clips from the microphone through a single MediaRecorder held by a
 * singleton. startVoiceRecord builds the output path from RecordFileOperator, prepares and starts
 * the recorder, and schedules a timer task that posts a countdown near the time limit along with
 * mic-level events. A stop ends in doStopVocieRecord, which releases the recorder, deletes clips
 * of two seconds or less, and posts either a completion event or a "too short" status. The
 * recorder, file path and isUsing flag are shared with the timer thread and the recorder
 * callbacks, and isUsing is read and written only under lock.
 */
package com.app.util.voice;

import android.content.Context;
import android.media.MediaRecorder;

import com.app.event.EventRecordComplete;
import com.app.event.EventRecordMicVol;
import com.app.event.EventRecordStatus;
import com.app.util.EventBusHelper;
import com.yy.util.BaseTools;
import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecordOperator
{

    /**
     * Clips of this many seconds or fewer count as too short: they are deleted and reported with
     * length 0.
     */
    private final int RECORD_SECONDS_MIN_UPLOAD = 2;
    /**
     * Default time limit in milliseconds, that is 30 seconds; each start replaces maxLimit with
     * the value it is given.
     */
    public static final int DEFUAL_MAX_LIMIT = 30000;
    private int maxLimit = DEFUAL_MAX_LIMIT;
    private final int RECORD_SECONDS_NOTICE_USER = 5000; // 录音结束前XX毫秒开始提醒
    private static RecordOperator instance = null;
    private Context context = null;
    private MediaRecorder mr = null;
    private String filePath = null;
    private int voiceTotalTime = 0;
    private long msStartRecord = 0;
    private Timer timer = null;
    private String fileId = null;
    private boolean autoComplete = false;
    private Boolean isUsing = false;
    /**
     * Guards isUsing together with the start, stop and callback paths that touch the recorder.
     */
    private final Object lock = new Object();

    private class VoiceRecordTimeTick extends TimerTask
    {
        /**
         * Created once per recording in startVoiceRecord, so the elapsed-time base and the total
         * length are reset just after the recorder starts.
         */
        public VoiceRecordTimeTick()
        {
            voiceTotalTime = 0;
            msStartRecord = System.currentTimeMillis();
        }

        @Override
        public void run()
        {
            try
            {
                // Runs every 50 ms, and leftSec is positive only in the last five seconds before
                // maxLimit. With the 30000 ms default and 28400 ms elapsed, (30000 - 28400) / 1000
                // gives 1, which stops the recording, so an automatic stop happens between 28 and
                // 29 seconds.
                int leftSec = recordCountdown();
                if (leftSec > 0)
                {
                    EventBusHelper.getDefault().post(new EventRecordStatus(getTimeNotice(leftSec)));
                    if (leftSec == 1)
                    {
                        /** To Stop */
                        doStopVocieRecord(true);
                    }
                }
                // Posted on every tick, including outside the countdown window.
                int micDbSize = gotMicStatus();
                EventBusHelper.getDefault().post(new EventRecordMicVol(micDbSize));
            }
            catch (Exception e)
            {
                LogUtils.e(e);
            }
        }
    }

    /**
     * A non-static inner class, so each Voice keeps a reference to the RecordOperator that created
     * it.
     */
    public class Voice
    {
        public String filePath;
        public int playTime;
        public long fileSize;
        public String fileType;

        public Voice(String filePath, int playTime, long fileSize, String fileType)
        {
            this.filePath = filePath;
            this.playTime = playTime;
            this.fileSize = fileSize;
            this.fileType = fileType;
        }
    }

    private void resetData()
    {
        // Each recording needs a fresh Timer because a cancelled java.util.Timer cannot accept new
        // tasks.
        timer = new Timer();
        autoComplete = false;
    }

    private RecordOperator(Context context)
    {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; it is later used for vibration.
     */
    public synchronized static RecordOperator getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RecordOperator(context);
        }
        return instance;
    }

    /**
     * 根据录音的特征获取语音对象.
     */
    public Voice getVoice()
    {
        if (LogUtils.DEBUG)
        {
            LogUtils.e(filePath);
        }
        File file = new File(filePath);
        // Reports the current path and size. For clips of two seconds or less, playTime is 0 and,
        // since the file was deleted, File.length gives 0.
        return new Voice(filePath, getTimeLength(), file.length(), RecordFileOperator.VOICE_FILT_TYPE2);
    }

    public static boolean updateFileName(String oldFilePath, String newFileId)
    {
        // The new path gets the .amr suffix from createFilePath; the result is whatever
        // FileUtils.rename returns.
        String newFilePath = RecordFileOperator.getInstance().createFilePath(newFileId);
        return FileUtils.rename(oldFilePath, newFilePath);
    }

    public int getTimeLength()
    {
        // For example, 2 seconds gives 0 and 3 seconds gives 3.
        return voiceTotalTime > RECORD_SECONDS_MIN_UPLOAD ? voiceTotalTime : 0;
    }

    private void initMediaRecorder(int milliseconds)
    {
        try
        {
            // Releases any recorder left from an earlier recording before making a new one, so the
            // check below always holds.
            if (mr != null)
            {
                mr.release();
                mr = null;
            }
            if (mr == null)
            {
                mr = new MediaRecorder();
                mr.reset();
                // MediaRecorder requires the source, then the output format, then the encoder, in
                // this order.
                mr.setAudioSource(MediaRecorder.AudioSource.MIC);
                mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                // The countdown and the max-duration callback both read maxLimit.
                maxLimit = milliseconds;
                mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                mr.setOnErrorListener(new MediaRecorder.OnErrorListener()
                {
                    public void onError(MediaRecorder mr, int what, int extra)
                    {
                        // Only the unknown-error code is handled here; other codes are ignored.
                        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN)
                        {
                            synchronized (lock)
                            {
                                isUsing = false;
                                timer.cancel();
                                try
                                {
                                    EventBusHelper.getDefault().post(new EventRecordStatus("录音失败!请重新录音 !"));
                                    // Releases the recorder passed to the callback; the field is
                                    // cleared through the outer instance because the parameter
                                    // shadows it.
                                    mr.release();
                                    RecordOperator.this.mr = null;
                                }
                                catch (Exception e)
                                {
                                    LogUtils.e(e);
                                }

                                try
                                {
                                    // Removes the partial output so no broken clip stays in the
                                    // voice folder.
                                    File file = new File(filePath);
                                    if (file != null)
                                    {
                                        if (file.exists())
                                        {
                                            file.delete();
                                        }
                                    }

                                }
                                catch (Exception e)
                                {
                                    LogUtils.e(e);
                                }
                            }
                        }
                    }
                });

                mr.setOnInfoListener(new MediaRecorder.OnInfoListener()
                {
                    public void onInfo(MediaRecorder mmr, int what, int extra)
                    {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                        {
                            // 录音结束
                            synchronized (lock)
                            {
                                isUsing = false;
                                // The length comes from the limit rather than the clock; for
                                // example, 30000 ms gives 30 seconds.
                                voiceTotalTime = maxLimit / 1000;
                                timer.cancel();
                                try
                                {
                                    mr.release();
                                    mr = null;
                                    // Keeps or deletes the file by length, refreshing its modified
                                    // time when kept, before listeners get the completion event.
                                    voiceRecordedSet();
                                    EventBusHelper.getDefault().post(
                                            new EventRecordComplete(filePath.trim(), fileId,
                                                    getTimeLength(), true));
                                }
                                catch (Exception e)
                                {
                                    LogUtils.e(e);
                                }
                            }
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            LogUtils.e(e);
        }
    }

    private int gotMicStatus()
    {
        int db = 0;
        if (mr != null)
        {
            // getMaxAmplitude gives the peak since the previous call, from 0 to 32767, so this
            // maps to 0 through 19; for example, 16384 gives 10.
            db = (mr.getMaxAmplitude() * 10) / 16384;
        }
        return db;
    }

    private int recordCountdown()
    {
        int ret = 0;
        long sc = System.currentTimeMillis() - msStartRecord;
        // The window is the last 5000 ms before maxLimit, which is 25000 to 30000 ms elapsed with
        // the default. The cast happens before the division, giving whole seconds rounded down.
        // Outside the window the result is 0, which the tick treats as no countdown.
        if (sc >= (maxLimit - RECORD_SECONDS_NOTICE_USER) && sc <= maxLimit)
        {
            ret = (int) (maxLimit - sc) / 1000;
        }
        return ret;
    }

    private void voiceRecordedSet()
    {
        File file = new File(filePath);
        if (file != null)
        {
            if (file.exists())
            {
                // Short clips are removed. Kept clips get a fresh modified time, which
                // RecordFileOperator's oldest-first trimming sorts on.
                if (voiceTotalTime <= RECORD_SECONDS_MIN_UPLOAD)
                {
                    file.delete();
                }
                else
                {
                    file.setLastModified(System.currentTimeMillis());
                }
            }
        }
    }

    public int getVoiceRecordTotalTime()
    {
        return this.voiceTotalTime;
    }

    public boolean isUsing()
    {
        synchronized (lock)
        {
            return isUsing;
        }
    }

    public void startVoiceRecord(String fileId, boolean hintVibrate, int milliseconds)
    {
        this.fileId = fileId;
        filePath = RecordFileOperator.getInstance().createFilePath(fileId);
        // Each start gets a new Timer and clears autoComplete before the recorder is built.
        resetData();
        if (hintVibrate)
        {
            BaseTools.Vibrate(context, 100);
        }
        synchronized (lock)
        {
            try
            {
                // If setup fails, mr can be null and the next call throws; the catch below then
                // cancels the timer and leaves isUsing false.
                initMediaRecorder(milliseconds);
                mr.setOutputFile(filePath);
                mr.prepare();
                mr.start();
                // The first tick comes after 500 ms, then one every 50 ms; creating the task
                // resets the length and the start time.
                timer.schedule(new VoiceRecordTimeTick(), 500, 50);
                isUsing = true;
            }
            catch (Exception e)
            {
                LogUtils.e(e);
                timer.cancel();
                isUsing = false;
            }
        }
    }

    public void stopVocieRecord()
    {
        // Skipped when autoComplete is set; otherwise this is a manual stop, reported with auto
        // false.
        if (!autoComplete)
        {
            doStopVocieRecord(false);
        }
    }

    public void doStopVocieRecord(boolean auto)
    {
        synchronized (lock)
        {
            // Does nothing unless a recording is running, so a second stop, or one after the
            // timer's automatic stop, is ignored.
            if (isUsing)
            {
                try
                {
                    timer.cancel();
                    if (mr != null)
                    {
                        try
                        {
                            mr.stop();
                            // Whole seconds since the tick task was created, truncated; for
                            // example, 2900 ms gives 2, which counts as too short.
                            voiceTotalTime = (int) Math.abs((System.currentTimeMillis() - msStartRecord) / 1000);
                        }
                        catch (Exception e)
                        {
                            // 刚开始就停止时 stop 会失败：录音作废，按时间太短处理
                            LogUtils.e(e);
                        }
                        mr.release();
                        mr = null;
                    }

                    voiceRecordedSet();
                    EventRecordComplete event = new EventRecordComplete(filePath.trim(), fileId,
                            getTimeLength(), auto);
                    // A length of 0 means the clip was too short and its file is already gone, so
                    // only a status message is posted instead of the completion event.
                    if (event.timeLength == 0)
                    {
                        EventBusHelper.getDefault().post(new EventRecordStatus("时间太短了..."));
                    }
                    else
                    {
                        EventBusHelper.getDefault().post(event);

                    }
                }
                catch (Exception e)
                {
                    LogUtils.e(e);
                }
                // Cleared even when the steps above throw, because their catch sits inside this
                // block.
                isUsing = false;
            }
        }
    }

    private String getTimeNotice(int leftSecond)
    {
        return "剩余" + leftSecond + "秒";
    }
}
