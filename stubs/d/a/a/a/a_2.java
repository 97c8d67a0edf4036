// Stand-in for the store's install referrer service (not here): it answers with the referrer that
// a test or run has set in `referrer`, and with none set, as a store holding no referrer for this install.
package d.a.a.a;

import android.content.Context;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class a_2 extends InstallReferrerClient {
	public static String referrer;

	public a_2(Context context) {
	}

	@Override
	public void startConnection(InstallReferrerStateListener listener) {
		// Answers OK at once, on the caller's thread; the library answers later, after binding to
		// the store.
		listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
	}

	@Override
	public ReferrerDetails getInstallReferrer() {
		Bundle details = new Bundle();
		details.putString("install_referrer", referrer);
		return new ReferrerDetails(details);
	}

	@Override
	public void endConnection() {
		// No service is bound here, so there is nothing to unbind.
	}
}
