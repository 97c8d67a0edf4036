// Stand-in for the Tasks library's Continuation: turns a finished task into the next result.
package d.c.a.d.j;

public interface a_2<T, R> {

	R a(h<T> task) throws Exception;
}
