package cn.com.dallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.dallanor.api.Weather;
import cn.com.dallanor.api.WeatherParseUtil;
import cn.com.dallanor.constants.Constants.Language;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    static final String JSON = "{'t':[{'t1':'d1'},{'t1':'d2'}],'l':{'l1':'20','l7':'08:00'},"
            + "'f':{'f0':'201612120800','f1':[{'fa':'00'},{'fa':'01'}]},'j':{'j0':'0900','j1':[]},"
            + "'k':{'k4':'10:00'},'a':[{'a1':'x'},{'a1':'y'}],'i':{'ct':'1|2'}}";

    @Test
    public void weatherSectionsByDayAndId() throws Exception {
        Weather weather = Weather.parseWeather(JSON);
        assertEquals(2, weather.getTimeInfo(0).length());
        assertEquals("d2", weather.getTimeInfo(2).getJSONObject(0).getString("t1"));
        assertNull(weather.getTimeInfo(3));
        assertNull(weather.getTimeInfo(8));
        assertEquals("01", weather.getWeatherForecastInfo(2).getJSONObject(0).getString("fa"));
        JSONArray ads = weather.getAdInfo(new String[] {"y", "z"});
        assertEquals("y", ads.getJSONObject(0).getString("a1"));
        assertEquals(0, ads.getJSONObject(1).length());
        assertEquals("08:00", weather.getFactTime());
        assertEquals("201612120800", weather.getForecastTime());
        assertEquals("0900", weather.getFineForecastTime());
        assertEquals("10:00", weather.getAirQualityInfoTime());
        assertNull(Weather.parseWeather("error"));
    }

    @Test
    public void codesToText() {
        assertEquals("晴|多云", WeatherParseUtil.parseWeather("00|01", Language.ZH_CN));
        assertEquals("Sunny|null", WeatherParseUtil.parseWeather("00|77", Language.EN));
        assertEquals("3-4级", WeatherParseUtil.parseWindForce("1", Language.ZH_CN));
        assertEquals("North|East", WeatherParseUtil.parseWindDirection("8|2", Language.EN));
        assertEquals("", WeatherParseUtil.parseWindDirection("", Language.EN));
    }
}
