/*
 * Returns a fixed SDK version string; there is no lookup at run time.
 */
package cn.com.dallanor.api;

/***
 * 获取SDK版本号
 * 
 */
public class VersionUtil {

    /***
     * 获取主要类型后面层级版本号的格式为“主要类型_Android_3.0.2”
     * 
     */
    public static String getLibVersion() {
	return "SmartWeatherAPI_Android_3.0.2";
    }
}
