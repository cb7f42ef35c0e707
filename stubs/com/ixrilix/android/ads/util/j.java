// Stand-in for the ad SDK's JSON helper.
package com.ixrilix.android.ads.util;

import org.json.JSONObject;

public class j {

	// The key's string, or an empty one where the key is missing.
	public static String a(JSONObject obj, String key) {
		return obj.optString(key, "");
	}
}
