// Stand-in for AndroidX's NotificationCompat.Builder: the framework's Notification.Builder builds it.
package b.i.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;

import java.util.ArrayList;

public class l {
	public Notification t = new Notification();
	public ArrayList<i> b = new ArrayList<>();
	public String m;
	public int p;
	public PendingIntent f;
	public int i;
	public long r;
	private final Notification.Builder builder;
	private final Context context;

	public l(Context context, String channelId) {
		this.context = context;
		// Unlike NotificationCompat, which also works on older releases, this calls the framework
		// constructor that takes a channel id, which needs API level 26.
		builder = new Notification.Builder(context, channelId);
	}

	public void e(CharSequence title) {
		builder.setContentTitle(title);
	}

	public void d(CharSequence text) {
		builder.setContentText(text);
	}

	public void c(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
	}

	public void g(Uri sound) {
		builder.setSound(sound);
	}

	public void f(Bitmap largeIcon) {
		builder.setLargeIcon(largeIcon);
	}

	public Notification a() {
		builder.setSmallIcon(t.icon).setCategory(m).setVisibility(p).setContentIntent(f).setPriority(i);
		if (r > 0) {
			builder.setTimeoutAfter(r);
		}
		for (i action : b) {
			builder.addAction(new Notification.Action.Builder(Icon.createWithResource(context, action.icon), action.title, action.intent).build());
		}
		return builder.build();
	}
}
