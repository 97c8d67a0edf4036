// Stand-in for FirebaseApp: the default app, which needs no setting here.
package d.c.c;

public class c_2 {
	private static final c_2 DEFAULT = new c_2();

	public static c_2 b() {
		return DEFAULT;
	}
}
