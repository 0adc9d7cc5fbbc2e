/*
 * Turns pipe-separated numeric codes into display text for weather conditions, wind force and wind
 * direction. It uses JSON code tables embedded as strings, keyed first by the lowercased
 * Constants.Language name ("zh_cn" or "en") and then by code. The three public parse methods only
 * choose a table for parseNum. getAQILevelInf instead looks up each pipe-separated AQI value
 * through AssetsUtil.getAQI and collects the resulting objects.
 */
package cn.com.dallanor.api;

import android.content.Context;

import cn.com.dallanor.constants.Constants;
import cn.com.dallanor.constants.Exceptions;
import cn.com.dallanor.util.AssetsUtil;
import cn.com.dallanor.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherParseUtil {
	
	/**
	 * Keys here are two-digit strings, so code "0" does not match "00" and would come back as
	 * "null".
	 */
	private final static String wether_conditions = "{" +
			"'zh_cn':{'10':'暴雨','11':'大暴雨','12':'特大暴雨','13':'阵雪','14':'小雪','15':'中雪','16':'大雪','17':'暴雪','18':'雾','19':'冻雨','20':'沙尘暴','21':'小到中雨','22':'中到大雨','23':'大到暴雨','24':'暴雨到大暴雨','25':'大暴雨到特大暴雨','26':'小到中雪','27':'中到大雪','28':'大到暴雪','29':'浮尘','30':'扬沙','31':'强沙尘暴','32':'雨','33':'雪','34':'阴','35':'阵雨','36':'阵雨','37':'阵雨','38':'阵雨','39':'阴','40':'阴','53':'霾','99':'无','00':'晴','01':'多云','02':'阴','03':'阵雨','04':'雷阵雨','05':'雷阵雨伴有冰雹','06':'雨夹雪','07':'小雨','08':'中雨','09':'大雨'},"+
			"'en':{'10':'Storm','11':'Heavy storm','12':'Severe storm','13':'Snow flurry','14':'Light snow','15':'Moderate snow','16':'Heavy snow','17':'Snowstorm','18':'Foggy','19':'Ice rain','20':'Duststorm','21':'Light to moderate rain','22':'Moderate to heavy rain','23':'Heavy rain to storm','24':'Storm to heavy storm','25':'Heavy to severe storm','26':'Light to moderate snow','27':'Moderate to heavy snow','28':'Heavy snow to snowstorm','29':'Dust','30':'Sand','31':'Sandstrom','32':'Rain','33':'Snow','34':'Overcast','35':'Shower','36':'Shower','37':'Shower','38':'Shower','39':'Overcast','40':'Overcast','53':'Haze','99':'Unknown','00':'Sunny','01':'Cloudy','02':'Overcast','03':'Shower','04':'Thundershower','05':'Thundershower with hail','06':'Sleet','07':'Light rain','08':'Moderate rain','09':'Heavy rain'}}";
			
	/**
	 * Unlike the condition table, keys here are single digits.
	 */
	private final static String wind_forces = "{'zh_cn':{'0':'微风','1':'3-4级','2':'4-5级','3':'5-6级','4':'6-7级','5':'7-8级','6':'8-9级','7':'9-10级','8':'10-11级','9':'11-12级'}," +
			"'en':{'0':'<10m/h','1':'10~17m/h','2':'17~25m/h','3':'25~34m/h','4':'34~43m/h','5':'43~54m/h','6':'54~65m/h','7':'65~77m/h','8':'77~89m/h','9':'89~102m/h'}}";
	
	private final static String wind_directions = "{'zh_cn':{'0':'无持续风向','1':'东北风','2':'东风','3':'东南风','4':'南风','5':'西南风','6':'西风','7':'西北风','8':'北风','9':'旋转风'}," +
			"'en':{'0':'No wind','1':'Northeast','2':'East','3':'Southeast','4':'South','5':'Southwest','6':'West','7':'Northwest','8':'North','9':'Whirl wind'}}";
	
	public static String parseWeather(String num,Constants.Language language){
		return parseNum(num, language, wether_conditions);
	}
	
	public static String parseWindForce(String num,Constants.Language language){
		return parseNum(num, language, wind_forces);
	}
	
	public static String parseWindDirection(String num,Constants.Language language){
		return parseNum(num, language, wind_directions);
	}
	/**
	 * A null num gives an empty array. Each segment adds one object, which is empty when getAQI
	 * finds no matching range.
	 */
	public static JSONArray getAQILevelInf(Context context,String num){
		JSONArray jsonArray = new JSONArray();
		if(num != null)
		{
			String[] number = num.split("\\|");
			for(String str : number)
			{
				jsonArray.put(AssetsUtil.getAQI(context, str));
			}
		}
		return jsonArray;
	}
	
	/**
	 * Example: "00|07" with EN gives "Sunny|Light rain". An unknown code such as "77" yields the
	 * literal "null" in its slot, which keeps positions aligned with the input. Blank input
	 * returns "", and a table or language key that fails to parse returns Exceptions.ERROR.
	 */
	private static String parseNum(String num,Constants.Language language,String codeTable){
		if(CommonUtil.isEmpty(num)){
			return "";
		}
		// The pipe is escaped because split takes a regex, where a bare | means alternation.
		// Trailing empty segments are dropped by split.
		String[] res = num.split("\\|");
		int length = res.length;
		StringBuilder response = new StringBuilder();
		try{
			// The table is reparsed from its string on every call.
			JSONObject root = new JSONObject(codeTable);
			JSONObject json_language = root.getJSONObject(language.toString().toLowerCase());
			for(int i = 0;i<length;i++){
				String text = json_language.optString(res[i]);
				if(CommonUtil.isEmpty(text)){
					response.append("null");
				}else{
					response.append(text);
				}
				if(i < length - 1){
					response.append("|");
				}
			}
		}catch(Exception e){
			return Exceptions.ERROR;
		}
		return response.toString();
	}
}
