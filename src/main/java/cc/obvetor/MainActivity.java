/*
 * Hosts a single WebView that runs the web game and exposes native features to its pages through
 * WebAppInterface, registered as android_interface. onCreate configures the WebView and installs a
 * client that hides the page behind an animated logo while loading, shows a retry dialog on
 * main-frame failures, keeps https links to the app host inside the WebView and sends other links
 * to external apps. The start page comes from a deep link, then from saved state, then from the
 * default game URL. On first launch the install referrer can redirect to an app link. The flags
 * backAllowed and filePathCallback connect the page, the back key and onActivityResult.
 */
package cc.obvetor;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import b.b.c.d_2;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.FacebookActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import d.b.f;
import d.b.h;
import d.b.h0.u;
import d.b.j;
import d.b.k0.b0;
import d.b.l0.c_2;
import d.b.l0.o;
import d.b.l0.p;
import d.b.l0.r;
import d.b.l0.s;
import d.b.l0.v;
import d.b.l0.x;
import d.b.n;
import d.c.a.d.j.c0;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends b.b.c.e_2 {

	/**
	 * Created once in onCreate; every other method null-checks it before use.
	 */
	public WebView webView;
	/**
	 * The single connection-error dialog; a new one is built only when this is null or no longer
	 * showing.
	 */
	public d_2 dialog;
	public RelativeLayout progressLayout;
	public ImageView progressImage;
	/**
	 * Pending result callback from the page's file input; onActivityResult fills it and clears it.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	/**
	 * Request code that onActivityResult uses to tell file-chooser results apart from Facebook
	 * login results.
	 */
	public int fileChooserRequestCode = 1000;

	public f callbackManager;
	public MediaPlayer mediaPlayer;

	public SharedPreferences preferences;
	/**
	 * Written by the page through canGoBack(boolean) and reset to true on every page start; the
	 * back key only calls goBack while it is true.
	 */
	public boolean backAllowed = true;
	/**
	 * Becomes true once third-party cookies are configured; flushCookies does nothing before that.
	 */
	public boolean cookiesReady = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		preferences = getApplicationContext().getSharedPreferences("common", MODE_PRIVATE);

		callbackManager = new d.b.k0.d_2();
		progressLayout = findViewById(R.id.progressBarLayout);
		progressImage = findViewById(R.id.progressBarImage);
		webView = findViewById(R.id.webview);
		// Third-party cookies must be enabled on this WebView before any page loads, or embedded
		// login frames lose their sessions.
		CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		cookiesReady = true;
		webView.addJavascriptInterface(new WebAppInterface(this), "android_interface");
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setLoadWithOverviewMode(true);   // To enable zoom out viewport
		ws.setUseWideViewPort(true);
		ws.setDomStorageEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setAllowContentAccess(true);
		ws.setAppCacheEnabled(true);
		ws.setSupportZoom(false);
		ws.setBuiltInZoomControls(false);
		ws.setDisplayZoomControls(false);
		ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		ws.setMediaPlaybackRequiresUserGesture(false);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.setWebViewClient(new WebViewClient() {
			// Set by a load error and cleared at each page start, so onPageFinished does not
			// reveal a page that failed.
			public boolean hasError = false;

			public final void showConnectionError() {
				hasError = true;
				// Prevents stacking dialogs when several errors arrive for the same load.
				if (dialog == null || !dialog.isShowing()) {
					d_2.a_2 builder = new d_2.a_2(MainActivity.this);
					AlertController.b_2 params = builder.a;
					params.k = false;
					params.d = "დაფიქსირდა შეცდომა";
					params.f = "გადაამოწმეთ ინტერნეტ კავშირი და სცადეთ ხელახლა.";
					DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							dialog.dismiss();
							// The positive button closes the activity entirely.
							finish();
						}
					};
					params.i = "დახურვა";
					params.j = positiveListener;
					DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							dialog.dismiss();
							// The neutral button waits 500 ms before reloading so the dismissed
							// dialog is gone before onPageStarted shows the loading logo again.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (webView != null) {
										webView.reload();
									}
								}
							}, 500);
						}
					};
					params.g = "ხელახლა ცდა";
					params.h = neutralListener;
					dialog = builder.a();
					dialog.show();
				}
			}

			// Reveals the WebView and stops the logo only for an error-free load, then persists
			// cookies written by the page.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!hasError) {
					progressLayout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					progressImage.clearAnimation();
					flushCookies();
				}
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each new navigation starts clean: errors and the page's back restriction from
				// the last page are dropped.
				hasError = false;
				backAllowed = true;
				webView.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				progressImage.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.logo));
			}
			// Legacy callback, raised only for main-frame failures, so it always shows the dialog.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				showConnectionError();
			}
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError error) {
				super.onReceivedError(view, req, error);
				// Failed images or scripts inside a working page are ignored; only a failed
				// top-level document shows the dialog.
				if (req.isForMainFrame()) {
					showConnectionError();
				}
			}
			// Always returns true, so the WebView never navigates by itself: app-host https links
			// are loaded explicitly and anything else goes to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				Uri uri = request.getUrl();
				if (isAppUrl(uri)) {
					view.loadUrl(uri.toString());
				} else {
					openExternally(uri);
				}
				return true;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (isAppUrl(uri)) {
					view.loadUrl(url);
				} else {
					openExternally(uri);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// A previous chooser callback that was never answered is completed with null
				// first, because the WebView waits for every callback to be answered.
				if (MainActivity.this.filePathCallback != null) {
					MainActivity.this.filePathCallback.onReceiveValue(null);
				}
				MainActivity.this.filePathCallback = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// Only images can be picked; the result arrives in onActivityResult under
				// fileChooserRequestCode.
				i.setType("image/*");
				try {
					startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
				}
				catch (ActivityNotFoundException ignored) {}
				// Returning true tells the WebView the app owns the callback, even when no picker
				// activity exists.
				return true;
			}
		});
		String receivedUrl = null;
		Intent receivedIntent = getIntent();
		if (receivedIntent != null) {
			Uri data = receivedIntent.getData();
			// A deep link on the app host is rewritten from the custom scheme to https, so the
			// WebView loads the same host and path over https.
			if (isAppLink(data)) {
				receivedUrl = data.toString().replace("appscheme://", "https://");
			}
		}
		// Precedence: deep link, then restored WebView state after recreation, then the default
		// page.
		if (receivedUrl != null) {
			loadUrl(receivedUrl);
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			// The timestamp query makes every cold start request a distinct URL, so caches cannot
			// serve an old page.
			loadUrl("https://app-host.example/game/?noCache=" + System.currentTimeMillis());
		}
		// First-launch check; the flag is saved before connecting, so the referrer is read at most
		// once even if the connection fails.
		if (preferences.getString("opened","no").equals("no")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("opened","yes");
			editor.apply();
			final InstallReferrerClient client = new d.a.a.a.a_2(this);
			client.startConnection(new InstallReferrerStateListener() {
				@Override
				public void onInstallReferrerSetupFinished(int resultCode) {
					switch (resultCode) {
						case InstallReferrerClient.InstallReferrerResponse.OK:
							ReferrerDetails response = null;
							try {
								response = client.getInstallReferrer();
							}
							catch (RemoteException e) {
								e.printStackTrace();
							}
							if (response != null) {
								// The referrer string is parsed as a URI and loaded only if it
								// passes the same app-link test as deep links.
								String referrerUrl = response.a.getString("install_referrer");
								if (referrerUrl != null && !referrerUrl.isEmpty()) {
									Uri data = Uri.parse(referrerUrl);
									if (isAppLink(data)) {
										loadUrl(referrerUrl.replace("appscheme://", "https://"));
									}
								}
							}
							break;
						case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
						case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
							break;
					}
					// The connection is closed for every result code, including ones the switch
					// does not list.
					client.endConnection();
				}
				@Override
				public void onInstallReferrerServiceDisconnected() {
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Exceptions from release are swallowed so teardown always continues.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		} catch (Exception ignored) {}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null) {
				// The script calls the page's backHandler if it defines one and returns whether it
				// did.
				webView.evaluateJavascript("(function() { if(typeof backHandler == 'function') { backHandler(); return 'yes'; } else { return 'no'; } })();", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						// evaluateJavascript returns the result JSON-encoded, so a returned no
						// arrives with its quotes; the WebView goes back only when the page has no
						// handler, has history and allows it.
						if (value.equals("\"no\"") && webView.canGoBack() && backAllowed) {
							webView.goBack();
						}
					}
				});
				// The back key is consumed whenever the WebView exists, so the activity never
				// closes from back while a page is showing.
				return true;
			}
			// Without a WebView the back key just closes the activity.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Deep links arriving while the activity is already running follow the same rewrite and
		// load rules as in onCreate.
		if (intent != null) {
			Uri data = intent.getData();
			if (isAppLink(data)) {
				loadUrl(data.toString().replace("appscheme://", "https://"));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cookies are written to storage when leaving the foreground, so a killed process keeps
		// the session.
		flushCookies();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Pairs with restoreState in onCreate, which is used only when no deep link is
			// present.
			webView.saveState(outState);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch to the registered Facebook callback, falling back to the static ones
		d.b.k0.d_2.a_2 callback = ((d.b.k0.d_2) callbackManager).a.get(requestCode);
		// The per-instance map registered by fbLogin is checked first; the static map is read
		// under the class lock that fbLogin also takes when writing it.
		if (callback != null) {
			callback.a(resultCode, data);
		} else {
			d.b.k0.d_2.a_2 staticCallback;
			synchronized (d.b.k0.d_2.class) {
				staticCallback = d.b.k0.d_2.b.get(requestCode);
			}
			if (staticCallback != null) {
				staticCallback.a(resultCode, data);
			}
		}
		// The file-chooser result is handled as well, whether or not a login callback ran.
		if (requestCode==fileChooserRequestCode) {
			if (resultCode==RESULT_CANCELED) {
				// A cancelled pick answers the page with null, so its file input resets.
				filePathCallback.onReceiveValue(null);
			}
			else if (resultCode==RESULT_OK) {
				// Only a single picked URI is delivered; if the result carries no data string the
				// page receives null.
				String dataString = data.getDataString();
				Uri[] results = null;
				if (dataString != null) {
					results = new Uri[] {Uri.parse(dataString)};
				}
				filePathCallback.onReceiveValue(results);
			}
			else {
				// Other result codes leave the callback pending and not cleared.
				return;
			}
			filePathCallback=null;
		}
	}

	/**
	 * Reloads instead of loading when the target equals the current URL; for example a deep link
	 * to the page already showing refreshes it rather than adding a duplicate history entry.
	 */
	public void loadUrl(String url) {
		if (webView != null) {
			if (webView.getUrl() != null && webView.getUrl().equals(url)) {
				webView.reload();
			} else {
				webView.loadUrl(url);
			}
		}
	}

	public void flushCookies() {
		if (cookiesReady) {
			CookieManager.getInstance().flush();
		}
	}

	/**
	 * Used for in-WebView navigation; it accepts only https, in any letter case, on the two app
	 * host names, so the custom scheme or plain http opens externally.
	 */
	private boolean isAppUrl(Uri uri) {
		if (uri == null || uri.getHost() == null || !"https".equalsIgnoreCase(uri.getScheme())) {
			return false;
		}
		String host = uri.getHost();
		return host.equals("app-host.example") || host.equals("www.app-host.example");
	}

	/** A deep link or referrer that the app loads: https or appscheme, on the app host. */
	private boolean isAppLink(Uri data) {
		return data != null && data.getHost() != null && (data.getHost().equals("app-host.example") || data.getHost().equals("www.app-host.example")) && ("https".equals(data.getScheme()) || "appscheme".equals(data.getScheme()));
	}

	/**
	 * The browsable category limits targets to activities that accept links from a browser; a
	 * missing handler is ignored silently.
	 */
	private void openExternally(Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
	}

	public static class RequestTask {
		public final MainActivity activity;

		public RequestTask(MainActivity activity) {
			this.activity = activity;
		}

		public class RequestCallback {
			public final RequestTask outer = RequestTask.this;
		}
	}

	public class WebAppInterface {
		public Context context;

		public WebAppInterface(Context c) {
			context = c;
		}

		/**
		 * Reports the platform SDK level so the page can adapt to the Android release.
		 */
		@JavascriptInterface
		public int androidVersion() {
			return Build.VERSION.SDK_INT;
		}

		@JavascriptInterface
		public int appVersion() {
			return 4;
		}

		@JavascriptInterface
		public String appVersionName() {
			return "1.3";
		}

		/**
		 * Returns the secure Android ID, or an empty string if the lookup throws.
		 */
		@JavascriptInterface
		public String deviceId() {
			String androidId = "";
			try {
				androidId = Settings.Secure.getString(MainActivity.this.getContentResolver(), "android_id");
			} catch (Exception ignored) {
			}
			return androidId;
		}

		/**
		 * Avoids repeating the manufacturer: manufacturer X1 with model x1 Pro returns x1 Pro,
		 * while model Z9 returns X1 Z9.
		 */
		@JavascriptInterface
		public String deviceName() {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
				return model;
			} else {
				return manufacturer + " " + model;
			}
		}

		/**
		 * Both display sizes are read in physical pixels from the default display.
		 */
		@JavascriptInterface
		public int displayHeight() {
			DisplayMetrics metrics = new DisplayMetrics();
			MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			return metrics.heightPixels;
		}

		@JavascriptInterface
		public int displayWidth() {
			DisplayMetrics metrics = new DisplayMetrics();
			MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			return metrics.widthPixels;
		}

		/**
		 * A package that is not installed is logged and reported as disabled.
		 */
		@JavascriptInterface
		public boolean isAppEnabled(String packageName) {
			try {
				return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * getApplicationInfo throws NameNotFoundException for an absent package, which becomes
		 * false.
		 */
		@JavascriptInterface
		public boolean isAppInstalled(String packageName) {
			try {
				context.getPackageManager().getApplicationInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * Masks uiMode down to the night bits, so only an explicit night setting counts as dark.
		 */
		@JavascriptInterface
		public boolean isDarkMode() {
			return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
		}

		/**
		 * Called from the JavaScript bridge thread, so the window flag is changed on the UI
		 * thread.
		 */
		@JavascriptInterface
		public void keepScreenOff() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}

		@JavascriptInterface
		public void keepScreenOn() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}

		@JavascriptInterface
		public void fbLogin() {
			// Starts a Facebook login with read permissions and registers the result callback
			d.b.k0.d_2.b_2 requestCodeOffset = d.b.k0.d_2.b_2.Login;
			v loginManager = v.a();
			b.l.a.e_2 activity = MainActivity.this;
			Collection<String> permissionList = Collections.singletonList("public_profile");
			boolean started = false;
			// Any permission for which v.b returns true aborts the call with an exception, before
			// anything is registered or started.
			if (permissionList != null) {
				for (String permission : permissionList) {
					if (v.b(permission)) {
						String message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
								permission);
						throw new j(message);
					}
				}
			}
			o loginBehavior = o.NATIVE_WITH_FALLBACK;
			Set<String> permissions = Collections.unmodifiableSet(permissionList != null ? new HashSet<>(permissionList) : new HashSet<>());
			c_2 audience = c_2.FRIENDS;
			b0.e();
			String applicationId = n.c;
			String authId = UUID.randomUUID().toString();
			p.d_2 request = new p.d_2(loginBehavior, permissions, audience, "rerequest", applicationId, authId);
			request.g = d.b.a_2.c();
			b0.c(activity, "activity");
			r logger = d.b.i0.a_2.a(activity);
			if (logger != null) {
				Bundle loggingBundle = r.b(request.f);
				// A JSONException while building the extras only drops them; the login still
				// proceeds.
				try {
					JSONObject extras = new JSONObject();
					extras.put("login_behavior", request.b.toString());
					extras.put("request_code", p.n());
					extras.put("permissions", TextUtils.join(",", request.c));
					extras.put("default_audience", request.d_4.toString());
					extras.put("isReauthorize", request.g);
					String facebookVersion = logger.c;
					if (facebookVersion != null) {
						extras.put("facebookVersion", facebookVersion);
					}
					loggingBundle.putString("6_extras", extras.toString());
				} catch (JSONException ignored) {
				}
				u appEventsLogger = logger.a;
				if (n.a()) {
					appEventsLogger.a.f("fb_mobile_login_start", null, loggingBundle);
				}
			}
			int requestCode = requestCodeOffset.e();
			d.b.l0.u loginCallback = new d.b.l0.u(loginManager);
			// The static callback is added only if none exists for this request code, so the first
			// one registered stays in place.
			synchronized (d.b.k0.d_2.class) {
				b0.c(loginCallback, "callback");
				if (!d.b.k0.d_2.b.containsKey(requestCode)) {
					d.b.k0.d_2.b.put(requestCode, loginCallback);
				}
			}
			Intent intent = new Intent();
			b0.e();
			intent.setClass(n.i, FacebookActivity.class);
			intent.setAction(request.b.toString());
			Bundle requestBundle = new Bundle();
			requestBundle.putParcelable("request", request);
			intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
			b0.e();
			// The login activity starts only if the intent resolves; otherwise, or if starting
			// fails, the error is passed to loginManager.c and then thrown back to the JavaScript
			// caller.
			if (n.i.getPackageManager().resolveActivity(intent, 0) != null) {
				try {
					activity.startActivityForResult(intent, p.n());
					started = true;
				} catch (ActivityNotFoundException ignored) {
				}
			}
			if (!started) {
				j exception = new j("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
				loginManager.c(activity, p.e_2.b_2.ERROR, null, exception, false, request);
				throw exception;
			}
			// After a successful start, a per-instance result callback is stored under the same
			// offset code; put replaces any earlier one, and onActivityResult prefers it over the
			// static map.
			v callbackLoginManager = v.a();
			f registeredManager = callbackManager;
			h<x> facebookCallback = new h<x>() {};
			if (!(registeredManager instanceof d.b.k0.d_2)) {
				throw new j("Unexpected CallbackManager, please use the provided Factory.");
			}
			d.b.k0.d_2 callbackManagerImpl = (d.b.k0.d_2) registeredManager;
			int callbackRequestCode = requestCodeOffset.e();
			s resultCallback = new s(callbackLoginManager, facebookCallback);
			b0.c(resultCallback, "callback");
			callbackManagerImpl.a.put(callbackRequestCode, resultCallback);
		}

		@JavascriptInterface
		public void openWeb(String url) {
			try {
				Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				openUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(openUrl);
			}
			catch (ActivityNotFoundException ignored) {
			}
		}

		/**
		 * Tries the link in the named app first; a missing or disabled package, or no matching
		 * activity in it, falls back to openWeb.
		 */
		@JavascriptInterface
		public void openWebPriority(String url, String packageName) {
			if (isAppInstalled(packageName) && isAppEnabled(packageName)) {
				try {
					Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					openUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					openUrl.setPackage(packageName);
					context.startActivity(openUrl);
				} catch (ActivityNotFoundException exception) {
					openWeb(url);
				}
			} else {
				openWeb(url);
			}
		}

		/**
		 * Returns null unless the primary clip is plain text; only the first item is read, and an
		 * item without text becomes the string null through String.valueOf.
		 */
		@JavascriptInterface
		public String readClipboard() {
			String pasteData = null;
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			if (clipboard != null && clipboard.hasPrimaryClip()) {
				ClipDescription description = clipboard.getPrimaryClipDescription();
				if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					ClipData clip = clipboard.getPrimaryClip();
					if (clip != null) {
						ClipData.Item item = clip.getItemAt(0);
						pasteData = String.valueOf(item.getText());
					}
				}
			}
			return pasteData;
		}

		@JavascriptInterface
		public void shareLink(String link, String header) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, header);
			intent.putExtra(Intent.EXTRA_TEXT, link);
			try {
				MainActivity.this.startActivity(Intent.createChooser(intent, header));
			} catch (ActivityNotFoundException ignored) {
			}
		}

		/**
		 * Same share intent as shareLink, but limited to one package.
		 */
		@JavascriptInterface
		public void shareLinkFB(String link, String header) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, header);
			intent.putExtra(Intent.EXTRA_TEXT, link);
			intent.setPackage("com.facebook.katana");
			try {
				MainActivity.this.startActivity(Intent.createChooser(intent, header));
			} catch (ActivityNotFoundException ignored) {
			}
		}

		/**
		 * Lets the page force cookies to storage right after a login or similar change.
		 */
		@JavascriptInterface
		public void syncCookies() {
			flushCookies();
		}

		/**
		 * Shown through the UI thread because bridge calls arrive on another thread.
		 */
		@JavascriptInterface
		public void toast(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
				}
			});
		}

		/**
		 * Stores the user ID, then delivers a push token to the page's send_token function; it
		 * uses the cached token if there is one, otherwise it requests one asynchronously.
		 */
		@JavascriptInterface
		public void updateFirebaseToken(final String userId) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("user_id", userId);
					editor.apply();
					String token = preferences.getString("firebase_token", null);
					if (token != null) {
						if (webView != null && webView.getUrl() != null) {
							Uri data = Uri.parse(webView.getUrl());
							// The token is sent only if the page currently showing is on the app
							// host; JSONObject.quote escapes it into a valid JavaScript string
							// literal.
							if (data != null && data.getHost() != null && (data.getHost().equals("app-host.example") || data.getHost().equals("www.app-host.example"))) {
								webView.evaluateJavascript("send_token(" + JSONObject.quote(token) + ");", null);
							}
						}
					} else {
						FirebaseMessaging instance;
						synchronized (FirebaseMessaging.class) {
							instance = FirebaseMessaging.getInstance(d.c.c.c_2.b());
						}
						d.c.a.d.j.h<d.c.c.q.o> tokenTask = instance.c.f();
						d.c.a.d.j.a_2<d.c.c.q.o, String> continuation = d.c.c.u.j.a;
						c0<d.c.c.q.o> taskImpl = (c0<d.c.c.q.o>) tokenTask;
						Executor executor = d.c.a.d.j.j.a;
						c0<String> resultTask = taskImpl.e(executor, continuation);
						// The completion listener repeats the same checks: it returns when
						// task.l() is false, skips empty values, and requires an app-host page
						// before calling send_token.
						d.c.a.d.j.c_2<String> completeListener = new d.c.a.d.j.c_2<String>() {
							@Override
							public void a(d.c.a.d.j.h<String> task) {
								if (!task.l()) {
									return;
								}
								String token = task.h();
								if (token != null && !token.isEmpty()) {
									if (webView != null && webView.getUrl() != null) {
										Uri data = Uri.parse(webView.getUrl());
										if (data != null && data.getHost() != null && (data.getHost().equals("app-host.example") || data.getHost().equals("www.app-host.example"))) {
											webView.evaluateJavascript("send_token(" + JSONObject.quote(token) + ");", null);
										}
									}
								}
							}
						};
						resultTask.b(executor, completeListener);
					}
				}
			});
		}

		/**
		 * Maps a sound code to a raw resource; an unknown code returns false without touching
		 * mediaPlayer.
		 */
		@JavascriptInterface
		public boolean playSound(final String code) {
			int soundId = -1;
			switch (code) {
				case "light":
					soundId = R.raw.light;
					break;
				case "card":
					soundId = R.raw.card;
					break;
			}
			if (soundId != -1) {
				try {
					// MediaPlayer.create returns null when it fails, and the resulting exception
					// makes the method return false.
					mediaPlayer = MediaPlayer.create(MainActivity.this, soundId);
					mediaPlayer.setLooping(false);
					// Each player releases itself when it finishes; mediaPlayer refers only to the
					// most recent one.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							player.release();
						}
					});
					mediaPlayer.start();
					return true;
				} catch (Exception e) {
					return false;
				}
			} else {
				return false;
			}
		}

		@JavascriptInterface
		public boolean vibrate() {
			try {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				if (vibrator.hasVibrator()) {
					// Pattern: no delay, 500 ms on, 200 ms off, 500 ms on; -1 plays it once
					// without repeating.
					vibrator.vibrate(new long[]{0, 500, 200, 500}, -1);
					return true;
				}
			} catch (Exception ignored) {}
			return false;
		}

		/**
		 * Lets the page block the WebView history step on back until the next page start resets
		 * the flag.
		 */
		@JavascriptInterface
		public void canGoBack(final boolean can) {
			backAllowed = can;
		}

		@JavascriptInterface
		public boolean canGoBack() {
			return backAllowed;
		}
	}
}
