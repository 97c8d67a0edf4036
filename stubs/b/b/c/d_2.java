// Stand-in for AndroidX's AlertDialog and its Builder: the framework's AlertDialog does the showing.
package b.b.c;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class d_2 extends AlertDialog {

	public d_2(Context context) {
		super(context);
	}

	public static class a_2 {
		public final AlertController.b_2 a = new AlertController.b_2();
		private final Context context;

		public a_2(Context context) {
			this.context = context;
		}

		/**
		 * Sets no negative button or listeners, unlike AndroidX's builder, which applies all of
		 * its stored parameters.
		 */
		public d_2 a() {
			d_2 dialog = new d_2(context);
			dialog.setTitle(a.d);
			dialog.setMessage(a.f);
			dialog.setCancelable(a.k);
			dialog.setButton(BUTTON_POSITIVE, a.i, a.j);
			dialog.setButton(BUTTON_NEUTRAL, a.g, a.h);
			return dialog;
		}
	}
}
