// Stand-in for the ad SDK's blow detector. The microphone is a device, so it only keeps
// whether it runs.
package com.ixrilix.android.ads.b;

import com.ixrilix.android.ads.views.m;

public class x {

	public final m callback;
	public boolean running;

	public x(m callback) {
		this.callback = callback;
	}

	//开始检测
	public void a() {
		running = true;
	}

	//停止检测
	public void b() {
		running = false;
	}
}
