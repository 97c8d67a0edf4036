/*
 * Drives Facebook login from the page bridge through the SDK. fbLogin must start the SDK's login
 * activity for a result with a public_profile request, and register a callback under request code
 * 0xface. It must also log login events under the AppEvents tag. The constructor sets up the SDK's
 * init provider before the activity starts, and events() returns all logged events as one string
 * for substring checks.
 */
package cc.obvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;

import d.b.l0.o;
import d.b.l0.p;
import d.b.l0.s;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
	final MainActivity activity;
	final MainActivity.WebAppInterface page;

	public FacebookLoginTest() {
		// The init provider initializes the SDK, so it is set up before the activity that calls
		// into it.
		Robolectric.setupContentProvider(FacebookInitProvider.class);
		activity = MainActivityTest.start();
		page = MainActivityTest.page(activity);
	}

	static String events() {
		return ShadowLog.getLogsForTag("AppEvents").toString();
	}

	@Test
	public void fbLoginLogsTheStartAndOpensTheLoginScreen() {
		page.fbLogin();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// 0xface is 64206 in decimal, the request_code value checked in the logged start event
		// below.
		assertEquals(0xface, started.requestCode);
		assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
		p.d_2 request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
		assertEquals(o.NATIVE_WITH_FALLBACK, request.b);
		assertEquals(Set.of("public_profile"), request.c);
		assertEquals("fb-app-id", request.applicationId);
		assertTrue(events().contains("fb_mobile_login_start"));
		assertTrue(events().contains("\"request_code\":64206"));
		// The code is registered both on the activity's callbackManager instance and in the static
		// map b of the same class.
		assertTrue(((d.b.k0.d_2) activity.callbackManager).a.get(0xface) instanceof s);
		assertTrue(d.b.k0.d_2.b.containsKey(0xface));

		// With the login activity removed, fbLogin throws d.b.j, and the failure is still logged
		// with an ERROR result.
		shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, FacebookActivity.class));
		assertThrows(d.b.j.class, page::fbLogin);
		assertTrue(events().contains("2_result=ERROR"));
	}

	@Test
	public void loginScreensAnswerComesBackToTheRegisteredCallback() {
		page.fbLogin();
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Created from the login intent, FacebookActivity finishes at once, and its result is
		// handed back to MainActivity as the login screen's answer.
		FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, login).create().get();
		assertTrue(screen.isFinishing());
		shadowOf(activity).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		p.d_2 request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
		assertTrue(events().contains("fb_mobile_login_complete"));
		assertTrue(events().contains("2_result=CANCEL"));
		// The completion event carries the same logger id f as the request that was sent, which
		// ties the start and the result together.
		assertTrue(events().contains("0_auth_logger_id=" + request.f));
	}
}
