/*
 * Keeps the running Application object in a static field for getInstance, initializes the Mobile
 * Ads SDK with the app id at start-up, and passes a connectivity listener into
 * ConnectivityReceiver's static field.
 */
package com.pritatix.mahakal.shiva.ringtone;

import com.google.android.gms.ads.MobileAds;
import com.pritatix.mahakal.shiva.ringtone.utility.ConnectivityReceiver;

public class Application extends android.app.Application {

	public static final String TAG = Application.class
			.getSimpleName();

	private static Application mInstance;

	public static synchronized Application getInstance() {

		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MobileAds.initialize(getApplicationContext(),getString(R.string.app_id));
		// getInstance returns null until this line has run.
		mInstance = this;
	}

	public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
		ConnectivityReceiver.connectivityReceiverListener = listener;
	}
}
