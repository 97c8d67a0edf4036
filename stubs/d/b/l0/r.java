// Stand-in for the Facebook SDK's LoginLogger.
package d.b.l0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import d.b.h0.u;

public class r {
	public final u a = new u();
	/** The installed Facebook app's version, or null. */
	public final String c;

	public r(Context context) {
		String version = null;
		try {
			version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		c = version;
	}

	public static Bundle b(String authId) {
		Bundle params = new Bundle();
		params.putString("0_auth_logger_id", authId);
		params.putLong("1_timestamp_ms", System.currentTimeMillis());
		return params;
	}
}
