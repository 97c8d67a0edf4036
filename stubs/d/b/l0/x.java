// Stand-in for the Facebook SDK's LoginResult.
package d.b.l0;

public class x {
}
