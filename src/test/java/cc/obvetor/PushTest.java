/*
 * Tests the messaging service and the token hand-off. Each push builds MyFirebaseMessagingService
 * with an intent and starts it once. The results are then read from the common preferences and the
 * shadow notification manager. messageAt shifts the default time zone so a message arrives at a
 * chosen local hour, which decides the channel and the sound. A local HTTP server serves the
 * launcher icon so that a message's image URL can be fetched.
 */
package cc.obvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app stores firebase_token and user_id in.
	 */
	final SharedPreferences preferences = app.getSharedPreferences("common", Context.MODE_PRIVATE);
	final NotificationManager manager = app.getSystemService(NotificationManager.class);

	void push(Intent intent) {
		// create() and then one start command with flags 0 and start id 1.
		Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Extras are given as alternating key and value arguments. An odd count throws at pairs[i +
	 * 1].
	 */
	void message(String... pairs) {
		Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
		for (int i = 0; i < pairs.length; i += 2) {
			intent.putExtra(pairs[i], pairs[i + 1]);
		}
		push(intent);
	}

	/** Posts the message at the given local hour, by picking the time zone. */
	void messageAt(int hour, String... pairs) {
		TimeZone zone = TimeZone.getDefault();
		// Picks an offset from -12 to 11 that makes local time equal hour. For hour 12 at 20 UTC:
		// 12-20+12=4, floorMod gives 4, and 4-12=-8, so UTC-8 shows 12. For hour 3 at 20 UTC: -5
		// becomes 19, minus 12 is 7, and 20+7 wraps to 3.
		int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
		try {
			message(pairs);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void newTokenIsStoredButNotAnEmptyOne() {
		push(new Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", "t-1"));
		// An empty token does not overwrite the stored one.
		push(new Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", ""));
		assertEquals("t-1", preferences.getString("firebase_token", null));
	}

	@Test
	public void messageBecomesANotification() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher_round.png"));
		// Port 0 lets the system pick a free port, which is read back for the image URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/i.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			// At local noon the message goes to the default_high channel with the default
			// notification sound.
			messageAt(12, "id", "7", "title", "Your turn", "text", "Table 3", "url", "https://app-site.example/t/3",
					"image", "http://127.0.0.1:" + server.getAddress().getPort() + "/i.png", "playButton", "Play", "timeout", "60000");
		} finally {
			server.stop(0);
		}
		Notification posted = shadowOf(manager).getNotification(7);
		assertEquals("Your turn", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Table 3", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.mipmap.ic_launcher_round, posted.getSmallIcon().getResId());
		assertNotNull(posted.getLargeIcon());
		assertEquals("msg", posted.category);
		// With FLAG_AUTO_CANCEL set, tapping the notification dismisses it.
		assertEquals(Notification.FLAG_AUTO_CANCEL, posted.flags & Notification.FLAG_AUTO_CANCEL);
		// The timeout extra arrives as the text "60000" and becomes the notification's timeout in
		// milliseconds.
		assertEquals(60000, posted.getTimeoutAfter());
		assertEquals("Play", posted.actions[0].title);
		assertEquals("default_high", posted.getChannelId());
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), posted.sound);
		assertEquals("ჯოკერი", manager.getNotificationChannel("default_high").getName());
		// Tapping opens MainActivity with the message's URL as its data.
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("https://app-site.example/t/3", opens.getDataString());

		// At 3 a.m. local time the plain default channel is used, with no sound on the
		// notification or the channel. A URL off the app site opens as a VIEW intent.
		messageAt(3, "id", "8", "title", "Night", "text", "move", "url", "https://other.example/");
		posted = shadowOf(manager).getNotification(8);
		assertEquals("default", posted.getChannelId());
		assertNull(posted.sound);
		assertNull(manager.getNotificationChannel("default").getSound());
		assertEquals(Intent.ACTION_VIEW, shadowOf(posted.contentIntent).getSavedIntent().getAction());

		// Without a url, tapping still opens MainActivity.
		message("id", "9", "title", "No link", "text", "move");
		opens = shadowOf(shadowOf(manager).getNotification(9).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void messagesForAnotherUserAndRepeatsAreDropped() {
		// With user u1 stored, the message for u2 is dropped. Messages 2 and 3 share timestamp
		// 100, so 3 is a repeat even without to_id, which leaves only notification 2.
		preferences.edit().putString("user_id", "u1").commit();
		message("id", "1", "to_id", "u2", "url", "https://app-site.example/");
		message("id", "2", "to_id", "u1", "timestamp", "100", "url", "https://app-site.example/");
		message("id", "3", "timestamp", "100", "url", "https://app-site.example/");
		assertEquals(1, shadowOf(manager).size());
		assertNotNull(shadowOf(manager).getNotification(2));
	}

	@Test
	public void updateFirebaseTokenSendsTheTokenToTheAppPage() {
		MainActivity activity = MainActivityTest.start();
		MainActivity.WebAppInterface page = MainActivityTest.page(activity);
		// With no token saved, the user id is still stored, and send_token receives a 36-character
		// id of hex digits and dashes.
		page.updateFirebaseToken("u1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("u1", preferences.getString("user_id", null));
		String fetched = MainActivityTest.web(activity).getLastEvaluatedJavascript();
		assertTrue(fetched.matches("send_token\\(\"[0-9a-f-]{36}\"\\);"));

		preferences.edit().putString("firebase_token", "t-1").commit();
		// Once a token is stored, that token is sent as it is.
		page.updateFirebaseToken("u1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("send_token(\"t-1\");", MainActivityTest.web(activity).getLastEvaluatedJavascript());

		// After the WebView moves to another host, no token is sent, so the last script is still
		// the earlier one with t-1.
		activity.webView.loadUrl("https://other.example/");
		preferences.edit().putString("firebase_token", "t-2").commit();
		page.updateFirebaseToken("u1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("send_token(\"t-1\");", MainActivityTest.web(activity).getLastEvaluatedJavascript());
	}
}
