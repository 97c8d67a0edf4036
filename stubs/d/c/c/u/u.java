// Stand-in for Firebase's RemoteMessage: its data.
package d.c.c.u;

import java.util.Map;

public class u {
	private final Map<String, String> data;

	public u(Map<String, String> data) {
		this.data = data;
	}

	public Map<String, String> m() {
		return data;
	}
}
