/*
 * Looks up life-index and AQI descriptions in a bundled SQLite database reached through
 * AssetsDatabaseManager. Each public method initializes the manager, opens weather_inf.db, runs
 * its queries and closes the database before returning. getIndexInfo walks the index
 * abbreviations, reads each one's pipe-separated day codes from the source JSON, and builds one
 * object per abbreviation via getOneIndex and getOnDayIndex. getAQI returns the row whose
 * minN–maxN range contains the given value.
 */
package cn.com.dallanor.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.dallanor.constants.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsUtil {
	
	private static final String DB_DEFAULT = "weather_inf.db";//默认关联的数据库

	/**
	 * Both placeholders receive the same language suffix ("zh" or "en"), which selects columns
	 * such as level_zh and intro_zh. The abbreviation and number are bound as parameters.
	 */
	private static final String SQL_INDEX = "select n.name, l.level_%1$s, it.intro_%2$s from weather_index as ind left join weahter_index_name as n on n.abbr=ind.abbr left join weather_index_level as l on l.level=ind.level left join weather_index_introduction as it on it.intro=ind.intro where ind.abbr=? and ind.number=?";
	
	/**
	 * BETWEEN includes both ends of the range, and the value is bound as a string.
	 */
	private static final String SQL_AQI = "select * from weather_AQI where ? between minN and maxN";
	
	public static JSONArray getIndexInfo(Context context,String[] abbrs,JSONObject jsonSrc,Constants.Language language) {
		JSONArray indexInfo = new JSONArray();
		AssetsDatabaseManager.initManager(context);
		AssetsDatabaseManager manager = AssetsDatabaseManager.getManager();
		SQLiteDatabase db = manager.getDatabase(DB_DEFAULT);
		final int length = abbrs.length;
		for(int i = 0;i<length;i++){
			final String abbr = abbrs[i];
			// optString returns "" for an absent key, so missing abbreviations are skipped rather
			// than emitted as empty objects.
			String number = jsonSrc.optString(abbr);
			if(!CommonUtil.isEmpty(number)){
				indexInfo.put(getOneIndex(db, abbr, number, language));
			}
		}
		manager.closeDatabase(DB_DEFAULT);
		return indexInfo;
		
	}
	
	public static JSONObject getAQI(Context context,String number){
		JSONObject aqi = new JSONObject();
		AssetsDatabaseManager.initManager(context);
		AssetsDatabaseManager manager = AssetsDatabaseManager.getManager();
		SQLiteDatabase db = manager.getDatabase(DB_DEFAULT);
		Cursor cursor = null;
		try{
			cursor = db.rawQuery(SQL_AQI, new String[]{number});
			// Only the first matching row is used. With no match, or if a column read throws, the
			// object stays empty or partly filled.
			if(cursor.moveToFirst()){
				String level 	= cursor.getString(cursor.getColumnIndex("level"));
				String level_in = cursor.getString(cursor.getColumnIndex("level_in"));
				String color	= cursor.getString(cursor.getColumnIndex("color"));
				String rgb		= cursor.getString(cursor.getColumnIndex("rgb"));
				String effect	= cursor.getString(cursor.getColumnIndex("effect"));
				String measure	= cursor.getString(cursor.getColumnIndex("measure"));
				
				aqi.put("level", level);
				aqi.put("level_in", level_in);
				aqi.put("color", color);
				aqi.put("rgb", rgb);
				aqi.put("effect", effect);
				aqi.put("measure", measure);
			}
		}catch(Exception e){
			
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		manager.closeDatabase(DB_DEFAULT);
		return aqi;
	}

	/**
	 * Output keys: i1 is the abbreviation, i2 is the name from the first day found, and i3 is
	 * always "". Each day then adds a pair, i4/i5, i6/i7 and so on. For "12|3", day one fills i4
	 * and i5, and day two fills i6 and i7.
	 */
	private static JSONObject getOneIndex(SQLiteDatabase db,String abbr,String number,Constants.Language language){
		JSONObject json = new JSONObject();
		try {
			json.put("i1", abbr);
			String[] indext = number.split("\\|");
			int j = 4;
			boolean getName = false;
			for(String str : indext){
				String id =checkId(str);
				ArrayList<String> oneDayInfo = getOnDayIndex(db, abbr, id, language);
				if(oneDayInfo != null){
					if(!getName){
						json.put("i2", oneDayInfo.get(0));
						json.put("i3", "");
						getName = true;
					}
					json.put("i"+j, oneDayInfo.get(1));
					json.put("i"+(j+1), oneDayInfo.get(2));
				}
				// j advances even when a day's lookup fails, so later days keep their fixed slots
				// and the missing pair is simply absent.
				j+=2;
			}
		} catch (JSONException e) {
		}
		return json;
	}
	
	private static ArrayList<String> getOnDayIndex(SQLiteDatabase db,String abbr,String number,Constants.Language language){
		final String lan;
		ArrayList<String> arrayList = null;
		switch(language){
		case ZH_CN:
			lan = "zh";
			break;
		case EN:
			lan = "en";
			break;
		// Not reached with the two current enum values. It would leave lan null and format "null"
		// into the column names.
		default:
			lan = null;
			break;
		}
		Cursor cursor = null;
		try{
			// Both format arguments are the same suffix, matching the %1$s and %2$s slots.
			cursor = db.rawQuery(String.format(SQL_INDEX, lan,lan), new String[]{abbr,number});
			if(cursor.moveToFirst()){
				final String name = cursor.getString(cursor.getColumnIndex("name"));
				final String level =  cursor.getString(cursor.getColumnIndex("level_" + lan));
				final String intro = cursor.getString(cursor.getColumnIndex("intro_" + lan));
				arrayList = getArrayList(name,level,intro);
			}
		}catch(Exception e){
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return arrayList;
	}
	
	private static ArrayList<String> getArrayList(String name,String level,String introduction){
		ArrayList<String> list = new ArrayList<String>();
		list.add(name);
		list.add(level);
		list.add(introduction);
		return list;
	}
	
	/**
	 * Right-pads with zeros to 12 characters, so "12" becomes "120000000000". Ids of 12 characters
	 * or more are returned unchanged.
	 */
	private static String checkId(String id){
		StringBuffer str = new StringBuffer();
		str.append(id);
		final int length = 12 - id.length();
		if(length > 0){
			for(int i = 0;i<length; i++){
				str.append("0");
			}
		}
		return str.toString(); 
	}
}
