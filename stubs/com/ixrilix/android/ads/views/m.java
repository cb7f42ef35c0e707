// Stand-in for the ad SDK's blow callback, made from the script bridge for the blow detector.
package com.ixrilix.android.ads.views;

public class m {

	final BrowserJsListener listener;

	m(BrowserJsListener listener) {
		this.listener = listener;
	}
}
