// Stand-in for the Facebook SDK's AccessToken: no one signs in here, so no token is ever current.
package d.b;

public class a_2 {

	public static boolean c() {
		return false;
	}
}
