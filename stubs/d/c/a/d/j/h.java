// Stand-in for the Tasks library's Task: a result that arrives later.
package d.c.a.d.j;

public abstract class h<T> {

	/** Whether the task completed successfully. */
	public abstract boolean l();

	/** The task's result. */
	public abstract T h();
}
