package cc.obvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static ActivityController<MainActivity> start(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static ShadowWebView web(MainActivity activity) {
		return shadowOf(activity.webView);
	}

	@Test
	public void startLoadsTheGameWithTheBridge() {
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
		assertTrue(web(activity).getLastLoadedUrl().startsWith("https://app-host.example/game/?noCache="));
		assertNotNull(web(activity).getJavascriptInterface("android_interface"));
		assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
		assertTrue(activity.webView.getSettings().getDomStorageEnabled());
	}
}
