/*
 * Tests of the library's async tasks against the local weather server that setUp starts, with the
 * app key set in the manifest meta-data. Each test subclasses a task and overrides onPostExecute
 * to store the result in a Result. It then blocks in await until the main looper has delivered
 * that result. Weather calls run authorize first, which writes an unexpired authorization to the
 * preferences the library reads. The other tests expect their calls to succeed without one.
 * PushTest also uses setMetaData.
 */
package cn.com.dallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import cn.com.dallanor.api.GeoAreaAsyncTask;
import cn.com.dallanor.api.GeoIPAsyncTask;
import cn.com.dallanor.api.HistoryWeatherAsyncTask;
import cn.com.dallanor.api.HotCityAsyncTask;
import cn.com.dallanor.api.NewsContentAsyncTask;
import cn.com.dallanor.api.NewsListAsyncTask;
import cn.com.dallanor.api.ReportErrorAsyncTask;
import cn.com.dallanor.api.Weather;
import cn.com.dallanor.api.WeatherAsyncTask;
import cn.com.dallanor.api.WeatherMedia;
import cn.com.dallanor.api.WeatherMediaAsyncTask;
import cn.com.dallanor.api.WeathersAsyncTask;
import cn.com.dallanor.constants.Constants.Language;
import cn.com.dallanor.stub.WeatherServiceStub;
import cn.com.dallanor.util.AuthorizeUtil;
import cn.com.dallanor.util.DecStr;
import cn.com.dallanor.util.NetworkUtility;
import cn.com.dallanor.util.UserIdUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Holds what an async task hands its onPostExecute, idling the main looper until it comes. */
    static final class Result<T> {
        private boolean done;
        private T value;

        void set(T value) {
            this.value = value;
            done = true;
        }

        /**
         * The task's onPostExecute is posted to the main looper, so each round idles that looper
         * and then sleeps. 2000 rounds of 10 ms allow about 20 seconds before the assertion fails.
         */
        T await() throws InterruptedException {
            for (int i = 0; i < 2000 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("callback ran", done);
            return value;
        }
    }

    @Before
    public void setUp() throws Exception {
        WeatherServiceStub.start();
        setMetaData(context, "WEATHER_APPKEY", "test-key");
    }

    /**
     * Replaces the whole meta-data bundle, so after each call only this one key is present.
     */
    static void setMetaData(Context context, String name, String value) {
        Bundle meta = new Bundle();
        meta.putString(name, value);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
    }

    /** Stores an authorization the way a successful licence check would. */
    private void authorize() {
        // The expiry is set 86400000 ms, one day, ahead and written as yyyy-MM-dd HH:mm:ss.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 86400000L));
        context.getSharedPreferences("chinaweather.authorize.cache", Context.MODE_PRIVATE).edit()
                .putString("expiration", tomorrow).putString("upload", "u").commit();
    }

    private Weather weather(String cityId, Language language) throws InterruptedException {
        final Result<Weather> result = new Result<Weather>();
        new WeatherAsyncTask(context) {
            @Override
            protected void onPostExecute(Weather weather) {
                result.set(weather);
            }
        }.execute(cityId, language);
        return result.await();
    }

    @Test
    public void licenceRefusedWithoutStoredAuthorization() throws Exception {
        assertEquals("test-key", AuthorizeUtil.getAppKey(context));
        // With nothing stored, the licence counts as expired, and the weather call below gets null
        // even though the app key is readable.
        assertTrue(AuthorizeUtil.isExpires(context));
        assertNull(weather("101010100", Language.ZH_CN));
        authorize();
        // The stored upload value "u" comes back as "dQ==" from getBaseUpload.
        assertEquals("dQ==", AuthorizeUtil.getBaseUpload(context));
    }

    @Test
    public void oneCityWeather() throws Exception {
        authorize();
        Weather weather = weather("101010100", Language.ZH_CN);
        assertEquals("北京", weather.getCityInfo().getString("c3"));
        assertEquals("08:00", weather.getFactTime());
        // The same city id asked in English gives the English name.
        assertEquals("Beijing", weather("101010100", Language.EN).getCityInfo().getString("c3"));
        // An id the server has no data for gives null instead of a Weather.
        assertNull(weather("999999999", Language.ZH_CN));
    }

    @Test
    public void severalCitiesInOneRequest() throws Exception {
        authorize();
        final Result<List<Weather>> result = new Result<List<Weather>>();
        new WeathersAsyncTask(context) {
            @Override
            protected void onPostExecute(List<Weather> weathers) {
                result.set(weathers);
            }
        }.execute(Arrays.asList("101280101", "101010100"), Language.EN);
        List<Weather> weathers = result.await();
        assertEquals(2, weathers.size());
        // The results come back in the order the ids were given, even though both cities go in one
        // request.
        assertEquals("Guangzhou", weathers.get(0).getCityInfo().getString("c3"));
        assertEquals("Beijing", weathers.get(1).getCityInfo().getString("c3"));
    }

    @Test
    public void weatherMedia() throws Exception {
        authorize();
        final Result<WeatherMedia> result = new Result<WeatherMedia>();
        new WeatherMediaAsyncTask(context) {
            @Override
            protected void onPostExecute(WeatherMedia media) {
                result.set(media);
            }
        }.execute("101010100", Language.ZH_CN);
        WeatherMedia media = result.await();
        assertEquals("北京", media.getCityInfo().getString("c3"));
        assertEquals("radar/101010100.png", media.getRadarInfo().getString("r1"));
        assertEquals("satellite/china.png", media.getSatelliteImageryInfo().getString("s1"));
        assertEquals("video/101010100.mp4", media.getVideoInfo().getString("v1"));
    }

    private String climate(String cityId) throws InterruptedException {
        final Result<String> result = new Result<String>();
        new HistoryWeatherAsyncTask() {
            @Override
            protected void onPostExecute(String text) {
                result.set(text);
            }
        }.execute(cityId, Language.ZH_CN);
        return result.await();
    }

    @Test
    public void cityClimate() throws Exception {
        assertTrue(climate("101010100").contains("暖温带半湿润大陆性季风气候"));
        // Unlike the weather call, an unknown city gives the text "error" here instead of null.
        assertEquals("error", climate("999999999"));
    }

    @Test
    public void hotCities() throws Exception {
        final Result<String> result = new Result<String>();
        new HotCityAsyncTask(context) {
            @Override
            protected void onPostExecute(String text) {
                result.set(text);
            }
        }.execute();
        assertEquals("广州", new JSONArray(result.await()).getJSONObject(1).getString("name"));
    }

    @Test
    public void newsListPage() throws Exception {
        final Result<String> result = new Result<String>();
        new NewsListAsyncTask(context) {
            @Override
            protected void onPostExecute(String text) {
                result.set(text);
            }
        }.execute("weather", "1");
        JSONObject page = new JSONObject(result.await());
        assertEquals("20161212002", page.getJSONArray("list").getJSONObject(1).getString("id"));
    }

    @Test
    public void newsItem() throws Exception {
        final Result<String> result = new Result<String>();
        new NewsContentAsyncTask(context) {
            @Override
            protected void onPostExecute(String text) {
                result.set(text);
            }
        }.execute("weather", "20161212001");
        assertEquals("寒潮来袭", new JSONObject(result.await()).getString("title"));
    }

    @Test
    public void areaForPositionStartsUserIdFetch() throws Exception {
        // No user id is stored before the position lookup.
        assertEquals("", UserIdUtil.getUserId(context));
        final Result<String> result = new Result<String>();
        new GeoAreaAsyncTask(context) {
            @Override
            protected void onPostExecute(String text) {
                result.set(text);
            }
        }.execute("113.3", "23.1", new JSONArray(), "1");
        assertEquals("101280101", new JSONObject(result.await()).getString("areaid"));
        // The user id fetch runs on after the area result has arrived, so the test polls for it.
        // The server answers it with a random number from 100000000000000 to 999999999999999,
        // which always has 15 digits.
        for (int i = 0; i < 500 && UserIdUtil.getUserId(context).isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(UserIdUtil.getUserId(context).matches("[0-9]{15}"));
    }

    @Test
    public void placeByIp() throws Exception {
        final Result<String> result = new Result<String>();
        new GeoIPAsyncTask(context) {
            @Override
            protected void onPostExecute(String text) {
                result.set(text);
            }
        }.execute();
        // The server looks the place up by the caller's address, which in these tests is the
        // loopback address.
        assertEquals("127.0.0.1", new JSONObject(result.await()).getString("ip"));
    }

    @Test
    public void errorReportReachesService() throws Exception {
        final Result<String> result = new Result<String>();
        new ReportErrorAsyncTask(context) {
            @Override
            protected void onPostExecute(String text) {
                result.set(text);
            }
        }.execute("android_15", "3.0.2", "m1", "p1", "s1", "pixel", "NullPointerException");
        assertEquals("SUCCESS", new JSONObject(result.await()).getString("status"));
        // The server keeps the last report posted, so the test can check that the trace text
        // arrived and that the app key from the meta-data was added.
        JSONObject report = new JSONObject(WeatherServiceStub.lastReport);
        assertEquals("NullPointerException", report.getString("traceInfo"));
        assertEquals("test-key", report.getString("appKey"));
    }

    @Test
    public void multipartPost() throws Exception {
        // Adds an /upload handler that echoes the request body back, encrypted. On a shared server
        // the more specific path takes precedence over the root handler.
        WeatherServiceStub.start().createContext("/upload", exchange -> {
            byte[] body = DecStr.encrypt(exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        String echoed = new NetworkUtility().post("http://app.skydata.example/upload",
                Collections.singletonMap("city", "北京"),
                Collections.singletonMap("photo", "PNGDATA".getBytes("UTF-8")), true, false);
        // The echo shows a multipart body: the text field by name and the byte array as a file
        // part named "photo".
        assertTrue(echoed.contains("name=\"city\""));
        assertTrue(echoed.contains("北京"));
        assertTrue(echoed.contains("filename=\"photo\""));
        assertTrue(echoed.contains("PNGDATA"));
    }
}
