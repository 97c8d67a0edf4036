// Stand-in for the Tasks library's OnCompleteListener.
package d.c.a.d.j;

public interface c_2<T> {

	void a(h<T> task);
}
