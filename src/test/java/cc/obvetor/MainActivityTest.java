/*
 * Covers MainActivity's WebView shell. It checks what the shell loads at start, from deep links,
 * after recreation and from a first-open referrer. It checks how the WebViewClient switches
 * between the logo and the page, reports main-frame errors in a single dialog, and keeps app-host
 * links inside. It also checks how the chrome client hands a picked image back and how the back
 * key asks the page first. The static helpers start activities and reach the WebView's shadow and
 * the bridge, and the other test classes reuse them.
 */
package cc.obvetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static ActivityController<MainActivity> start(Intent intent) {
		// Binds any intent to MainActivity, takes it through setup, then idles the main looper so
		// work posted during startup has run before the caller looks.
		intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static MainActivity start() {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
	}

	static ShadowWebView web(MainActivity activity) {
		return shadowOf(activity.webView);
	}

	/** The bridge that the running activity attached for the page. */
	static MainActivity.WebAppInterface page(MainActivity activity) {
		// Finds the bridge by the name android_interface. A null result means no bridge was
		// attached under that name.
		return (MainActivity.WebAppInterface) web(activity).getJavascriptInterface("android_interface");
	}

	static Intent link(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	@Test
	public void startLoadsTheGameWithTheBridge() {
		MainActivity activity = start();
		// The start URL carries a noCache query value, so only its prefix is fixed.
		assertTrue(web(activity).getLastLoadedUrl().startsWith("https://app-host.example/game/?noCache="));
		assertNotNull(page(activity));
		assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
		assertTrue(activity.webView.getSettings().getDomStorageEnabled());
	}

	@Test
	public void deepLinksLoadOnTheAppHostOnly() {
		// A custom-scheme link on the app host, with or without www, is loaded over https with the
		// same host and path.
		ActivityController<MainActivity> controller = start(link("appscheme://www.app-host.example/room/1"));
		ShadowWebView web = web(controller.get());
		assertEquals("https://www.app-host.example/room/1", web.getLastLoadedUrl());

		controller.newIntent(link("appscheme://app-host.example/room/2"));
		assertEquals("https://app-host.example/room/2", web.getLastLoadedUrl());
		// A link to another host is ignored and the current page stays.
		controller.newIntent(link("https://other.example/room/3"));
		assertEquals("https://app-host.example/room/2", web.getLastLoadedUrl());
		// A link equal to the current page reloads it instead of loading it again.
		controller.newIntent(link("https://app-host.example/room/2"));
		assertEquals(1, web.getReloadInvocations());
		// A javascript: link is never loaded, even with the app host. At start, such a link falls
		// back to the game page.
		controller.newIntent(link("javascript://app-host.example/%0Aalert(1)"));
		assertEquals("https://app-host.example/room/2", web.getLastLoadedUrl());
		assertTrue(web(start(link("javascript://app-host.example/%0Aalert(1)")).get()).getLastLoadedUrl().contains("/game/"));
	}

	@Test
	public void recreatedActivityRestoresItsWebView() {
		ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
		// After recreate, the restored WebView shows the pushed history entry rather than the
		// start page.
		web(controller.get()).pushEntryToHistory("https://app-host.example/room/1");
		controller.recreate();
		assertEquals("https://app-host.example/room/1", web(controller.get()).getLastLoadedUrl());
	}

	@Test
	public void firstOpenLoadsTheReferrerOnce() {
		try {
			// The referrer is a static field shared by all tests, so the finally block clears it;
			// left set, it would change what later activities load.
			d.a.a.a.a_2.referrer = "appscheme://app-host.example/invite/5";
			// On first open, an app-host referrer is loaded, rewritten to https. The second start
			// loads the game page, so the referrer is used only once.
			assertEquals("https://app-host.example/invite/5", web(start()).getLastLoadedUrl());
			assertTrue(web(start()).getLastLoadedUrl().contains("/game/"));
			for (String refused : new String[] {"https://other.example/invite/5", "javascript://app-host.example/%0Aalert(1)"}) {
				// Clearing the common preferences makes the next start count as a first open
				// again, so each refused referrer is really tried.
				RuntimeEnvironment.getApplication().getSharedPreferences("common", 0).edit().clear().commit();
				d.a.a.a.a_2.referrer = refused;
				assertTrue(web(start()).getLastLoadedUrl().contains("/game/"));
			}
		} finally {
			d.a.a.a.a_2.referrer = null;
		}
	}

	@Test
	public void pageStartShowsTheLogoAndFinishShowsThePageUnlessFailed() {
		MainActivity activity = start();
		WebViewClient client = web(activity).getWebViewClient();
		// A page start hides the WebView, shows the progress layout and animates the logo.
		client.onPageStarted(activity.webView, "https://app-host.example/", null);
		assertEquals(View.GONE, activity.webView.getVisibility());
		assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
		assertNotNull(activity.progressImage.getAnimation());

		// Finishing shows the page again and clears the animation.
		client.onPageFinished(activity.webView, "https://app-host.example/");
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertEquals(View.GONE, activity.progressLayout.getVisibility());
		assertNull(activity.progressImage.getAnimation());

		client.onPageStarted(activity.webView, "https://app-host.example/", null);
		// An error between start and finish keeps the page hidden after finish.
		client.onReceivedError(activity.webView, -2, "offline", "https://app-host.example/");
		client.onPageFinished(activity.webView, "https://app-host.example/");
		assertEquals(View.GONE, activity.webView.getVisibility());
	}

	/**
	 * A minimal request in which only the main-frame flag varies. The URL and method are fixed.
	 */
	static WebResourceRequest request(boolean mainFrame) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse("https://app-host.example/"); }
			public boolean isForMainFrame() { return mainFrame; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Map.of(); }
		};
	}

	static final WebResourceError OFFLINE = new WebResourceError() {
		public int getErrorCode() { return -2; }
		public CharSequence getDescription() { return "offline"; }
	};

	@Test
	public void mainFrameErrorShowsOneDialogThatClosesOrRetries() {
		MainActivity activity = start();
		WebViewClient client = web(activity).getWebViewClient();
		// An error that is not for the main frame shows no dialog.
		client.onReceivedError(activity.webView, request(false), OFFLINE);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		client.onReceivedError(activity.webView, request(true), OFFLINE);
		// A second main-frame error while the dialog is up does not add another dialog.
		client.onReceivedError(activity.webView, request(true), OFFLINE);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog cannot be cancelled with back, so only its buttons close it.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("დაფიქსირდა შეცდომა", shadowOf(dialog).getTitle().toString());
		assertEquals("გადაამოწმეთ ინტერნეტ კავშირი და სცადეთ ხელახლა.", shadowOf(dialog).getMessage().toString());

		// The neutral button dismisses the dialog and schedules a reload. There is no reload at
		// 400 ms and one by 500 ms, so the delay lies in (400, 500] ms.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(0, web(activity).getReloadInvocations());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, web(activity).getReloadInvocations());

		// With the first dialog closed, a new main-frame error shows a fresh dialog, and its
		// positive button finishes the activity.
		client.onReceivedError(activity.webView, request(true), OFFLINE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appHostLinksLoadInsideAndOthersOpenOutside() {
		MainActivity activity = start();
		WebViewClient client = web(activity).getWebViewClient();
		// An https link on the app host (www counts) is taken over and loaded in the WebView, and
		// nothing is started outside.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://www.app-host.example/rules"));
		assertEquals("https://www.app-host.example/rules", web(activity).getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Other hosts, and the app host over plain http, go out as a BROWSABLE VIEW intent
		// carrying the same URL.
		for (String url : new String[] {"https://other.example/", "http://app-host.example/"}) {
			client.shouldOverrideUrlLoading(activity.webView, url);
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(url, opened.getDataString());
			assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
		}
	}

	@Test
	public void fileChooserHandsThePickedImageOrNullToThePage() {
		MainActivity activity = start();
		List<Uri[]> first = new ArrayList<>();
		List<Uri[]> second = new ArrayList<>();
		// Opening a second chooser while the first is pending answers the first callback with null
		// at once. Only the newest callback receives the picked result.
		web(activity).getWebChromeClient().onShowFileChooser(activity.webView, first::add, null);
		web(activity).getWebChromeClient().onShowFileChooser(activity.webView, second::add, null);
		assertEquals(1, first.size());
		assertNull(first.get(0));

		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps a GET_CONTENT-style intent that asks for images of any subtype.
		assertEquals("image/*", getContent.getType());
		Uri picked = Uri.parse("content://media/images/7");
		// RESULT_OK with a data URI reaches the page as a one-element array.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertArrayEquals(new Uri[] {picked}, second.get(0));

		web(activity).getWebChromeClient().onShowFileChooser(activity.webView, first::add, null);
		// A cancelled pick gives the pending callback null.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, first.size());
		assertNull(first.get(1));
	}

	@Test
	public void backKeyAsksThePageThenGoesBackWhenAllowed() {
		MainActivity activity = start();
		ShadowWebView web = web(activity);
		web.setCanGoBack(true);
		// The back key is consumed. Instead of going back, it runs page script that calls
		// backHandler.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(web.getLastEvaluatedJavascript().contains("backHandler"));
		// evaluateJavascript returns JSON, so the answer keeps its quotes. "yes" leaves goBack
		// uncalled, and "no" calls it exactly once.
		web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"yes\"");
		assertEquals(0, web.getGoBackInvocations());
		web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"no\"");
		assertEquals(1, web.getGoBackInvocations());
		// Going back does not finish the activity.
		assertFalse(activity.isFinishing());
	}
}
