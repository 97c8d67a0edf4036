// Stand-in for the Facebook SDK's LoginManager: checks permissions and logs how a login ended.
package d.b.l0;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;

public class v {
	private static v instance;

	public static synchronized v a() {
		if (instance == null) {
			instance = new v();
		}
		return instance;
	}

	/** Whether the permission is a publish or manage one. */
	public static boolean b(String permission) {
		// Checks prefixes only; the SDK also treats some named permissions, such as
		// ads_management, as publish ones.
		return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
	}

	public void c(Context context, p.e_2.b_2 code, Map<String, String> extras, Exception exception, boolean express, p.d_2 request) {
		Bundle params = r.b(request == null ? "" : request.f);
		params.putString("2_result", code.name());
		if (exception != null) {
			params.putString("5_error_message", exception.getMessage());
		}
		if (extras != null) {
			params.putString("6_extras", new JSONObject(extras).toString());
		}
		d.b.i0.a_2.a(context).a.a.f("fb_mobile_login_complete", null, params);
	}
}
