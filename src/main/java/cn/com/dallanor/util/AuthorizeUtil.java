/*
 * Manages API authorization. isExpires accepts a cached expiration time that is still in the
 * future. Otherwise it requests a fresh authorization using the app key from the manifest
 * meta-data and stores the returned expiration and upload token in private SharedPreferences.
 * getBaseUpload returns the stored upload token Base64-encoded, which the async tasks append as
 * the uk query parameter.
 */
package cn.com.dallanor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.com.dallanor.constants.Exceptions;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AuthorizeUtil {

	private final static String EXPIRATION = "expiration";
	private final static String UPLOAD = "upload";
	
	/**
	 * Returns false while the cached "yyyy-MM-dd HH:mm:ss" expiration is later than now. An empty,
	 * unparseable or past value triggers reauthorization, and the result is true only if that
	 * fails.
	 */
	public static boolean isExpires(Context context){
		try{
			String expiration = getExpiration(context);
			if(!CommonUtil.isEmpty(expiration)){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    Date date = sdf.parse(expiration);
			    if(date.after(new Date())){
			    	return false;
			    }
			}
	    }catch(Exception e){}
	    
	    // Makes a network call on the calling thread, which is why the async tasks call this from
	    // their worker threads.
	    return !oauthWeather(context);
	}
	
	/**
	 * 调用接口请求授权，存储授权返回的过期时间
	 */
	private static boolean oauthWeather(Context context){
		String appkey = getAppKey(context);
		if(CommonUtil.isEmpty(appkey)){
			return false;
		}
		try{
			JSONObject queryJson = new JSONObject(); 
			// The body sent is {"method":"authorize","param":{"appKey":...}}.
			queryJson.put("method", "authorize");
			JSONObject param = new JSONObject(); 
			param.put("appKey",appkey);
			queryJson.put("param", param);
			NetworkUtility nu = new NetworkUtility();
			String response = nu.post("http://app.dallanor.com.cn/appManage",queryJson.toString(), false,true,true,false);
			if (Exceptions.ERROR.equals(response)) {
				return false;
			}
			JSONObject jsonObject =new JSONObject(response);
			String status = jsonObject.optString("status");
			// Any status other than exactly "SUCCESS" counts as failure and leaves the cache
			// untouched.
			if(!"SUCCESS".equals(status)){
				return false;
			}
			
			// If "data" is absent, optJSONObject returns null, and the resulting
			// NullPointerException is caught, giving false.
			String expiration = jsonObject.optJSONObject("data").optString("expiration");
			String uploadString = jsonObject.optJSONObject("data").optString("upload");
			saveOauthData(context, expiration, uploadString);
			return true;
		}catch(Exception e){
			return false;
		}
				
	}
	
	public static String getAppKey(Context context) {
		String appKey = "";
		try{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),  PackageManager.GET_META_DATA);
			// A missing meta-data bundle throws and is caught, leaving "". A missing key yields
			// null, which isEmpty also treats as empty.
			appKey = ai.metaData.getString("WEATHER_APPKEY");
		}catch(Exception e){}
		
		return appKey;
	}
	
	/**
	 * 保存 授权过期时间
	 * @param context
	 * @param expiration
	 * @param upload
	 */
	private static void saveOauthData(Context context,String expiration,String upload){
		// This preferences file name must match the one read by getExpiration and getUpload.
		SharedPreferences.Editor editor = context.getSharedPreferences("chinaweather.authorize.cache", Context.MODE_PRIVATE).edit();
		editor.putString(EXPIRATION, expiration);
		editor.putString(UPLOAD, upload);
		// commit writes synchronously, so the cache is updated before oauthWeather returns true.
		editor.commit();
	}
	
	private static String getExpiration(Context context){
		SharedPreferences share = context.getSharedPreferences("chinaweather.authorize.cache", Context.MODE_PRIVATE);
		return share.getString(EXPIRATION, "");
	}
	
	private static String getUpload(Context context){
		SharedPreferences share = context.getSharedPreferences("chinaweather.authorize.cache", Context.MODE_PRIVATE);
		return share.getString(UPLOAD, "");
	}
	
	public static String getBaseUpload(Context context) throws Exception{
		byte[] bytes = getUpload(context).getBytes("UTF-8");
		return Base64Encoder.encode(bytes);
	}
}
