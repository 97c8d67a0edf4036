/*
 * Runs the app once from system properties and prints what happened instead of asserting. When
 * push is set, it feeds a messaging intent to the service and prints the title and text of every
 * posted notification. Otherwise it opens MainActivity from a VIEW intent for link, or from the
 * launcher intent, and prints the URL the WebView loaded. referrer is copied first into the static
 * referrer field of d.a.a.a.a_2, so a first open can use it.
 */
package cc.obvetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, doing the host's part and no more:
 * mvn -q test -Dtest=Launcher [-Dlink=URL] [-Dreferrer=URL] [-Dpush=key=value,...]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Context app = RuntimeEnvironment.getApplication();
		// The SDK's init provider is set up before either path, as it would be at process start.
		Robolectric.setupContentProvider(FacebookInitProvider.class);
		d.a.a.a.a_2.referrer = System.getProperty("referrer");
		String push = System.getProperty("push");
		if (push != null) {
			Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class);
			// push is split on commas into pairs, and each pair is split at its first "=" only. So
			// "url=a=b" gives the key url with the value "a=b", and a bare key gets an empty
			// value. A value cannot contain a comma.
			for (String pair : push.split(",")) {
				String[] keyValue = pair.split("=", 2);
				message.putExtra(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
			}
			Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
			NotificationManager manager = app.getSystemService(NotificationManager.class);
			for (Notification posted : shadowOf(manager).getAllNotifications()) {
				System.out.println("Notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " | " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			// A push run never starts the activity.
			return;
		}
		String link = System.getProperty("link");
		Intent start = link != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
				: new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, start.setClass(app, MainActivity.class)).setup().get();
		// Work posted during startup runs before the last loaded URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("WebView loads " + shadowOf(activity.webView).getLastLoadedUrl());
	}
}
