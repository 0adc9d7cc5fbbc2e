/*
 * Tests turning service JSON and codes into usable values. They cover Weather's sections chosen by
 * day or by id, and the tables that turn weather, wind force and wind direction codes into text.
 * They also cover index, air-quality and warning descriptions looked up in the bundled databases
 * through the application context.
 */
package cn.com.dallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.dallanor.api.WarningParseUtil;
import cn.com.dallanor.api.Weather;
import cn.com.dallanor.api.WeatherParseUtil;
import cn.com.dallanor.constants.Constants.Language;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Single quotes, which org.json accepts, keep the literal short. Section "t" and forecast list
     * "f1" hold two entries each.
     */
    static final String JSON = "{'t':[{'t1':'d1'},{'t1':'d2'}],'l':{'l1':'20','l7':'08:00'},"
            + "'f':{'f0':'201612120800','f1':[{'fa':'00'},{'fa':'01'}]},'j':{'j0':'0900','j1':[]},"
            + "'k':{'k4':'10:00'},'a':[{'a1':'x'},{'a1':'y'}],'i':{'ct':'1|2'}}";

    @Test
    public void weatherSectionsByDayAndId() throws Exception {
        Weather weather = Weather.parseWeather(JSON);
        // Day 0 gives the whole list. Day 2 gives a list holding only the second entry. Day 3 is
        // past the two entries and gives null, as does day 8.
        assertEquals(2, weather.getTimeInfo(0).length());
        assertEquals("d2", weather.getTimeInfo(2).getJSONObject(0).getString("t1"));
        assertNull(weather.getTimeInfo(3));
        assertNull(weather.getTimeInfo(8));
        assertEquals("01", weather.getWeatherForecastInfo(2).getJSONObject(0).getString("fa"));
        // Ids are matched against "a1". "y" gives its entry, and "z", which matches nothing, gives
        // an empty object in its place, so there is one result per id asked for.
        JSONArray ads = weather.getAdInfo(new String[] {"y", "z"});
        assertEquals("y", ads.getJSONObject(0).getString("a1"));
        assertEquals(0, ads.getJSONObject(1).length());
        // Each time comes from its own section: l7, f0, j0 and k4.
        assertEquals("08:00", weather.getFactTime());
        assertEquals("201612120800", weather.getForecastTime());
        assertEquals("0900", weather.getFineForecastTime());
        assertEquals("10:00", weather.getAirQualityInfoTime());
        // Text that is not JSON gives null.
        assertNull(Weather.parseWeather("error"));
    }

    @Test
    public void codesToText() {
        assertEquals("晴|多云", WeatherParseUtil.parseWeather("00|01", Language.ZH_CN));
        // Codes separated by '|' are turned into text one by one; an unknown code gives the word
        // "null" in its place.
        assertEquals("Sunny|null", WeatherParseUtil.parseWeather("00|77", Language.EN));
        assertEquals("3-4级", WeatherParseUtil.parseWindForce("1", Language.ZH_CN));
        assertEquals("North|East", WeatherParseUtil.parseWindDirection("8|2", Language.EN));
        assertEquals("", WeatherParseUtil.parseWindDirection("", Language.EN));
    }

    @Test
    public void indexDescriptionsFromDatabase() throws Exception {
        Weather weather = Weather.parseWeather("{'i':{'ct':'1|2','uv':'2'}}");
        // "xc" is not in the data, so only ct and uv give results, in the order asked.
        JSONArray zh = weather.getIndexInfo(context, new String[] {"ct", "xc", "uv"}, Language.ZH_CN);
        assertEquals(2, zh.length());
        JSONObject ct = zh.getJSONObject(0);
        assertEquals("穿衣指数", ct.getString("i2"));
        assertEquals("寒冷", ct.getString("i4"));
        assertEquals("较舒适", ct.getString("i6"));
        assertEquals("紫外线较强，外出请涂防晒霜、戴遮阳帽。", zh.getJSONObject(1).getString("i5"));
        JSONObject en = weather.getIndexInfo(context, new String[] {"uv"}, Language.EN).getJSONObject(0);
        // In English, i1 holds the index key itself.
        assertEquals("uv", en.getString("i1"));
        assertEquals("Strong", en.getString("i4"));
    }

    @Test
    public void aqiBandsFromDatabase() throws Exception {
        // Each value separated by '|' gives one band: 50 and 151 give two entries.
        JSONArray bands = WeatherParseUtil.getAQILevelInf(context, "50|151");
        assertEquals("优", bands.getJSONObject(0).getString("level_in"));
        assertEquals("四级", bands.getJSONObject(1).getString("level"));
        assertEquals("#ff0000", bands.getJSONObject(1).getString("rgb"));
    }

    @Test
    public void warningSignalGuide() {
        String info = WarningParseUtil.getWarningInfo(context, "0201");
        // The text has two parts separated by '|'; the tests check the first part and the start of
        // the second.
        assertEquals("12小时内降雨量将达50毫米以上，或者已达50毫米以上且降雨可能持续。", info.split("\\|")[0]);
        assertTrue(info.split("\\|")[1].startsWith("1.做好防暴雨准备"));
        // An unknown code gives "" instead of null.
        assertEquals("", WarningParseUtil.getWarningInfo(context, "9999"));
    }
}
