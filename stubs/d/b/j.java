// Stand-in for the Facebook SDK's FacebookException.
package d.b;

public class j extends RuntimeException {

	public j(String message) {
		super(message);
	}
}
