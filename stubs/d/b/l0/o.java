// Stand-in for the Facebook SDK's LoginBehavior.
package d.b.l0;

public enum o {
	NATIVE_WITH_FALLBACK
}
