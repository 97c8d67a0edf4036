// Stand-in for the Install Referrer library's answer: a Bundle holding "install_referrer".
package com.android.installreferrer.api;

import android.os.Bundle;

public class ReferrerDetails {
	public final Bundle a;

	public ReferrerDetails(Bundle a) {
		this.a = a;
	}
}
