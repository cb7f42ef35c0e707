/*
 * Handles the string commands declared by AdWebOldSdkListener and turns each into an action on the
 * host AdBrowserView. Some commands launch system activities (calendar insert, browser, video
 * player) or drive the vibrator; others forward sensor, share, report and blow events to fields of
 * the view. Every handler works on the single view given to the constructor. startblow and endblow
 * share browserView.S: startblow creates it lazily and endblow releases and clears it. Parse
 * failures in addcalendar, openbysystem, openvideo and report are caught and logged, while vibrate
 * lets number-format errors propagate.
 */
package com.ixrilix.android.ads.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.ixrilix.android.ads.b.x;
import com.ixrilix.android.ads.listener.AdWebOldSdkListener;
import com.ixrilix.android.ads.util.LogUtil;
import com.ixrilix.android.ads.util.j;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class BrowserJsListener implements AdWebOldSdkListener {
	
	/**
	 * Every system call (startActivity, getSystemService, getPackageManager) goes through this
	 * view's context methods.
	 */
	final AdBrowserView browserView;
	
	BrowserJsListener(AdBrowserView browserView){
		this.browserView = browserView;
	}
	
	/**
	 * Does nothing; present because the interface declares it, like closeweb, openweb and adClick.
	 */
	@Override
	public void actevt(String data) {

	}
	
	@Override
	public void addbookmark(String data) {
		browserView.addBookmark(data);
	}
	
	/**
	 * Reads summary, description, location, start, end, allday and an optional recurrence object
	 * from JSON, then starts a calendar event activity; malformed top-level JSON is caught and
	 * nothing is launched.
	 */
	@Override
	public void addcalendar(String data) {
		JSONObject obj;
		try {
			obj = new JSONObject(data);
			
			//1. set calendar event properties
			String summary = j.a(obj, "summary");
			String description = j.a(obj, "description");
			String location = j.a(obj, "location");
			
			//2. set date properties
			String start = j.a(obj, "start");
			String end = j.a(obj, "end");
			String allDay = j.a(obj, "allday");
			
			//3. set repeat properties
			StringBuffer rrule = new StringBuffer();
			try {
				// With no recurrence object, getJSONObject throws, the catch below swallows it and
				// rrule stays empty, so the event has no repetition.
				JSONObject recurrence = obj.getJSONObject("recurrence");
				String frequency = j.a( recurrence, "frequency");//yearly | monthly | weekly | daily
				String dayOfWeek = j.a( recurrence, "daysInWeek");//daysInWeek 1-7  1:monday
				String daysInMonth = j.a( recurrence, "daysInMonth");
				String monthsInYear = j.a( recurrence, "monthsInYear");
				String interval = j.a( recurrence, "interval");
				// Frequency is matched ignoring case; any value other than the four listed appends
				// nothing.
				if (frequency.toLowerCase().equalsIgnoreCase("daily")) {
					rrule.append("FREQ=DAILY;");
					rrule.append("INTERVAL="+interval+";");
				} else if (frequency.toLowerCase().equalsIgnoreCase("weekly")) {
					rrule.append("FREQ=WEEKLY;");
					String byday = "BYDAY="+dayOfWeek+";";
					// Digits become weekday codes, e.g. daysInWeek "1,3,5" gives BYDAY=MO,WE,FR;
					// the BYDAY= prefix has no digits for the replacements to touch.
					rrule.append(byday
							.replace("1", "MO").replace("2", "TU")
							.replace("3", "WE").replace("4", "TH")
							.replace("5", "FR").replace("6", "SA")
							.replace("7", "SU"));
							rrule.append("INTERVAL="+interval+";");
				} else if (frequency.toLowerCase().equalsIgnoreCase("monthly")) {
					rrule.append("FREQ=MONTHLY;");
					rrule.append("BYMONTHDAY="+daysInMonth+";");
					rrule.append("INTERVAL="+interval+";");
				} else if (frequency.toLowerCase().equalsIgnoreCase("yearly")) {
					rrule.append("FREQ=YEARLY;");
					rrule.append("BYMONTH="+monthsInYear+";");
					rrule.append("INTERVAL="+interval+";");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Both times default to now; since both parses finish before either assignment, one
			// bad or missing value leaves both at now.
			long start_time = new Date().getTime();
			long end_time = new Date().getTime();
			try {
				// Values must match yyyy-MM-dd HH:mm:ss and are read in the device's default time
				// zone.
				SimpleDateFormat dateInputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date start_date = dateInputFormat.parse(start);
				Date end_date = dateInputFormat.parse(end);
				
				GregorianCalendar sdt = new GregorianCalendar();
				sdt.setTime(start_date);
				start_time = sdt.getTimeInMillis();
				
				GregorianCalendar edt = new GregorianCalendar();
				edt.setTime(end_date);
				end_time = edt.getTimeInMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// parseBoolean gives true only for "true" in any case; anything else, null included,
			// gives false.
			boolean all_day_flag=Boolean.parseBoolean(allDay);
			Intent startintent = null;
			// From API 14, ACTION_INSERT is used when some activity resolves it; otherwise, and on
			// older versions, ACTION_EDIT.
			if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				startintent = new Intent(Intent.ACTION_INSERT);
				List<ResolveInfo> list = this.browserView.getPackageManager().queryIntentActivities(startintent, PackageManager.GET_INTENT_FILTERS);
				if(list.size() == 0){
					LogUtil.addErrorLog("addcalendar SDK_INT>4.0 没找到ACTION_INSERT 使用 ACTION_EDIT");
					startintent = new Intent(Intent.ACTION_EDIT);
				}
			}
			else
				startintent = new Intent(Intent.ACTION_EDIT);
			
			// rrule is passed even when it is empty.
			startintent
			.setType("vnd.android.cursor.item/event")
			.putExtra("beginTime", start_time)
			.putExtra("endTime", end_time)
			.putExtra("allDay", all_day_flag)
			.putExtra("title", summary)
			.putExtra("description", description)
			.putExtra("eventLocation", location)
			.putExtra("rrule", rrule.toString())
			;
			
			browserView.startActivity(startintent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a GET with Connection: close. On status 200 it returns the entity's content stream for
	 * the caller to read. On any other status it shuts down the connection manager and returns
	 * null; network errors propagate as IOException.
	 */
	final InputStream fetchStream(String theUrl) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(theUrl);
		httpGet.addHeader("Connection", "close");
        HttpResponse response = httpClient.execute(httpGet);
        StatusLine status = response.getStatusLine();
        int responseCode = status.getStatusCode();
        if (responseCode == 200) {
            HttpEntity entity = response.getEntity();
            return entity.getContent();
        }
        httpClient.getConnectionManager().shutdown();
        return null;
	}
	
	@Override
	public void addpicture(String data) {
		// The work runs on a new named thread built from this listener and data, so this call
		// returns at once; the lock covers only creating and starting it.
		synchronized (this) {
			Thread thread = new n(this, data);
			thread.setName("[JavascriptInterface] storePicture");
			thread.start();
		}
	}

	//close the screen sensor
	@Override
	public void closesensor() {
		LogUtil.addLog("browserView closeSensor");
		this.browserView.a.z();
	}
	
	@Override
	public void closeweb(String data) {
	}
	
	@Override
	public void endblow() {
		LogUtil.addLog("browserView endblow");
		// Releases the object startblow created and clears the field, so the next startblow builds
		// a fresh one; with no prior startblow this does nothing.
		if(browserView.S != null){
			browserView.S.b();
			browserView.S = null;
		}
	}
	
	@Override
	public void loadsdkinfo(String data) {
		LogUtil.addLog("browserView loadsdkinfo");
		// Passes the static AdBrowserView.T to browserView.a, then posts what 2 to browserView.I;
		// each step is skipped when its target is null.
		if( browserView.a != null){
			browserView.a.a(AdBrowserView.T);
		}
		if( browserView.I != null ){
			browserView.I.sendEmptyMessage( 2 );
		}
	}
	
	@Override
	public void openbysystem(String data) {
		String url = "";
		try {
			// A missing url key throws JSONException, which is caught, so nothing is started.
			JSONObject obj = new JSONObject(data);
			url = obj.getString("url");
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(url));
			browserView.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//open the screen sensor
	@Override
	public void opensensor() {
		LogUtil.addLog("browserView openSensor");
		this.browserView.a.y();
	}
	
	//open the system video player.
	@Override
	public void openvideo(String url) {
		// An empty url is ignored. Otherwise it is URL-decoded as UTF-8 and opened as video/mp4 in
		// a new task; any failure, including no matching player, is only logged.
		if( url.length() > 0 ){
			try {
				Intent mediaPlayerIntent = new Intent(Intent.ACTION_VIEW);
	        	mediaPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	mediaPlayerIntent.setDataAndType(Uri.parse(URLDecoder.decode(url,"utf-8")) , "video/mp4");
	        	browserView.startActivity(mediaPlayerIntent);
			} catch (Exception e) {
				LogUtil.addErrorLog("播放video错误");
			}
		}
	}
	
	@Override
	public void openweb(String data) {
	}
	
	@Override
	public void report(String data) {
		// "shareresponse" is reported as status 270; any other value must parse as an integer, and
		// a non-numeric one is logged instead. Both go to the static AdBrowserView.R only when it
		// is set.
		if(data.equals("shareresponse")){
			if(AdBrowserView.R != null)
				AdBrowserView.R.a(270);
		}else{
			try{
				int status = Integer.parseInt(data);
				if(AdBrowserView.R != null)
					AdBrowserView.R.a(status);
			}catch(Exception e){
				LogUtil.addErrorLog("二次互动后，发送印象返回值异常");
				e.printStackTrace();
			}
		}
	}
	
	//set the share content for share.
	@Override
	public void setShareContent(String data) {
		LogUtil.addLog("AdBrowserView setShareContent");
		this.browserView.a.h();
	}
	
	@Override
	public void share(String data) {
		LogUtil.addLog("AdBrowserView share");
		this.browserView.a.g();
	}
	
	@Override
	public void startblow() {
		LogUtil.addLog("browserView startblow");
		// Created once and reused until endblow clears it; a() runs on every call, even when the
		// object already existed.
		if(browserView.S == null){
			browserView.S = new x(new m(this));
		}
		browserView.S.a();
	}
	
	@Override
	public void supports() {
		LogUtil.addLog("browserView support");
		// Posts what 1 to the same target that loadsdkinfo posts 2 to.
		if( browserView.I != null )
			browserView.I.sendEmptyMessage(1);
	}
	
	@Override
	public void vibrate(String data) {
		Vibrator vibrator = (Vibrator) browserView.getSystemService(Context.VIBRATOR_SERVICE);
		
		// Without commas the value is one duration in ms, e.g. "500" vibrates 500 ms; a
		// non-numeric value throws NumberFormatException uncaught.
		if( data.split(",").length == 1  ){
			vibrator.vibrate(Integer.parseInt(data));
		}else{
			// strip the surrounding brackets, then read the comma separated durations
			String str = data.substring(1, data.length());
			String timer = str.substring(0,str.length()-1);
			String[] strlist = timer.split(",");
			
			// Slot 0 is the initial delay, fixed at 0, and the listed values fill the alternating
			// on/off slots: "[200,100,300]" becomes {0,200,100,300}, meaning on 200, off 100, on
			// 300.
			long[] pattern = new long[strlist.length + 1];
			pattern[0] = 0L;
			
			for (int i = 0; i < strlist.length; i++) {
				pattern[i + 1] = Long.parseLong(strlist[i]);
			}
			// Repeat index -1 plays the pattern once.
			vibrator.vibrate(pattern, -1);
		}
	}
	
	@Override
	public void adClick(String data) {
	}
}
