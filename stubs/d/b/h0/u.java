// Stand-in for the Facebook SDK's AppEventsLogger: the events are logged locally, nothing is sent.
package d.b.h0;

import android.os.Bundle;
import android.util.Log;

public class u {
	public final a_2 a = new a_2();

	public static class a_2 {

		public void f(String event, Double value, Bundle params) {
			Log.i("AppEvents", event + " " + value + " " + params);
		}
	}
}
