// Stand-in for the Facebook SDK's state: set when the app starts, by com.facebook.internal.FacebookInitProvider.
package d.b;

import android.content.Context;

public final class n {
	public static volatile String c;
	public static volatile Context i;

	/** Whether the SDK is fully initialised. */
	public static boolean a() {
		return i != null;
	}
}
