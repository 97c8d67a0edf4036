// Stand-in for the Facebook SDK's login logger factory.
package d.b.i0;

import android.content.Context;

import d.b.l0.r;

public class a_2 {

	public static r a(Context context) {
		return new r(context);
	}
}
