// Stand-in for the AdsMogo ad SDK's ad layout. There is no ad network here, so once a listener
// is set it reports what the SDK would without one: init finished, an ad requested, the request
// failed. clearThread stops reports that have not run yet.
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends RelativeLayout {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public AdsMogoLayout(Activity activity, String mogoId, int position, int adType, boolean manualRefresh) {
		super(activity);
	}

	public void setAdsMogoListener(final AdsMogoListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onInitFinish();
				// No ad platform is reached, so none is named.
				listener.onRequestAd(null);
				listener.onFailedReceiveAd();
			}
		});
	}

	public void clearThread() {
		handler.removeCallbacksAndMessages(null);
	}
}
