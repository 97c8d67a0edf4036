// Stand-in for Firebase's token result: the token in `a`.
package d.c.c.q;

public class o {
	public final String a;

	public o(String a) {
		this.a = a;
	}
}
