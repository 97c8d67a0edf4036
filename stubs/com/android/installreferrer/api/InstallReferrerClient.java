// Stand-in for the Install Referrer library's client type; d.a.a.a.a_2 is the client.
package com.android.installreferrer.api;

import android.os.RemoteException;

public abstract class InstallReferrerClient {

	public abstract void startConnection(InstallReferrerStateListener listener);

	public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

	public abstract void endConnection();

	/**
	 * Only three of the library's response codes are defined here.
	 */
	public static final class InstallReferrerResponse {
		public static final int OK = 0;
		public static final int SERVICE_UNAVAILABLE = 1;
		public static final int FEATURE_NOT_SUPPORTED = 2;
	}
}
