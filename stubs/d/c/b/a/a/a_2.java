// Stand-in for Guava's ListenableFuture: a future that takes listeners, here a CompletableFuture.
package d.c.b.a.a;

import java.util.concurrent.CompletableFuture;

public class a_2<V> extends CompletableFuture<V> {
}
