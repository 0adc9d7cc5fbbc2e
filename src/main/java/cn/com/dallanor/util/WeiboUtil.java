/*
 * Stores and reads social-login tokens, ids and user names for the Sina, Tenc, Renr and Qzone
 * groups through Android SharedPreferences. Almost every value lives in the one private file named
 * by UtilConstants.WEIBO_CACHE, with each group under its own keys; only the Renr token is read
 * from a separate file, which this class never writes. Every save opens an editor, puts its values
 * and calls commit, so the values saved in one call land together. Reads fall back to "" for a
 * missing key, except the Qzone expiry, which falls back to null. Clearing overwrites keys rather
 * than removing the whole file.
 */
package cn.com.dallanor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * @Description: 微博授权信息存取类
 */
public class WeiboUtil {
	/**
	 * Sina微博access_token
	 */
	private static final String ACCESSTOKEN_SINA = "accessToken_Sina";
	/**
	 * Sina微博access_token有效时间
	 */
	private static final String EXPIRESTIME_SINA = "expiresTime_Sina";
	/**
	 * Sina微博用户名
	 */
	private static final String USERNAME_SINA = "userName_Sina";
	/**
	 * Sina微博用户UID
	 */
	private static final String UID_SINA = "uid_Sina";

	/**
	 * Tencent微博access_token
	 */
	private static final String ACCESSTOKEN_TENC = "accessToken_Tenc";
	/**
	 * Tencent微博access_token_secret
	 */
	private static final String ACCESSTOKENSECRET_TENC = "accessTokenSecret_Tenc";
	/**
	 * Tencent微博用户名
	 */
	private static final String USERNAME_TENC = "userName_Tenc";
	/**
	 * Tencent微博用户OpenID
	 */
	private static final String OPENID_TENC = "openid_Tenc";

    /**
	 * 人人用户名
	 */
	private static final String USERNAME_RENR = "userName_Renr";
    /**
     * Preferences file and key that getRenrToken reads; no method here writes them, so that getter
     * returns a value only if something else stores one under this name.
     */
    private static final String USER_CACHE_RENR = "renren_sdk_config";
    private static final String ACCESSTOKEN_RENR = "renren_sdk_config_prop_access_token";
	/**
	 * 人人用户UID
	 */
	private static final String UID_RENR = "uid_Renr";

    /**
     * Qzone keys; unlike the Sina expiry, which is kept as a long, the Qzone expiry is stored as a
     * String.
     */
    private static final String USERNAME_QZONE = "userName_Qzone";
    private static final String OPENID_QZONE = "openid_Qzone";
    private static final String ACCESSTOKEN_QZONE = "accessToken_Qzone";
    private static final String EXPIRESTIME_QZONE = "expiresTime_Qzone";


    ////////////////新浪
    //User loginInfo Methods Start
    public static void saveSinaToken(Context context, Oauth2AccessToken accessToken) {
    	// MODE_PRIVATE keeps the file readable only by this app.
    	SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE).edit();
    	editor.putString(ACCESSTOKEN_SINA, accessToken.getToken());
    	// Expiry is stored as the long from getExpiresTime; getSinaToken reads it back with a
    	// default of 0.
    	editor.putLong(EXPIRESTIME_SINA, accessToken.getExpiresTime());
 	    // commit writes synchronously before returning.
 	    editor.commit();
    }
    /**
     * Always builds a new token object; if nothing was saved, the token is "" and the expiry is 0,
     * not null.
     */
    public static Oauth2AccessToken getSinaToken(Context context) {
    	Oauth2AccessToken accessToken = new Oauth2AccessToken();
    	SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
    	accessToken.setToken(share.getString(ACCESSTOKEN_SINA, ""));
    	accessToken.setExpiresTime(share.getLong(EXPIRESTIME_SINA, 0));
    	return accessToken;
    }
    /**
     * Overwrites the keys instead of removing them, so a later getSinaToken returns the same ""
     * and 0 as if nothing had been saved; the user name and uid stay.
     */
    public static void clearSinaToken(Context context) {
    	SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE).edit();
    	editor.putString(ACCESSTOKEN_SINA,"");
    	editor.putLong(EXPIRESTIME_SINA,0);
    	editor.commit();
    }
    public static void saveSinaUserName(Context context, String userName) {
    	SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
    	editor.putString(USERNAME_SINA, userName);
 	    editor.commit();   	
    }
    public static String getSinaUserName(Context context) {
    	SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
    	return share.getString(USERNAME_SINA, "");   	
    }
    /**
     * Despite the Openid name, the value goes under UID_SINA, the key that getSinaOpenid reads.
     */
    public static void saveSinaOpenid(Context context, String uid) {
    	SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
    	editor.putString(UID_SINA, uid);
 	    editor.commit();     	
    }
    public static String getSinaOpenid(Context context) {
    	SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
    	return share.getString(UID_SINA, "");     	
    }

    ////////////////腾讯
    //User loginInfo Methods Start
    public static void saveTencToken(Context context, String accessToken, String accessTokenSecret) {
	   // Token and secret are put in one editor and one commit, so they are written together.
	   SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
	   editor.putString(ACCESSTOKEN_TENC, accessToken);
	   editor.putString(ACCESSTOKENSECRET_TENC, accessTokenSecret);
	   editor.commit();
    }   
    public static String getTencToken(Context context) {
	   SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
	   return share.getString(ACCESSTOKEN_TENC, "");  
    }  
    /**
     * Read apart from the token, with its own "" default, so a caller may find one value set and
     * the other empty.
     */
    public static String getTencTokenSecret(Context context) {
	   SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
	   return share.getString(ACCESSTOKENSECRET_TENC, "");  
    } 
    public static void saveTencUserName(Context context, String userName) {
 	   SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
 	   editor.putString(USERNAME_TENC, userName);
 	   editor.commit();   	
     }
     /**
      * Returns "" when no name was saved.
      */
     public static String getTencUserName(Context context) {
 	   SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
 	   return share.getString(USERNAME_TENC, "");   	
     }
     public static void saveTencOpenid(Context context, String openid) {
	    SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
	    editor.putString(OPENID_TENC, openid);
	    editor.commit();     	
     }
     /**
      * Returns "" when no openid was saved.
      */
     public static String getTencOpenid(Context context) {
	    SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
	    return share.getString(OPENID_TENC, "");     	
     }

    ////////////////人人
    public static void saveRenrUserName(Context context, String userName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
        editor.putString(USERNAME_RENR, userName);
        editor.commit();
    }
    /**
     * Reads from WEIBO_CACHE, unlike getRenrToken, which uses the separate Renr file.
     */
    public static String getRenrUserName(Context context) {
        SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
        return share.getString(USERNAME_RENR, "");
    }
    /**
     * Only reader of USER_CACHE_RENR; returns "" when that file or key is absent.
     */
    public static String getRenrToken(Context context) {
        SharedPreferences share = context.getSharedPreferences(USER_CACHE_RENR, Context.MODE_PRIVATE);
        return share.getString(ACCESSTOKEN_RENR, "");
    }
    /**
     * Stored under UID_RENR, which getRenrOpenid reads.
     */
    public static void saveRenrOpenid(Context context, String uid) {
        SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
        editor.putString(UID_RENR, uid);
        editor.commit();
    }
    public static String getRenrOpenid(Context context) {
        SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
        return share.getString(UID_RENR, "");
    }

    ////////////////QQ空间
    public static void saveQzoneTokenInfo(Context context,String openId,String access_token,String expires_in){
        // The expiry string is kept exactly as passed, not parsed into a time.
        SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
        editor.putString(OPENID_QZONE, openId);
        editor.putString(ACCESSTOKEN_QZONE, access_token);
        editor.putString(EXPIRESTIME_QZONE, expires_in);
        // One commit writes all three Qzone values together.
        editor.commit();
    }
    public static void clearQzoneTokenInfo(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
        editor.putString(OPENID_QZONE, "");
        editor.putString(ACCESSTOKEN_QZONE, "");
        // On Android, putString with null removes the key, so afterwards getQzoneExporesIN falls
        // back to its null default, while openid and token read back as "".
        editor.putString(EXPIRESTIME_QZONE, null);
        editor.commit();
    }
    /**
     * Returns "" both before any save and after clearQzoneTokenInfo.
     */
    public static String getQzoneOpenid(Context context){
        SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
        return share.getString(OPENID_QZONE, "");
    }
    /**
     * Returns "" both before any save and after clearQzoneTokenInfo.
     */
    public static String getQzoneAccessToken(Context context){
        SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
        return share.getString(ACCESSTOKEN_QZONE, "");
    }
    /**
     * Default is null, unlike the other getters, so callers must handle null both before a save
     * and after clearQzoneTokenInfo.
     */
    public static String getQzoneExporesIN(Context context){
        SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
        return share.getString(EXPIRESTIME_QZONE, null);
    }


    /**
     * Kept apart from the token info, so clearQzoneTokenInfo leaves this name in place.
     */
    public static void saveQzoneUserName(Context context, String userName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(UtilConstants.WEIBO_CACHE ,Context.MODE_PRIVATE).edit();
        editor.putString(USERNAME_QZONE, userName);
        editor.commit();
    }
    /**
     * Returns "" when no name was saved.
     */
    public static String getQzoneUserName(Context context) {
        SharedPreferences share = context.getSharedPreferences(UtilConstants.WEIBO_CACHE, Context.MODE_PRIVATE);
        return share.getString(USERNAME_QZONE, "");
    }

}
