/*
 * Null-tolerant helpers for emptiness checks, truncation, coordinate formatting, JSON array
 * conversion, random ints and date parsing. Most of them return "" or null on bad input instead of
 * throwing.
 */
package cn.com.dallanor.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("DefaultLocale")
public class CommonUtil {
	
	public static boolean isEmpty(String str){
		// Whitespace-only strings count as empty, so "  " gives true.
		return !(str != null && (str.trim().length() != 0));
	}
	
	public static boolean isEmpty(JSONArray array){
		return !(array != null && (array.length() != 0));
	}
	
	public static boolean isEmpty(String[] array){
		return !(array != null && (array.length != 0));
	}
	
	public static boolean isEmpty(Set<?> set){
		return !(set != null && !set.isEmpty());
	}
	
	public static String checkStringLength(String src, int length){
		if(src == null){
			return "";
		}
		// Keeps the first length characters, so ("abcdef", 3) gives "abc".
		return src.length()<= length ? src : src.substring(0,length);
	}
	
	public static String formatCoord(String res) {
		String returnStr = "";
		try {
			float parseFloat = Float.parseFloat(res);
			// A float holds about seven significant digits, so the later of the seven decimals may
			// differ from the input text. Unparseable input returns "".
			returnStr = String.format("%.7f", parseFloat);
		} catch (Exception e) {
		}
		return returnStr;
	}
	
	public static String JSONArray2Str(JSONArray json){
		return json == null ? null : json.toString();
	}
	
	public static JSONArray Str2JSONArray(String str){
		JSONArray returnJSONArray = null;
		if (!isEmpty(str)){
			try {
				returnJSONArray = new JSONArray(str);
			} catch (JSONException e) {
			}
		}
		return returnJSONArray;
	}
	
	public static int randomInt(){
		// Math.random is in [0,1), so the scaled value lies in [1,4) and truncates to 1, 2 or 3.
		return (int)(Math.random() * 3 + 1);
	}
	
	public static Date Str2Date(String dateValue) {
		  Date date = null;
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  try { 
			  // Unparseable text leaves date null. Only the leading date part is parsed, so
			  // "2020-01-02 10:00" also succeeds.
			  date = sdf.parse(dateValue);
		  } catch (ParseException e) {        
		  }  
		  return date;
	}
	
}
