// Stand-in for the Tasks library's task implementation: completed once, then runs what waits on it.
package d.c.a.d.j;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class c0<T> extends h<T> {
	private boolean done;
	private T result;
	private Exception error;
	private final List<Runnable> waiting = new ArrayList<>();

	@Override
	public synchronized boolean l() {
		return done && error == null;
	}

	@Override
	public synchronized T h() {
		// Gives null when the task is unfinished or failed; the Tasks library's getResult throws
		// there.
		return result;
	}

	/**
	 * A second call overwrites the result here; the Tasks library refuses a second completion.
	 */
	public void complete(T value, Exception failure) {
		List<Runnable> ready;
		synchronized (this) {
			done = true;
			result = value;
			error = failure;
			ready = new ArrayList<>(waiting);
			waiting.clear();
		}
		for (Runnable action : ready) {
			action.run();
		}
	}

	private void whenDone(Executor executor, Runnable action) {
		Runnable onExecutor = () -> executor.execute(action);
		synchronized (this) {
			if (!done) {
				waiting.add(onExecutor);
				return;
			}
		}
		onExecutor.run();
	}

	public <R> c0<R> e(Executor executor, a_2<T, R> continuation) {
		c0<R> next = new c0<>();
		whenDone(executor, () -> {
			try {
				next.complete(continuation.a(this), null);
			} catch (Exception e) {
				next.complete(null, e);
			}
		});
		return next;
	}

	public c0<T> b(Executor executor, c_2<T> listener) {
		whenDone(executor, () -> listener.a(this));
		return this;
	}
}
