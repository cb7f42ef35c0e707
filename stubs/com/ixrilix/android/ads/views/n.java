// Stand-in for the ad SDK's picture thread: fetches the picture at the given address with the
// script bridge's fetchStream and stores its bytes as a picture file in the app's files.
package com.ixrilix.android.ads.views;

import android.net.Uri;

import com.ixrilix.android.ads.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class n extends Thread {

	private final BrowserJsListener listener;
	private final String data;

	n(BrowserJsListener listener, String data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			InputStream in = listener.fetchStream(data);
			if (in == null) {
				LogUtil.addErrorLog("addpicture: no picture at " + data);
				return;
			}
			File picture = new File(listener.browserView.getFilesDir(), Uri.parse(data).getLastPathSegment());
			OutputStream out = new FileOutputStream(picture);
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			LogUtil.addLog("addpicture: stored " + picture);
		} catch (Exception e) {
			LogUtil.addErrorLog("addpicture: " + e);
		}
	}
}
