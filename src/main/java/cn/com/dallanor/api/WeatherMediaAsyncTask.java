/*
 * Fetches one city's media record on a background thread and hands it to the subclass's
 * onPostExecute on the main thread. execute starts a thread that checks authorization, builds the
 * request URL from the language, the city id and the encoded upload token, and parses the JSON
 * reply into a WeatherMedia with city, radar, satellite and video sections. The result is null
 * when authorization fails, the reply equals Exceptions.ERROR, or any step throws.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.constants.Constants;
import cn.com.dallanor.constants.Exceptions;
import cn.com.dallanor.util.AuthorizeUtil;
import cn.com.dallanor.util.NetworkUtility;

import org.json.JSONObject;

/**
 * 气象数据，包含天气数据
 * @see WeatherMedia
 *
 */
public abstract class WeatherMediaAsyncTask{
	private Handler handler;
	private Runnable runnable;
	/**
	 * Written by the worker thread and read by the main-thread runnable, so the runnable delivers
	 * whatever the latest execute stored.
	 */
	private WeatherMedia weatherMedia;
	private Context context;
	
	public WeatherMediaAsyncTask(Context context){
		this.context = context;
		Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
        runnable = new Runnable() {
			
			@Override
			public void run() {
				onPostExecute(weatherMedia);
			}
		};		
	}
	
	public void execute(final String cityId, final Constants.Language language){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Cleared first so that a failed attempt reports null rather than an earlier
				// result.
				weatherMedia = null;
				if(!AuthorizeUtil.isExpires(context)){
					try{
						StringBuffer url = new StringBuffer();
						url.append("http://data.dallanor.com.cn/adisubdata/");
						url.append(language.toString().toLowerCase());
						url.append("/");
						url.append(cityId);
						url.append(".html?uk=");
						url.append(AuthorizeUtil.getBaseUpload(context));
						NetworkUtility nu = new NetworkUtility();
						String response = nu.get(url.toString(), true, true);
						if(!Exceptions.ERROR.equals(response)){
							JSONObject root = new JSONObject(response);
							weatherMedia = new WeatherMedia();
							weatherMedia.setCityInfo(root.getJSONObject("c"));
							weatherMedia.setRadarInfo(root.getJSONObject("r"));
							weatherMedia.setSatelliteImageryInfo(root.getJSONObject("s"));
							weatherMedia.setVideoInfo(root.getJSONObject("v"));
						}
					}catch(Exception e){
						weatherMedia = null;
					}
				}
				// Posted whatever the outcome, so each execute produces exactly one callback on
				// the main looper.
				handler.post(runnable);
			}
		}).start();
	}
	
	protected abstract void onPostExecute(WeatherMedia result);
}
