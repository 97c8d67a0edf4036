// Stand-in for AndroidX's Fragment: a plain class.
package androidx.fragment.app;

/**
 * Empty here, unlike AndroidX's Fragment, which has its own lifecycle.
 */
public class Fragment {
}
