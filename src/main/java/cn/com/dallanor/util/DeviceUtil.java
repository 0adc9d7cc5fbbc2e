/*
 * Reads SIM, device and package details from Android system services and the app's manifest
 * metadata, and returns them as strings or, for the operator, an int code. Most string results
 * pass through CommonUtil.checkStringLength with a limit chosen per field. The methods are
 * independent static calls and share no state. In the metadata and package readers, any exception
 * leaves an empty-string default.
 */
package cn.com.dallanor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

public class DeviceUtil {

    /**
     * Takes the subscriber id from TelephonyManager and turns null into an empty string before the
     * length check with limit 15.
     */
    public static String getIMSI(Context context) {
        String imsi="";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = mTelephonyMgr.getSubscriberId();
        if (imsi == null) {
            return "";
        }
        return CommonUtil.checkStringLength(imsi, 15);
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = mTelephonyMgr.getDeviceId();
        return CommonUtil.checkStringLength(deviceId, 40);
    }

    /**
     * A true isName gives versionName, and a false one gives the version code as text, e.g. 12
     * becomes "12". Unboxing a null isName throws inside the try, so the empty default is
     * returned.
     */
    public static String getSoftVersion(Context context,Boolean isName) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(isName){
            	version = pi.versionName;
            }else{
            	version = pi.versionCode+"";
            }
        } catch (Exception e) {

        }
        return version;
    }

    public static String getOsVersionInMetaData(Context context){
    	String osVersion="";
    	try {
			// If the manifest has no metadata bundle, metaData is null and the getString call
			// throws; the catch leaves osVersion as the empty string.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			osVersion = ai.metaData.getString("OSVERSION");
		} catch (Exception e) {

		}
        return CommonUtil.checkStringLength(osVersion, 25);
	}

 	public static String getMobileVersion() {
    	// Example: release "4.4" gives "android_4.4" before the length check with limit 25.
    	String mobileVersion="android_"+Build.VERSION.RELEASE;
		return CommonUtil.checkStringLength(mobileVersion, 25);
	}

    // 版本类型
    public static String getVersionType(Context context){
    	// Works like getOsVersionInMetaData but reads the VERSIONTYPE key; a failed lookup leaves
    	// the empty string.
    	String versionType="";
    	try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			versionType = ai.metaData.getString("VERSIONTYPE");
		} catch (Exception e) {

		}
        return CommonUtil.checkStringLength(versionType, 25);
    }

    public static String getDeviceType() {
        return CommonUtil.checkStringLength(Build.MODEL, 50);
    }

    public static int getOperatorId(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = mTelephonyMgr.getSimOperator();
        // Compares the SIM operator code with fixed codes: three codes map to 1, one to 2 and one
        // to 3. A null or any other code falls through to 0.
        if (simOperator != null) {
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                return 1;// 中国移动
            } else if (simOperator.equals("46001")) {
                return 2;// 中国联通
            } else if (simOperator.equals("46003")) {
                return 3;// 中国电信
            }
        }
        return 0;
    }

    public static String getPhoneNumber(Context context,boolean withIMSI) {
        String phoneNumber = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumber = mTelephonyMgr.getLine1Number();
        if (phoneNumber == null) {
            return "";
        }
        // A number that does not match UtilConstants.REG_PHONE is replaced by an empty string but
        // not returned early. With withIMSI set, the result is then "_" followed by the checked
        // subscriber id.
        phoneNumber = Pattern.matches(UtilConstants.REG_PHONE, phoneNumber) ? phoneNumber : "";
        if(withIMSI){
        	String IMSI =  mTelephonyMgr.getSubscriberId();
        	phoneNumber += "_"+CommonUtil.checkStringLength(IMSI, 15);
        }
        return  phoneNumber;
    }

}
