// Stand-in for the ad SDK's script bridge interface: the calls that an ad page's script makes.
package com.ixrilix.android.ads.listener;

public interface AdWebOldSdkListener {

	void actevt(String data);

	void addbookmark(String data);

	void addcalendar(String data);

	void addpicture(String data);

	void closesensor();

	void closeweb(String data);

	void endblow();

	void loadsdkinfo(String data);

	void openbysystem(String data);

	void opensensor();

	void openvideo(String url);

	void openweb(String data);

	void report(String data);

	void setShareContent(String data);

	void share(String data);

	void startblow();

	void supports();

	void vibrate(String data);

	void adClick(String data);
}
