/*
 * Tests of the library's stand-alone helpers, each set up through services Robolectric provides.
 * They cover the user id kept in preferences and on external storage, and device facts read from
 * the telephony service and the manifest meta-data. They also cover social-account tokens kept in
 * preferences, and CommonUtil's string, JSON and date helpers.
 */
package cn.com.dallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.com.dallanor.api.VersionUtil;
import cn.com.dallanor.util.CommonUtil;
import cn.com.dallanor.util.DeviceUtil;
import cn.com.dallanor.util.StatisticUtil;
import cn.com.dallanor.util.UserIdUtil;
import cn.com.dallanor.util.WeiboUtil;

import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userIdFromPreferencesThenSdCard() {
        // Marks external storage as mounted, so the id can also be saved to, and read from,
        // storage outside the preferences.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("", UserIdUtil.getUserId(context));
        UserIdUtil.saveUserIdAll(context, "123456789012345");
        assertEquals("123456789012345", UserIdUtil.getUserId(context));
        // Clearing the preferences file leaves the copy on external storage, and that copy still
        // gives the id.
        context.getSharedPreferences("cache.local", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("123456789012345", UserIdUtil.getUserId(context));
        UserIdUtil.saveUserIdAll(context, "12345");
        // The test expects a saved 5-digit id to read back as empty, while the 15-digit one above
        // reads back whole.
        assertEquals("", UserIdUtil.getUserId(context));
    }

    @Test
    public void deviceFacts() {
        // Grants the phone-state permissions so the telephony reads below are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.READ_PRIVILEGED_PHONE_STATE");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("4600012345678901234");
        shadowOf(tm).setDeviceId("866000000000001");
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setLine1Number("13800138000");
        Bundle meta = new Bundle();
        meta.putString("OSVERSION", "os-1");
        meta.putString("VERSIONTYPE", "beta");
        // Replaces the meta-data with just the OS version and version type that are checked below.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
        // The subscriber id has 19 digits; getIMSI is expected to give its first 15.
        assertEquals("460001234567890", DeviceUtil.getIMSI(context));
        assertEquals("866000000000001", DeviceUtil.getDeviceId(context));
        assertEquals(2, DeviceUtil.getOperatorId(context));
        // With the flag set to true, the line number and the IMSI are joined with an underscore.
        assertEquals("13800138000_460001234567890", DeviceUtil.getPhoneNumber(context, true));
        assertEquals("os-1", DeviceUtil.getOsVersionInMetaData(context));
        assertEquals("beta", DeviceUtil.getVersionType(context));
        assertTrue(DeviceUtil.getMobileVersion().startsWith("android_"));
        assertEquals(DeviceUtil.getMobileVersion(), StatisticUtil.getOsVersion());
        // 2.1 gives 3, so rounding goes up for any fraction here.
        assertEquals(3, StatisticUtil.rounding(2.1));
        assertEquals("SmartWeatherAPI_Android_3.0.2", VersionUtil.getLibVersion());
    }

    @Test
    public void socialAccountTokens() {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("sina");
        token.setExpiresTime(99L);
        WeiboUtil.saveSinaToken(context, token);
        WeiboUtil.saveSinaUserName(context, "li");
        assertEquals("sina", WeiboUtil.getSinaToken(context).getToken());
        assertEquals(99L, WeiboUtil.getSinaToken(context).getExpiresTime());
        WeiboUtil.clearSinaToken(context);
        // Clearing the Sina token leaves an empty token, not null, and the saved user name
        // survives.
        assertEquals("", WeiboUtil.getSinaToken(context).getToken());
        assertEquals("li", WeiboUtil.getSinaUserName(context));

        WeiboUtil.saveTencToken(context, "tok", "sec");
        assertEquals("tok", WeiboUtil.getTencToken(context));
        assertEquals("sec", WeiboUtil.getTencTokenSecret(context));

        // The Renren token is read from that SDK's own preferences file, so the test writes it
        // there directly.
        context.getSharedPreferences("renren_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("renren_sdk_config_prop_access_token", "rr").commit();
        assertEquals("rr", WeiboUtil.getRenrToken(context));

        WeiboUtil.saveQzoneTokenInfo(context, "open", "qq", "3600");
        assertEquals("3600", WeiboUtil.getQzoneExporesIN(context));
        WeiboUtil.clearQzoneTokenInfo(context);
        assertEquals("", WeiboUtil.getQzoneAccessToken(context));
        // After clearing, the Qzone access token reads as "" but the expiry reads as null.
        assertNull(WeiboUtil.getQzoneExporesIN(context));
    }

    @Test
    public void commonHelpers() throws Exception {
        // A blank string counts as empty, as do empty JSON arrays, plain arrays and collections.
        assertTrue(CommonUtil.isEmpty(" "));
        assertTrue(CommonUtil.isEmpty(new JSONArray()));
        assertTrue(CommonUtil.isEmpty(new String[0]));
        assertTrue(CommonUtil.isEmpty(Collections.emptySet()));
        assertFalse(CommonUtil.isEmpty("a"));
        assertEquals("abc", CommonUtil.checkStringLength("abcdef", 3));
        // Text is cut to the given length, and null gives "".
        assertEquals("", CommonUtil.checkStringLength(null, 3));
        // A numeric coordinate is padded to seven decimals; text that is not a number gives "".
        assertEquals("116.5000000", CommonUtil.formatCoord("116.5"));
        assertEquals("", CommonUtil.formatCoord("east"));
        assertEquals("[1,2]", CommonUtil.JSONArray2Str(CommonUtil.Str2JSONArray("[1,2]")));
        // Text that is not a JSON array gives null instead of throwing.
        assertNull(CommonUtil.Str2JSONArray("{"));
        Calendar date = Calendar.getInstance();
        date.setTime(CommonUtil.Str2Date("2016-12-12"));
        // Calendar months count from 0, so 11 is the twelfth month of the parsed yyyy-MM-dd date.
        assertEquals(11, date.get(Calendar.MONTH));
        assertNull(CommonUtil.Str2Date("12/12"));
    }
}
