/*
 * Exercises three helpers under Robolectric. StringUtils builds and joins text, ToastRunnable
 * shows an error toast through MainActivity, and ConstraintCheckRunnable either settles a worker's
 * future with a retry or forwards an inner future to it. The forwarding path is checked while the
 * worker's lock is held, so the test can see that the runnable waits on that lock.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.text.StringUtils;
import app.toast.ToastRunnable;
import app.worker.constraints.ConstraintCheckRunnable;

import cc.obvetor.MainActivity;

import d.c.b.a.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void stringUtilsKeepTheBuildersWholeContents() {
		assertEquals(10f, StringUtils.scaleValue(5, 2, 3, 1), 0f);
		StringBuilder sb = StringUtils.newBuilder("a");
		assertEquals("abc", StringUtils.appendTwo(sb, "b", "c"));
		// The same builder is reused, so the earlier "abc" stays in front. Each helper returns the
		// builder's whole contents, not only the parts it just added.
		assertEquals("abcdef", StringUtils.appendThree(sb, "d", "e", "f"));
		StringUtils.appendFour(sb, "1", "2", "3", "4");
		// The warning holds the builder's full contents, which now include the four digits that
		// appendFour added.
		StringUtils.appendAndLog(sb, "x", "y", "z", "Helpers");
		ShadowLog.LogItem logged = ShadowLog.getLogsForTag("Helpers").get(0);
		assertEquals(Log.WARN, logged.type);
		assertEquals("abcdef1234xyz", logged.msg);
		// A null middle fragment comes out as the text "null", as Java string concatenation writes
		// it.
		assertEquals("anullb", StringUtils.concatWithFragment("a", null, "b"));
		assertEquals("ab", StringUtils.concatTwo("a", "b"));
		assertEquals("abc", StringUtils.concatThree("a", "b", "c"));
		RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
		// The expected text is built from the stub's A(), so this checks that appendViewInfo adds
		// A()'s output after the builder's existing prefix.
		assertEquals("list:" + view.A(), StringUtils.appendViewInfo(view, new StringBuilder("list:")));
	}

	@Test
	public void toastRunnableShowsTheErrorThroughTheActivity() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The callback is an inner class of a RequestTask built on the activity, so running the
		// runnable has to reach that activity before it can show the toast.
		new ToastRunnable(new MainActivity.RequestTask(activity).new RequestCallback()).run();
		assertEquals("დაფიქსირდა შეცომა, სცადეთ ხელახლა.", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void constraintCheckRetriesOrHandsOnTheFutureUnderTheLock() throws Exception {
		ConstraintTrackingWorker unmet = new ConstraintTrackingWorker();
		// With h true, the runnable settles the worker's future i with RETRY and leaves the inner
		// future unused.
		unmet.h = true;
		new ConstraintCheckRunnable(unmet, new a_2<>()).run();
		assertEquals(ConstraintTrackingWorker.RETRY, unmet.i.get());

		ConstraintTrackingWorker met = new ConstraintTrackingWorker();
		a_2<Object> inner = new a_2<>();
		Thread check = new Thread(new ConstraintCheckRunnable(met, inner));
		// The test holds the worker's lock g while the inner future completes. i must still be
		// undone after 100 ms, which shows that the runnable waits for g before it forwards the
		// inner result.
		synchronized (met.g) {
			check.start();
			inner.complete("done");
			Thread.sleep(100);
			assertFalse(met.i.isDone());
		}
		// Once the lock is released, the runnable's thread ends and i carries the inner future's
		// value.
		check.join();
		assertEquals("done", met.i.get());
	}
}
