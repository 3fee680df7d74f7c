/*
 * Manages the on-device folder for AMR voice recordings. A lazily created singleton builds the
 * folder path under the app files directory, creates the folder and hands out per-file paths with
 * the ".amr" suffix. On request it trims the folder on a background thread: it lists the .amr
 * files, sorts them oldest first by last-modified time and, above 100 files, deletes the oldest
 * until 50 remain. The folder path is held in a static buffer that only the constructor sets, so
 * getInstance must run before any path is read.
 */
package com.app.util.voice;

import com.app.YYApplication;
import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

public class RecordFileOperator
{
    public static final String VOICE_FILT_TYPE = ".amr";
    public static final String VOICE_FILT_TYPE2 = "amr";
    /**
     * Trimming starts only above 100 files and then cuts back to 50; for example, 130 files lead
     * to 80 deletions.
     */
    private static final int FILE_COUNT_MAX_LIMIT = 100;
    private static final int FILE_COUNT_TO_RETAIN = 50;
    private final String VOICE_FILE_DIR_FILE_NAME = "yyhlvoice";
    private static RecordFileOperator instance = null;
    private static StringBuffer folderDirPath = null;

    private class VoiceFilenameFilter implements FilenameFilter
    {
        public boolean accept(File dir, String filename)
        {
            return filename.endsWith(".amr");
        }
    }

    /**
     * mkdir creates only the last folder level, so the app files directory must already exist; a
     * failure is only logged.
     */
    private RecordFileOperator()
    {
        folderDirPath = new StringBuffer("");
        folderDirPath.append(FileUtils.getAppFilesDir(YYApplication.getInstance()));
        folderDirPath.append(File.separator);
        folderDirPath.append(this.VOICE_FILE_DIR_FILE_NAME);
        try
        {
            File file = new File(folderDirPath.toString().trim());
            if (!file.exists())
            {
                file.mkdir();
            }
        }
        catch (Exception e)
        {
            LogUtils.e(e);
        }

    }

    public static RecordFileOperator getInstance()
    {
        // The first call builds the instance; later calls return it unchanged.
        instance = instance == null ? new RecordFileOperator() : instance;

        return instance;
    }

    public String getFolderDirPath()
    {
        return folderDirPath.toString().trim();
    }

    public String getVoiceFileSuffix()
    {
        return ".amr";
    }

    public void deleteOldFiles()
    {
        // Returns at once; each call starts a new thread that does the count and the deletion.
        new CheckFolderThread().start();
    }

    /**
     * 根据filename 得到文件路径
     * 
     * @param filename
     *            文件名 不含后缀。
     */
    public String createFilePath(String filename)
    {
        StringBuffer filePathBuf = new StringBuffer("");
        filePathBuf.append(getFolderDirPath());
        filePathBuf.append(File.separator);
        filePathBuf.append(filename);
        filePathBuf.append(getVoiceFileSuffix());
        return filePathBuf.toString().trim();
    }

    /**
     * 检测文件夹里的语音文件数量
     */
    private void checkFolderFilesCount()
    {
        try
        {
            // Locks on the RecordOperator class object, so concurrent trim threads run one at a
            // time.
            synchronized (RecordOperator.class)
            {
                File voiceFolderFile = new File(folderDirPath.toString());

                if (voiceFolderFile.exists())
                {
                    File[] fileList = voiceFolderFile.listFiles(new VoiceFilenameFilter());
                    if (fileList != null && fileList.length > 0)
                    {
                        int fileCount = fileList.length;
                        // 当文件数量超过FILE_COUNT_MAX_LIMIT需要删除
                        if (fileCount > FILE_COUNT_MAX_LIMIT)
                        {
                            // 要删除文件数量
                            int deleteFileCount = fileCount - FILE_COUNT_TO_RETAIN;
                            // 给语音文件排序
                            File[] sortedList = sortVoiceFiles(fileList);
                            // 删除语音文件
                            deleteVoiceFiles(sortedList, deleteFileCount);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.e("e", e.getMessage());
        }
    }

    /**
     * Appends fileId as given, with no suffix, and returns the full path only if such a file
     * exists; every other case, including an exception, gives null.
     */
    public String isExistLocalVoiceFile(String fileId)
    {
        try
        {
            StringBuffer localVoiceFilePathBuffer = new StringBuffer(getFolderDirPath());
            localVoiceFilePathBuffer.append(File.separator);
            localVoiceFilePathBuffer.append(fileId);
            String localVoiceFilePath = localVoiceFilePathBuffer.toString();
            File loccalVoiceFile = new File(localVoiceFilePath);
            if (loccalVoiceFile.exists())
                return localVoiceFilePath;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    private File[] sortVoiceFiles(File[] fileList)
    {
        // Sorts in place, ascending by last-modified time, so the oldest files come first, and
        // returns the same array; it calls lastModified on every comparison, giving O(n²)
        // comparisons for n files.
        for (int i = 0; i < fileList.length; i++)
        {
            for (int j = fileList.length - 1; j > i; j--)
            {
                if (fileList[i].lastModified() > fileList[j].lastModified())
                {
                    File tempFile = fileList[j];
                    fileList[j] = fileList[i];
                    fileList[i] = tempFile;
                }
            }
        }
        return fileList;
    }

    private void deleteVoiceFiles(File[] fileList, int deleteFileCount)
    {
        try
        {
            // Deletes from index 0 onward, which after sorting means the oldest files; a delete
            // that throws is logged and the loop moves on.
            for (int i = 0; i < deleteFileCount;)
            {
                File deleteFile = fileList[i];
                try
                {
                    if (deleteFile.exists())
                    {
                        deleteFile.delete();
                    }
                }
                catch (Exception e)
                {
                    LogUtils.e("e", e.getMessage());
                }
                i++;
            }
        }
        catch (Exception e)
        {
            LogUtils.e("", e.getMessage());
        }
    }

    private class CheckFolderThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                checkFolderFilesCount();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
