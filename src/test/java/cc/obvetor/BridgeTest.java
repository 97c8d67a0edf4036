/*
 * Calls the JavaScript bridge that MainActivity attaches to its WebView directly, as the page
 * would, and observes the effects through Robolectric shadows. Each test starts a fresh activity
 * from a plain MAIN intent and keeps its controller, so lifecycle steps such as destroy can be
 * driven later.
 */
package cc.obvetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	/**
	 * JUnit builds a new instance for every test, so these fields give each test its own activity
	 * and bridge.
	 */
	final ActivityController<MainActivity> controller = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));
	final MainActivity activity = controller.get();
	final MainActivity.WebAppInterface page = MainActivityTest.page(activity);

	/**
	 * Registers a package with the shadow package manager. The enabled flag sits on
	 * applicationInfo, and isAppEnabled reports that flag.
	 */
	void install(String packageName, boolean enabled) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.enabled = enabled;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void appInfoAndInstalledApps() {
		// These values come from the build and from the SDK that Robolectric runs.
		assertEquals(4, page.appVersion());
		assertEquals("1.3", page.appVersionName());
		assertEquals(35, page.androidVersion());
		assertTrue(page.displayWidth() > 0);
		install("com.example.off", false);
		assertTrue(page.isAppInstalled("com.example.off"));
		assertFalse(page.isAppEnabled("com.example.off"));
		// A package that was never installed reads as neither installed nor enabled, and the call
		// does not throw.
		assertFalse(page.isAppInstalled("com.example.missing"));
		assertFalse(page.isAppEnabled("com.example.missing"));
	}

	@Test
	public void openWebPriorityUsesTheAppOnlyWhenInstalledAndEnabled() {
		install("com.example.on", true);
		install("com.example.off", false);
		// With the app installed and enabled, the started intent is bound to that package.
		page.openWebPriority("https://x.example/", "com.example.on");
		assertEquals("com.example.on", shadowOf(activity).getNextStartedActivity().getPackage());
		// A disabled app falls back to an intent with no package, left to the system to resolve,
		// carrying the same URL.
		page.openWebPriority("https://x.example/", "com.example.off");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertNull(opened.getPackage());
		assertEquals("https://x.example/", opened.getDataString());
	}

	@Test
	public void readClipboardGivesPlainTextOnly() {
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		// An empty clipboard gives null.
		assertNull(page.readClipboard());
		clipboard.setPrimaryClip(ClipData.newPlainText("code", "ROOM-7"));
		assertEquals("ROOM-7", page.readClipboard());
		// An HTML clip gives null even though it carries a plain-text form, so only clips of plain
		// text are read.
		clipboard.setPrimaryClip(ClipData.newHtmlText("code", "ROOM-8", "<b>ROOM-8</b>"));
		assertNull(page.readClipboard());
	}

	@Test
	public void shareLinksThroughAChooser() {
		// The send intent is wrapped in a chooser. The link goes in EXTRA_TEXT and the title in
		// EXTRA_SUBJECT, and no target package is set.
		page.shareLink("https://app-host.example/r/1", "Join");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://app-host.example/r/1", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Join", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNull(send.getPackage());
		// shareLinkFB differs only in binding the inner send intent to the Facebook app's package.
		page.shareLinkFB("https://app-host.example/r/1", "Join");
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", send.getPackage());
	}

	@Test
	public void keepScreenOnAndOff() {
		page.keepScreenOn();
		// Idling runs anything the bridge posted to the main thread before the window flags are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		page.keepScreenOff();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void toastShowsThePagesText() {
		page.toast("Saved");
		// The toast is read only after the main looper has run its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playSoundPlaysKnownCodesAndReleasesEachPlayer() {
		// Every media source gets a 50 ms duration and no preparation delay, so a sound that plays
		// finishes within the 100 ms idled below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		// An unknown sound code returns false and plays nothing.
		assertFalse(page.playSound("bell"));
		assertTrue(page.playSound("light"));
		// The activity keeps its current player in mediaPlayer. When that player completes, it is
		// released and reaches the END state.
		MediaPlayer finished = activity.mediaPlayer;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
		assertTrue(page.playSound("card"));
		MediaPlayer player = activity.mediaPlayer;
		assertTrue(player.isPlaying());
		// A player that is still playing is released by the time the activity is destroyed.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void vibrateRunsThePattern() {
		assertTrue(page.vibrate());
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		// The pattern is: wait 0 ms, vibrate 500, pause 200, vibrate 500.
		assertArrayEquals(new long[] {0, 500, 200, 500}, shadowOf(vibrator).getPattern());
		shadowOf(vibrator).setHasVibrator(false);
		// Without a vibrator the call returns false.
		assertFalse(page.vibrate());
	}

	@Test
	public void canGoBackFalseKeepsTheBackKeyFromGoingBack() {
		// The WebView itself could go back, so only the page's gate can block it.
		MainActivityTest.web(activity).setCanGoBack(true);
		page.canGoBack(false);
		assertFalse(page.canGoBack());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// An answer of "no" normally lets the WebView go back (see MainActivityTest), yet goBack
		// stays uncalled because canGoBack(false) was set.
		MainActivityTest.web(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("\"no\"");
		assertEquals(0, MainActivityTest.web(activity).getGoBackInvocations());
		page.canGoBack(true);
		assertTrue(page.canGoBack());
	}
}
