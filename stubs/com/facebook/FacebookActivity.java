// Stand-in for the Facebook SDK's login screen (a sign-in service, not here): no one signs in, so
// it answers "cancelled", handing back the request it was given.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtras(getIntent()));
		finish();
	}
}
