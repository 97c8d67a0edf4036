// Stand-in for the Facebook SDK's CallbackManager: result callbacks by request code.
package d.b.k0;

import android.content.Intent;

import d.b.f;

import java.util.HashMap;
import java.util.Map;

public class d_2 implements f {
	public final Map<Integer, a_2> a = new HashMap<>();
	public static final Map<Integer, a_2> b = new HashMap<>();

	public interface a_2 {
		void a(int resultCode, Intent data);
	}

	public enum b_2 {
		Login;

		/** The request code: the SDK's offset 0xface plus this one's place. */
		public int e() {
			// The offset is fixed here; the SDK lets the app configure it.
			return 0xface + ordinal();
		}
	}
}
