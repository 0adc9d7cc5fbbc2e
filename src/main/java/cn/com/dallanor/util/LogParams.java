/*
 * Lazily builds one shared instance holding the LOGLEVEL manifest metadata value, stored as an
 * empty string when the key is absent.
 */
package cn.com.dallanor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

class LogParams {
	/** 本地推送日志级别*/
	public String logLevel;

	private LogParams(Context context) {
		ApplicationInfo ai;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			String ll = ai.metaData.getString("LOGLEVEL");
			logLevel = ll == null?"":ll;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
	private static LogParams instance;
	public static LogParams getInstance(Context context){
		// Not synchronized; the Context given on the first call builds the instance, and contexts
		// passed later are ignored.
		if(instance==null){
			instance = new LogParams(context);
		}
		return instance;
	}
}
