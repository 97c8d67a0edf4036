/*
 * Runs one check against a ConstraintTrackingWorker. While holding the lock object in its g field,
 * it calls worker.h() if the h flag is set, and otherwise passes the stored future to worker.i.l.
 */
package app.worker.constraints;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class ConstraintCheckRunnable implements Runnable
{
    public final ConstraintTrackingWorker worker;
    public final d.c.b.a.a.a_2 future;

    public ConstraintCheckRunnable(ConstraintTrackingWorker worker, d.c.b.a.a.a_2 future)
    {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run()
    {
        synchronized (worker.g)
        {
            if (worker.h)
            {
                worker.h();
            }
            else
            {
                worker.i.l(future);
            }
        }
    }
}
