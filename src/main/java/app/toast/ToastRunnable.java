/*
 * Shows a long toast with a fixed message, taking its context from the callback's outer activity.
 * Toast needs a Looper thread, so run it on the main thread.
 */
package app.toast;

import android.widget.Toast;

import cc.obvetor.MainActivity;

public class ToastRunnable implements Runnable
{
    public final MainActivity.RequestTask.RequestCallback holder;

    public ToastRunnable(MainActivity.RequestTask.RequestCallback holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        Toast.makeText(holder.outer.activity, "დაფიქსირდა შეცომა, სცადეთ ხელახლა.", Toast.LENGTH_LONG).show();
    }
}
