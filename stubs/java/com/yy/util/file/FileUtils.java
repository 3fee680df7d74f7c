// Stand-in for the maker's base library (com.yy), which can't be had: file and directory helpers.
package com.yy.util.file;

import android.content.Context;
import android.os.Environment;

import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {
	/** 应用缓存目录 */
	public static String getAppCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	/** 应用文件目录 */
	public static String getAppFilesDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/** 外部存储可用时为外部缓存目录，否则为应用缓存目录 */
	public static File getDiskCacheDir(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir;
	}

	public static void initCacheFile(Context context) {
		getDiskCacheDir(context);
		new File(getAppCacheDir(context), "message").mkdirs();
	}

	/** 路径或地址最后一个 / 之后的部分(去掉 ? 之后的参数) */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** 扩展名(不带点)，没有时为空串 */
	public static String getFileExtName(String path) {
		String name = getFileName(path);
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static boolean rename(String oldPath, String newPath) {
		return new File(oldPath).renameTo(new File(newPath));
	}

	/** file 所在分区的可用字节数 */
	public static long getUsableSpace(File file) {
		return file.getUsableSpace();
	}

	public static String formatSize(long size) {
		if (size < 1024) return size + "B";
		if (size < 1024 * 1024) return String.format("%.2fKB", size / 1024f);
		if (size < 1024L * 1024 * 1024) return String.format("%.2fMB", size / 1024f / 1024f);
		return String.format("%.2fGB", size / 1024f / 1024f / 1024f);
	}

	/** 把 content 写入 path(目录 dir 不在时先建) */
	public static boolean writeStringToFile(String content, String dir, String path, boolean append) {
		new File(dir).mkdirs();
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
			out.write(content == null ? "" : content);
			out.close();
			return true;
		} catch (Exception e) {
			LogUtils.e(e);
			return false;
		}
	}

	/** 调试日志：DEBUG 时按时间追加到外部存储的 log.txt */
	public static void writeFileSdcard(String message) {
		if (LogUtils.DEBUG) {
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + FileConstants.RESOURCE_DIRECTORY;
			writeStringToFile(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss") + " " + message + "\n", dir,
					dir + "log.txt", true);
		}
	}
}
