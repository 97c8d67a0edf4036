// Stand-in for AndroidX's AlertController: only the dialog parameters that the builder carries.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {

	public static class b_2 {
		public CharSequence d;
		public CharSequence f;
		public boolean k = true;
		public CharSequence i;
		public DialogInterface.OnClickListener j;
		public CharSequence g;
		public DialogInterface.OnClickListener h;
	}
}
