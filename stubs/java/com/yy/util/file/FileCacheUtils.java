// Stand-in for the maker's base library (com.yy), which can't be had: keeps serializable objects in files.
package com.yy.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import com.yy.util.LogUtils;

public class FileCacheUtils {
	public static boolean writeObject(String dir, String fileName, Serializable object) {
		File folder = new File(dir);
		folder.mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, fileName)));
			out.writeObject(object);
			out.close();
			return true;
		} catch (Exception e) {
			LogUtils.e(e);
			return false;
		}
	}

	/** 读出对象，文件不在或读不出时为 null */
	public static Object readObject(String dir, String fileName) {
		File file = new File(dir, fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	public static boolean deleteFile(String dir, String fileName) {
		return new File(dir, fileName).delete();
	}
}
