/*
 * Holds one parsed weather response as raw JSON sections under single-letter keys, plus the
 * timestamps read from inside some of those sections. parseWeather fills an instance through
 * package-private setters, so callers outside the package only read it. The day-indexed getters
 * slice arrays by a one-based day, and getAdInfo reorders ad entries to follow a requested ID
 * list.
 */
package cn.com.dallanor.api;

import android.content.Context;

import cn.com.dallanor.constants.Constants;
import cn.com.dallanor.util.AssetsUtil;
import cn.com.dallanor.util.CommonUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather {
    private JSONArray timeInfo;
    private JSONObject cityInfo;
    private JSONObject weatherFactInfo;
    private JSONArray weatherForecastInfo;
    private JSONObject indexInfo;
    private JSONArray warningInfo;
    private JSONArray adInfo;
    private JSONObject weatherText;
    private JSONArray fineForecast; // 逐小时和实况
    private JSONObject airQualityInfo; // 空气质量
    private String factTime;
    private String forecastTime;
    private String fineForecastTime;
    private String airQualityInfoTime;

    public JSONArray getTimeInfo(int day) {
	return getJsonArrayFromDay(day, timeInfo);
    }

    public JSONObject getCityInfo() {
	return cityInfo;
    }

    public JSONObject getWeatherFactInfo() {
	return weatherFactInfo;
    }

    public JSONArray getWeatherForecastInfo(int day) {
	return getJsonArrayFromDay(day, weatherForecastInfo);
    }

    /**
     * Passes the raw index section to AssetsUtil together with the requested names and the
     * language; the result depends entirely on that helper.
     */
    public JSONArray getIndexInfo(Context context, String[] index, Constants.Language language) {
	return AssetsUtil.getIndexInfo(context, index, indexInfo, language);
    }

    public JSONArray getWarningInfo() {
	return warningInfo;
    }

    public JSONArray getAdInfo(String[] adId) {
	return getJsonArrayFromArray("a1", adId, adInfo);
    }

    public JSONObject getWeatherText() {
	return weatherText;
    }

    public JSONArray getFineForecast() {
	return fineForecast;
    }

    public JSONObject getAirQualityInfo() {
	return airQualityInfo;
    }

    public String getFactTime() {
	return factTime;
    }

    public String getForecastTime() {
        return forecastTime;
    }

    public String getFineForecastTime() {
        return fineForecastTime;
    }

    public String getAirQualityInfoTime() {
        return airQualityInfoTime;
    }

    void setTimeInfo(JSONArray timeInfo) {
	this.timeInfo = timeInfo;
    }

    void setCityInfo(JSONObject cityInfo) {
	this.cityInfo = cityInfo;
    }

    void setWeatherFactInfo(JSONObject weatherFactInfo) {
	this.weatherFactInfo = weatherFactInfo;
    }

    void setWeatherForecastInfo(JSONArray weatherForecastInfo) {
	this.weatherForecastInfo = weatherForecastInfo;
    }

    void setIndexInfo(JSONObject indexInfo) {
	this.indexInfo = indexInfo;
    }

    void setWarningInfo(JSONArray warningInfo) {
	this.warningInfo = warningInfo;
    }

    void setAdInfo(JSONArray adInfo) {
	this.adInfo = adInfo;
    }

    void setWeatherText(JSONObject weatherText) {
	this.weatherText = weatherText;
    }

    void setFineForecast(JSONArray fineForecast) {
	this.fineForecast = fineForecast;
    }

    void setAirQualityInfo(JSONObject airQualityInfo) {
	this.airQualityInfo = airQualityInfo;
    }

    void setFactTime(String factTime) {
        this.factTime = factTime;
    }

    void setForecastTime(String forecastTime) {
        this.forecastTime = forecastTime;
    }

    void setFineForecastTime(String fineForecastTime) {
        this.fineForecastTime = fineForecastTime;
    }

    void setAirQualityInfoTime(String airQualityInfoTime) {
        this.airQualityInfoTime = airQualityInfoTime;
    }

    // 获取指定天数的数据，0表示全部
    private JSONArray getJsonArrayFromDay(int day, JSONArray jsonSrc) {
	// Valid days run from 0 to 7; an empty source or a day outside that range gives null.
	if (CommonUtil.isEmpty(jsonSrc) || day < 0 || day > 7) {
	    return null;
	}
	if (day == 0) {
	    return jsonSrc;
	}
	// Example: day 3 returns a new one-element array holding element 2; a missing index or a
	// non-object element throws, and the method returns null.
	JSONArray resultJson = new JSONArray();
	try {
	    resultJson.put((JSONObject) jsonSrc.get(day - 1));
	    return resultJson;
	} catch (Exception e) {
	    return null;
	}
    }

    // 从string[]中获取位置json
    private JSONArray getJsonArrayFromArray(String traget, String[] strSrc,
	    JSONArray jsonSrc) {
	if (CommonUtil.isEmpty(strSrc) || CommonUtil.isEmpty(jsonSrc)) {
	    return null;
	}
	int json_length = jsonSrc.length();
	int str_length = strSrc.length;
	// Maps each entry's traget value to its index. When values repeat, the later index wins, and
	// entries lacking the field map under the empty string that optString returns.
	HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
	JSONArray result = new JSONArray();
	try {
	    for (int i = 0; i < json_length; i++) {
		hashMap.put(((JSONObject) jsonSrc.get(i)).optString(traget),
			i);
	    }
	    // Output follows the order of strSrc, with one slot per requested ID. Example: IDs x and y
	    // with only y present give an empty object, then y's entry, so positions stay aligned.
	    for (int i = 0; i < str_length; i++) {
		String key = strSrc[i];
		if (hashMap.containsKey(key)) {
		    result.put(jsonSrc.get(hashMap.get(key)));
		} else {
		    result.put(new JSONObject());
		}
	    }
	} catch (Exception e) {
	    // A non-object entry makes the cast fail, and the whole lookup returns null.
	    return null;
	}
	return result;
    }

    public static Weather parseWeather(String response) {
	Weather weather = null;
	try {
	    // Invalid JSON throws here, before any Weather exists, so the method returns null; after
	    // this line only opt calls run, and they give null or empty instead of throwing.
	    JSONObject root = new JSONObject(response);
	    weather = new Weather();
	    weather.setTimeInfo(root.optJSONArray("t"));
	    weather.setCityInfo(root.optJSONObject("c"));
	    // The l section is kept whole as the fact info, and its l7 field is read again below as
	    // the fact time; k is handled the same way with k4.
	    weather.setWeatherFactInfo(root.optJSONObject("l"));
	    weather.setIndexInfo(root.optJSONObject("i"));
	    weather.setWarningInfo(root.optJSONArray("w"));
	    weather.setAdInfo(root.optJSONArray("a"));
	    weather.setWeatherText(root.optJSONObject("r"));
            weather.setAirQualityInfo(root.optJSONObject("k"));
	    JSONObject f = root.optJSONObject("f");
	    // When f is absent, the forecast array and time stay null, so getWeatherForecastInfo
	    // returns null for every day.
	    if (f != null) {
                weather.setWeatherForecastInfo(f.optJSONArray("f1"));
                weather.setForecastTime(f.optString("f0"));
	    }
	    JSONObject j = root.optJSONObject("j");
	    if (j != null) {
		weather.setFineForecast(j.optJSONArray("j1"));
		// optString gives an empty string, not null, when a time field is missing inside a section
		// that is present.
		weather.setFineForecastTime(j.optString("j0"));
	    }
	    JSONObject l = root.optJSONObject("l");
	    if (l != null) {
                weather.setFactTime(l.optString("l7"));
	    }
	    JSONObject k = root.optJSONObject("k");
	    if (k != null) {
                weather.setAirQualityInfoTime(k.optString("k4"));
	    }
	} catch (JSONException e) {
	}
	return weather;
    }
}
