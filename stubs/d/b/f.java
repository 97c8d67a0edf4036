// Stand-in for the Facebook SDK's CallbackManager type; d.b.k0.d_2 implements it.
package d.b;

public interface f {
}
