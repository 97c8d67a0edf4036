// Stand-in for the Facebook SDK's login result callback: hands the login screen's answer to the login manager.
package d.b.l0;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import d.b.k0.d_2;
import d.b.n;

public class u implements d_2.a_2 {
	public final v a;

	public u(v a) {
		this.a = a;
	}

	@Override
	public void a(int resultCode, Intent data) {
		Bundle extras = data == null ? null : data.getBundleExtra("com.facebook.LoginFragment:Request");
		p.d_2 request = extras == null ? null : extras.getParcelable("request");
		// Any result but cancelled counts as an error here; the SDK can also report success.
		p.e_2.b_2 code = resultCode == Activity.RESULT_CANCELED ? p.e_2.b_2.CANCEL : p.e_2.b_2.ERROR;
		a.c(n.i, code, null, null, false, request);
	}
}
