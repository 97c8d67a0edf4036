// Stand-in for WorkManager's ConstraintTrackingWorker: its lock, its constraints flag and its future.
package androidx.work.impl.workers;

import d.c.b.a.a.a_2;

/**
 * A plain class here, unlike WorkManager's ConstraintTrackingWorker, which extends
 * ListenableWorker.
 */
public class ConstraintTrackingWorker {
	public static final String RETRY = "retry";

	public final Object g = new Object();
	public volatile boolean h;
	public final Settable i = new Settable();

	public void h() {
		i.complete(RETRY);
	}

	/** The worker's result, settable from a value or from another future. */
	public static class Settable extends a_2<Object> {
		public void l(a_2<?> future) {
			future.whenComplete((value, error) -> {
				if (error == null) {
					complete(value);
				} else {
					completeExceptionally(error);
				}
			});
		}
	}
}
