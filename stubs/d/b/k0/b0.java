// Stand-in for the Facebook SDK's argument and state checks.
package d.b.k0;

import d.b.j;
import d.b.n;

public class b0 {

	public static void c(Object argument, String name) {
		if (argument == null) {
			throw new NullPointerException("Argument '" + name + "' cannot be null");
		}
	}

	public static void e() {
		if (!n.a()) {
			throw new j("The SDK has not been initialized.");
		}
	}
}
