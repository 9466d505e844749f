package com.ralledor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 
 * <p>Description:文件存储/获取保存路径功能</p>
 * 
 */
public class FileKit {

	/**
	 * The internal cache is used only when external storage is unmounted and emulated or removable; in every
	 * other case the external storage root is returned.
	 */
	public static String getDiskCacheDir(Context context) {
		String cachePath;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
	            (Environment.isExternalStorageEmulated() || Environment.isExternalStorageRemovable())) {
	            cachePath = context.getCacheDir().getAbsolutePath();
	        } else {
	            cachePath = Environment.getExternalStorageDirectory().getPath();
	        }
		
		return cachePath;
	}

	/**
	 * to save object into extra or internal storage
	 * 
	 * @param path
	 * 			file path
	 * @param saveObject
	 * 			object
	 */
	public static void saveObject(String path, Object saveObject) {
		// The object must be Serializable. Errors are only printed, and a failed write can leave
		// the file empty or cut short.
		File file = new File(path);
		FileOutputStream out = null;
		ObjectOutputStream oout = null;
		try {
			out = new FileOutputStream(file);
			oout = new ObjectOutputStream(out);
			oout.writeObject(saveObject);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the object stream first flushes its buffer into the file stream.
				if (oout != null)
					oout.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * to restore object from file
	 * 
	 * @param path
	 * 			file path
	 * @return 
	 * 			object
	 */
	public static Object restoreObject(String path) {
		// Returns null for a missing file and for any read or class error, so the caller cannot
		// tell these apart from a stored null.
		File file = new File(path);
		if(!file.exists())
			return null;
		
		FileInputStream in = null;
		ObjectInputStream oin = null;
		Object restoreObject = null;
		try {
			in = new FileInputStream(file);
			oin = new ObjectInputStream(in);
			restoreObject = oin.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oin != null)
					oin.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return restoreObject;
	}
}
