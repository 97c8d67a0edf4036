// Stand-in for the Tasks library's executors: `a` runs on the main thread.
package d.c.a.d.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class j {
	public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
