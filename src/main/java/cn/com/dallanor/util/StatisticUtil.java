/*
 * Two small static helpers: an "android_"-prefixed OS version string checked against a length of
 * 50, and rounding a double up to an int, e.g. 2.1 to 3.
 */
package cn.com.dallanor.util;

import android.os.Build;

public class StatisticUtil {

	public static String getOsVersion() {
		String osVersion = "android_" + Build.VERSION.RELEASE;
		return CommonUtil.checkStringLength(osVersion, 50);
	}

	// 向上取整
	public static int rounding(double val) {
		return (int) Math.ceil(val);
	}
}
