/*
 * Persists strings, ints and Java-serialized objects in one private SharedPreferences file named
 * by PREFS_NAME, and adds helpers for choosing a cache directory, measuring and deleting folder
 * trees, and reading a stream into a string. Every preference method fills the shared static prefs
 * on first use from whatever Context it is given, and later calls reuse that instance. Writes go
 * through commit(), so they finish before the method returns. Objects are stored by serializing
 * them with ObjectOutputStream and Base64-encoding the bytes into a string entry; getObject
 * reverses those steps.
 */
package com.dalmenex.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StorageUtils {

	public static final String PREFS_NAME = "config";
	/**
	 * Shared by every preference method; it stays null until the first call, which fills it from
	 * that call's Context.
	 */
	private static SharedPreferences prefs;

	public static void saveString(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		// commit() writes synchronously, and its boolean result is dropped here.
		prefs.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		return prefs.getString(key, null);
	}

	public static void saveInt(Context context, String key, int value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		prefs.edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		// -1 comes back both when the key is absent and when -1 was stored, so callers cannot tell
		// those two cases apart.
		return prefs.getInt(key, -1);
	}

	public static void removeKey(Context context, String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		prefs.edit().remove(key).commit();
	}

	public static void clearAll(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		// Removes every entry in the "config" file, including objects stored by saveObject.
		prefs.edit().clear().commit();
	}

	/**
	 * 存储对象
	 *
	 * @return 是否保存成功
	 */
	public static <T> boolean saveObject(Context context, String key, T object) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		// 创建字节输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// If the object or anything it references is not Serializable, writeObject throws; the
		// catch below turns that into a false result, and nothing is written.
		try {
			// 创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(object);
			// 将字节流编码成base64的字符窜
			String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			// The Base64 text is stored as an ordinary string entry, so getString on the same key
			// returns the encoded form, not the object.
			prefs.edit().putString(key, oAuth_Base64).commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取对象
	 */
	public static <T> T getObject(Context context, String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		// An absent key returns null straight away, without any decoding.
		String Product_Base64 = prefs.getString(key, null);
		if (Product_Base64 == null) {
			return null;
		}
		// 读取字节
		byte[] base64 = Base64.decode(Product_Base64.getBytes(), Base64.DEFAULT);
		// 封装到字节流
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		T object = null;
		// The cast to T is unchecked because of erasure, so a stored object of another type fails
		// with ClassCastException at the caller's assignment, not here.
		try {
			// 再次封装
			ObjectInputStream ois = new ObjectInputStream(bais);
			// 读取对象
			object = (T) ois.readObject();
		} catch (Exception e) {
			// Bad Base64 content, a corrupt stream or an unknown class all leave object null, so a
			// failure reads the same as a missing key.
			e.printStackTrace();
		}
		return object;
	}

	public static File getDiskCacheDir(Context context) {
		String cachePath;
		// With external storage mounted, the app's external cache dir is used. If that is null, a
		// package-named folder under the external storage root is used and created. Otherwise the
		// internal cache dir is returned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File mCache = context.getExternalCacheDir();
			if (mCache == null) {
				cachePath = getPackageStorageDir(context);
				mCache = new File(cachePath);
				if (!mCache.exists()) {
					// The mkdirs() result is not checked, so the returned File may not exist.
					mCache.mkdirs();
				}
			}
			return mCache;
		} else {
			return context.getCacheDir();
		}
	}

	/**
	 * 返回包名所在的sd卡目录
	 */
	public static String getPackageStorageDir(Context context) {
		String packageName = context.getPackageName();
		// For package "a.b" this gives the external storage path followed by "/a.b".
		return Environment.getExternalStorageDirectory() + "/" + packageName;
	}

	/**
	 * 取得文件夹大小
	 */
	public static long getFolderSize(File folder) {
		long size = 0;

		if (folder == null) {
			return 0;
		}
		if (!folder.isDirectory()) {
			return 0;
		}

		File[] fileList = folder.listFiles();
		for (File file : fileList) {
			if (file.isFile()) {
				size += file.length();
			} else if (file.isDirectory()) {
				// A subdirectory's own length() is added on top of the recursive total of its
				// contents.
				size += file.length();
				size += getFolderSize(file);
			}
		}
		return size;
	}

	/**
	 * 删除文件夹
	 */
	public static boolean deleteFolder(File folder) {
		if (folder == null) {
			return false;
		}
		if (!folder.isDirectory()) {
			return false;
		}

		final File[] files = folder.listFiles();
		// Files are deleted first and subfolders recursively, because File.delete() fails on a
		// non-empty directory; the final result therefore shows whether everything inside was
		// removed.
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				deleteFolder(file);
			}
		}

		return folder.delete();
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then decodes with the platform
	 * default charset; the input stream is left open.
	 */
	public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];
		int ren = 0;
		while ((ren = is.read(bytes)) != -1) {
			os.write(bytes, 0, ren);
		}
		String json = os.toString();
		os.close();
		return json;
	}
}
