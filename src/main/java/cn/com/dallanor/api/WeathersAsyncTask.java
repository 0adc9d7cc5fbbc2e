/*
 * Fetches weather for several cities with one combined request on a background thread, then
 * delivers a list of Weather to onPostExecute on the main thread. The URL lists every city as
 * "lang/id.html", joined by commas after "??", and ends with the encoded upload token. Each string
 * in the returned list becomes one Weather. The result is null when authorization fails, the reply
 * list is null, or anything throws.
 */
package cn.com.dallanor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dallanor.constants.Constants;
import cn.com.dallanor.util.AuthorizeUtil;
import cn.com.dallanor.util.NetworkUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气数据
 * @see Weather
 *
 */
public abstract class WeathersAsyncTask{
	private Handler handler;
	private Runnable runnable;
	private List<Weather> weathers;
	private Context context;
	
	public WeathersAsyncTask(Context context){
		this.context = context;
		Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
        runnable = new Runnable() {
			
			@Override
			public void run() {
				onPostExecute(weathers);
			}
		};		
	}
	
	public void execute(final List<String> cityIds, final Constants.Language language){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Cleared so that a failed run reports null instead of a previous list.
				weathers = null;
				if(!AuthorizeUtil.isExpires(context)){
					try{
						StringBuffer url = new StringBuffer();
						url.append("http://data.dallanor.com.cn/cwapidata/");
						// Example: ids "101" and "102" with EN give
						// ".../cwapidata/??en/101.html,en/102.html?uk=...".
						url.append("??");
						String langu = language.toString().toLowerCase();
						final int length = cityIds.size();
						for(int i = 0;i<length;i++){
							url.append(langu);
							url.append("/");
							url.append(cityIds.get(i));
							url.append(".html");
							if(i < length - 1){
								url.append(",");
							}
						}
						url.append("?uk=");
						url.append(AuthorizeUtil.getBaseUpload(context));
						NetworkUtility nu = new NetworkUtility();
						// A null list leaves the result null, while a non-null list is parsed
						// element by element in order.
						List<String> response = nu.get(url.toString(), true);
						if(response != null){
							weathers = new ArrayList<Weather>();
							for (String str : response) {
								weathers.add(Weather.parseWeather(str));
							}
						}	
					}catch(Exception e){
						weathers = null;
					}
				}
			
				// Runs on every path, so the callback always fires once per execute.
				handler.post(runnable);
			}
		}).start();
	}
	
	protected abstract void onPostExecute(List<Weather> result);
}
