/*
 * Keeps a user id in two places, the app's SharedPreferences and a properties file on external
 * storage, and reads it back with the preferences copy taking priority. An id counts only if it
 * matches UtilConstants.REG_UUID. A valid file copy is written back to the preferences, so the
 * file can restore the id when the preferences lack it. saveUserIdAll writes both copies, and a
 * failed read ends in an empty string.
 */
package cn.com.dallanor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.regex.Pattern;

public class UserIdUtil {

	private static final String USER_ID = "user_id";
	private static final String USER_SD_FILE_PATH = "/weather/";
	private static final String USER_SD_FILE_NAME = "init.properties";

	/**
	 * Example: the preferences hold nothing valid and the file holds a matching id, so that id is
	 * returned and cached; if neither copy is valid, "" is returned.
	 */
	public static String getUserId(Context context){
		String userId = "";
		String userId_cache = getUserIdinCache(context);
		boolean isInt_cache = checkUserIdIntact(userId_cache);
		if(isInt_cache){
			userId = userId_cache;
		}else{
			String userId_file = getUserIdinFile();
			boolean isInt_file = checkUserIdIntact(userId_file);
			if(isInt_file){
				userId = userId_file;
				saveUserIdInCache(context, userId);
			}
		}
		return userId;
	}
	
	public static void saveUserIdAll(Context context,String userId){
		saveUserIdInCache(context, userId);
		saveUserIdInFile(userId);
	}
	
	private static void saveUserIdInCache(Context context,String userId){
		SharedPreferences share = context.getSharedPreferences(UtilConstants.USER_CACHE,
				Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString(USER_ID, userId);
		editor.commit();
	}

	private static String getUserIdinCache(Context context){
		SharedPreferences share = context.getSharedPreferences(UtilConstants.USER_CACHE,
				Context.MODE_PRIVATE);
		return share.getString(USER_ID, "");
	}

	/**
	 * 将用户id保存到sd卡
	 * 
	 * @param userId
	 */
	@SuppressLint("SdCardPath")
	private static void saveUserIdInFile(String userId) {
		String sd_path = "";
		String state = Environment.getExternalStorageState();
		// Nothing is written unless external storage is mounted.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		sd_path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// SD卡目录/weather/init.properties
		String path = sd_path + USER_SD_FILE_PATH + USER_SD_FILE_NAME;
		File file = new File(path);
		if (!file.exists()) {
			String filePath = sd_path + USER_SD_FILE_PATH;
			File fileP = new File(filePath);
			if (!fileP.exists()) {
				fileP.mkdir();
			}
			try {
				// If the file cannot be created, the IOException ends the method without writing.
				file.createNewFile();
			} catch (IOException e) {
				return;
			}
		}
		Properties prop = new Properties();
		// FileOutputStream replaces the file's contents, so it ends up holding only this one
		// property under an empty comment; try-with-resources closes the stream.
		try (OutputStream fos = new FileOutputStream(path)) {
			prop.setProperty(USER_ID, userId);
			prop.store(fos, "");
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} catch (Exception e) {

		}
	}

	/**
	 * 提取sd卡保存的用户id
	 */
	@SuppressLint("SdCardPath")
	private static String getUserIdinFile() {
		String sd_path = "";
		String userId = "";
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return userId;
		}

		sd_path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String path = sd_path + USER_SD_FILE_PATH + USER_SD_FILE_NAME;
		File file = new File(path);
		if (!file.exists()) {
			return userId;
		}
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			prop.load(in);
			// getProperty returns null when the key is absent, and checkUserIdIntact then rejects
			// that value.
			userId = prop.getProperty(USER_ID);
		} catch (FileNotFoundException e) {
			return userId;
		} catch (IOException e) {
			return userId;
		} catch (Exception e) {
			return userId;
		}
		return userId;
	}
	
	/**
	 * 验证id完整性
	 * 
	 * @param userId
	 */
	private static boolean checkUserIdIntact(String userId) {
		// A null id is treated as not intact, which covers a missing file property.
		if (userId == null) {
			return false;
		}
		return Pattern.matches(UtilConstants.REG_UUID, userId);
	}
	
}
