// Stand-in for the Facebook SDK's DefaultAudience.
package d.b.l0;

public enum c_2 {
	FRIENDS
}
