// Stand-in for the AdsMogo ad SDK (no ad network here): the callbacks that its ad layout calls.
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {

	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum enumIndex);

	void onClickAd(String adName);

	void onCloseMogoDialog();

	void onRealClickAd();

	boolean onCloseAd();

	void onFailedReceiveAd();

	void onReceiveAd(ViewGroup view, String adName);

	void onInitFinish();

	void onRequestAd(String adName);
}
