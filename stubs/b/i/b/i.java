// Stand-in for AndroidX's NotificationCompat.Action: an icon, a title and what it opens.
package b.i.b;

import android.app.PendingIntent;

public class i {
	public final int icon;
	public final CharSequence title;
	public final PendingIntent intent;

	public i(int icon, CharSequence title, PendingIntent intent) {
		this.icon = icon;
		this.title = title;
		this.intent = intent;
	}
}
