// Stand-in for Firebase messaging's continuation that reads the token out of the token result.
package d.c.c.u;

import d.c.a.d.j.a_2;
import d.c.c.q.o;

public class j {
	public static final a_2<o, String> a = task -> task.h().a;
}
