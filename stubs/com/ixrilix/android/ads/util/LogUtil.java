// Stand-in for the ad SDK's log helper: writes to android.util.Log.
package com.ixrilix.android.ads.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "AdSdk";

	public static void addLog(String msg) {
		Log.d(TAG, msg);
	}

	public static void addErrorLog(String msg) {
		Log.e(TAG, msg);
	}
}
