// Stand-in for the ad SDK's browser view: an Activity that shows the address it was started
// with in a WebView and registers the script bridge (BrowserJsListener) with it, as the SDK does.
// Where the bridge hands a request on, this keeps what it was asked so that it can be seen; it
// answers nothing.
package com.ixrilix.android.ads.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.ixrilix.android.ads.b.x;

import java.util.ArrayList;
import java.util.List;

public class AdBrowserView extends Activity {

	// The name under which the page's script reaches the bridge.
	public static final String BRIDGE_NAME = "sdk";

	// Reports of the ad's impressions, and the SDK's information for the page.
	static Requests R;
	static String T;

	// What the bridge asked of the ad view, the running blow detector, and the view's messages.
	final Requests a = new Requests();
	x S;
	final List<Integer> messages = new ArrayList<Integer>();
	final Handler I = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};
	final List<String> bookmarks = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		R = new Requests();
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new BrowserJsListener(this), BRIDGE_NAME);
		setContentView(webView);
		webView.loadUrl(getIntent().getDataString());
	}

	void addBookmark(String data) {
		bookmarks.add(data);
	}

	// Keeps each call by its name and argument.
	static class Requests {
		final List<String> asked = new ArrayList<String>();

		void a(Object info) {
			asked.add("a " + info);
		}

		void a(int status) {
			asked.add("a " + status);
		}

		void g() {
			asked.add("g");
		}

		void h() {
			asked.add("h");
		}

		void y() {
			asked.add("y");
		}

		void z() {
			asked.add("z");
		}
	}
}
