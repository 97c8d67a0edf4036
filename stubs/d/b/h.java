// Stand-in for the Facebook SDK's FacebookCallback: the app implements no method of it.
package d.b;

public interface h<T> {
}
