/*
 * Stores push state in a private SharedPreferences file: a location string and a JSON array of
 * message records, each with an id and an absolute deadline in milliseconds. saveValidWarning
 * appends a record, and getValidWarning reads the list and also prunes it, keeping only unexpired
 * first occurrences of each id. Writes use commit, so they are finished before the method returns.
 */
package cn.com.dallanor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存消息相关.
 */
public class PushUtil {
	private static final String CACHE_NAME = "chinaweather.push.cache";
	private static final String PUSH_GEO = "push_geo";
	private static final String PUSH_WARNING = "push_warning";

	public PushUtil() {
	}

	/**
	 * 保存地址信息
	 * 
	 * @param loc
	 */
	public static void saveLoc(Context context, String loc) {
		SharedPreferences share = context.getSharedPreferences(CACHE_NAME,
				Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString(PUSH_GEO, loc);
		editor.commit();
	}

	/**
	 * 获得地址信息
	 * 
	 * @return 地址.
	 */
	public static String getLoc(Context context) {
		SharedPreferences share = context.getSharedPreferences(CACHE_NAME,
				Context.MODE_PRIVATE);
		return share.getString(PUSH_GEO, null);
	}

	/**
	 * 保存消息id.
	 * 
	 * @param warning
	 */
	public static void saveWarning(Context context, String warning) {
		SharedPreferences share = context.getSharedPreferences(CACHE_NAME,
				Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString(PUSH_WARNING, warning);
		editor.commit();
	}

	/**
	 * 获得消息id.
	 * 
	 * @return id.
	 */
	public static String getWarning(Context context) {
		SharedPreferences share = context.getSharedPreferences(CACHE_NAME,
				Context.MODE_PRIVATE);
		return share.getString(PUSH_WARNING, null);
	}

	public static void saveValidWarning(Context context,int id,long time){
		String warning = getWarning(context);
		// time is an offset: e.g. 3600000 saved when the clock reads T gives a deadline of T +
		// 3600000.
		long deadline = System.currentTimeMillis()+time;
		JSONArray json = null;
        if(warning != null) {
            try {
                json = new JSONArray(warning);
            } catch (final JSONException e) {
            	json = new JSONArray();
            }
        } else {
        	json = new JSONArray();
        }
        try {
        	JSONObject war = new JSONObject();
        	war.put("id", id);
        	war.put("deadline", deadline);
        	// Duplicate ids are appended as they are; getValidWarning removes them later.
        	json.put(war);
        	saveWarning(context, json.toString());
		} catch (JSONException e) {
				
		}
	}
	
	/**
	 * Returns the unexpired ids as a comma-separated string; e.g. stored ids 3 (expired), 5, 5 and
	 * 7 give "5,7". It returns an empty string when nothing is stored or the text cannot be
	 * parsed.
	 */
	public static String getValidWarning(Context context){
		StringBuilder returnStr = new StringBuilder();
		String warning = getWarning(context);
		JSONArray json = null;
		if(warning != null) {
            try {
                json = new JSONArray(warning);
                JSONArray json_warning = new JSONArray();
                HashSet<Integer> id_set = new HashSet<Integer>();
                int length = json.length();
                for(int i=0;i<length;i++){
                	JSONObject opt = json.optJSONObject(i);
                	long deadline = opt.optLong("deadline");
                	if(deadline > System.currentTimeMillis()){
                		int id = opt.optInt("id");
                		if(!id_set.contains(id)){
                			// The set is empty only before the first id is added, so commas fall
                			// between ids and never in front.
                			if(id_set.size() != 0){
                				returnStr.append(",");
                			}
                			returnStr.append(id);
                			json_warning.put(opt);
                			id_set.add(id);
                		}
                			
                	}
                }
                // Saving the pruned array means each read also discards expired and duplicate
                // records.
                saveWarning(context, json_warning.toString());
            } catch (final JSONException e) {
            	
            }
        }
		return returnStr.toString();
	}
	
}
