/*
 * Tests of the push flow against the local weather server. Starting the push service sets a
 * repeating alarm, and fireAlarm runs PushService once through that alarm's PendingIntent. setUp
 * starts the server and sets WEATHER_APPKEY in the meta-data. fireAlarm needs an alarm that the
 * test has already set. The service works in the background, so the tests poll with 10 ms sleeps,
 * for about five seconds at most.
 */
package cn.com.dallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.dallanor.api.NotificationListener;
import cn.com.dallanor.api.PushNotification;
import cn.com.dallanor.stub.WeatherServiceStub;
import cn.com.dallanor.util.PushService;
import cn.com.dallanor.util.PushUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        WeatherServiceStub.start();
        ServiceTest.setMetaData(context, "WEATHER_APPKEY", "test-key");
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Starts PushService through the PendingIntent of the alarm that is set. */
    private void fireAlarm() {
        // peekNextScheduledAlarm gives null when no alarm is set, so this throws if nothing has
        // scheduled one.
        Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void warningsForLocationReachListenerOnce() throws Exception {
        final List<String> messages = new CopyOnWriteArrayList<String>();
        PushNotification.registerReceiver(new NotificationListener() {
            @Override
            public void processMessage(String message) {
                messages.add(message);
            }
        });
        Location beijing = new Location(LocationManager.NETWORK_PROVIDER);
        beijing.setLongitude(116.4);
        beijing.setLatitude(39.9);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, beijing);

        PushNotification.startPushService(context);
        fireAlarm();
        // Waits until both warnings arrive, at most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && messages.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(2, messages.size());
        assertEquals(1001, new JSONObject(messages.get(0)).getInt("id"));
        assertTrue(new JSONObject(messages.get(1)).getString("title").contains("台风蓝色"));
        // After the first run the service is expected to keep the location it used and the ids it
        // has delivered; the second request below sends both back.
        assertEquals("116.4,39.9", PushUtil.getLoc(context));
        assertEquals("1001,1002", PushUtil.getValidWarning(context));

        // Clearing the last request lets the loop below tell when the second run has posted.
        WeatherServiceStub.lastPushRequest = null;
        fireAlarm();
        for (int i = 0; i < 500 && WeatherServiceStub.lastPushRequest == null; i++) {
            Thread.sleep(10);
        }
        // The fields are separated by '|': an empty first field, an empty user id, "lon,lat", the
        // delivered ids and the app key. The server answers only with warnings whose ids are not
        // in the delivered list, so 1001 and 1002 come back as nothing new.
        assertEquals("||116.4,39.9|1001,1002|test-key|", WeatherServiceStub.lastPushRequest);
        // A fixed pause is long enough for a third message to show up if one were wrongly
        // delivered.
        Thread.sleep(200);
        assertEquals(2, messages.size());
    }

    /**
     * Sends the system connectivity broadcast with Wi-Fi in the given state. Idling the main
     * looper runs the receivers before the caller checks the alarms.
     */
    private void connectivityBroadcast(NetworkInfo.State state) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectivityBroadcastSetsAlarmOnlyWhenConnected() {
        connectivityBroadcast(NetworkInfo.State.DISCONNECTED);
        assertNull(alarms.peekNextScheduledAlarm());
        connectivityBroadcast(NetworkInfo.State.CONNECTED);
        // The alarm repeats every 15 minutes, that is 900000 ms.
        assertEquals(15 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
    }

    @Test
    public void noNetworkCancelsAlarm() {
        PushNotification.startPushService(context);
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the service run below is expected to cancel the alarm rather
        // than leave it set.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fireAlarm();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
