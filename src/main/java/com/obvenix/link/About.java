/*
 * Shows the about screen full-screen and handles taps on its three views. The more-games button
 * and the statement text open Webpage with a URL in the urlToGo extra. The share button sends
 * plain text through a chooser. Every tap or back press first plays the press sound, and music and
 * MobclickAgent sessions follow onResume and onPause.
 */
package com.obvenix.link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvenix.link.util.MusicUtil;
import com.umeng.analytics.MobclickAgent;

public class About extends Activity implements OnClickListener {

	ImageButton about_share_btn,about_more_btn;
	TextView about_statement;
	/**
	 * Passed to Webpage as urlToGo by the more-games button.
	 */
	String urlToMoreGame = "http://apps.example/games/";
	String urlToStatement = "http://apps.example/games/statement/";
	/**
	 * Reused for whichever intent the most recent tap built.
	 */
	Intent aboutIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// This call must come after requestWindowFeature, since Android rejects feature requests
		// once content has been added.
		setContentView(R.layout.about);
		
		about_more_btn =(ImageButton)findViewById(R.id.aboutMoreBtn);
		about_share_btn =(ImageButton)findViewById(R.id.aboutShareBtn);
		about_statement = (TextView)findViewById(R.id.aboutStatement);

		about_more_btn.setOnClickListener(this);
		about_share_btn.setOnClickListener(this);
		about_statement.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		MusicUtil.playEffectSound(this, MusicUtil.soundPress);
		super.onBackPressed();
		this.finish();
		// Called after finish so the fade applies to leaving this screen.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onResume() {
		// Checking isBgMusicPlaying first keeps an already playing track from being started again;
		// onPause pauses it whenever this screen leaves the foreground.
		if (!MusicUtil.isBgMusicPlaying())
			MusicUtil.playBgMusic(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		if (MusicUtil.isBgMusicPlaying())
			MusicUtil.pauseBgMusic(this);
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		MusicUtil.playEffectSound(this, MusicUtil.soundPress);
		switch(v.getId()){
		case R.id.aboutMoreBtn:
			aboutIntent = new Intent();
			aboutIntent.putExtra("urlToGo", urlToMoreGame);
			aboutIntent.setClass(this, Webpage.class);
			startActivity(aboutIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.aboutShareBtn:
			aboutIntent = new Intent(Intent.ACTION_SEND);
			aboutIntent.setType("text/plain");
			aboutIntent.putExtra(Intent.EXTRA_SUBJECT, "分享萌宠连连看");
			aboutIntent.putExtra(Intent.EXTRA_TEXT, "刚玩了萌宠连连看，挺好玩的，画面也挺清新，推荐：http://apps.example/games/apk/petslink.apk");
			aboutIntent.putExtra(Intent.EXTRA_TITLE, "萌宠连连看");
			// NEW_TASK lets the chosen share target start in its own task.
			aboutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(aboutIntent, "将萌宠连连看分享到："));
			break;
		case R.id.aboutStatement:
			aboutIntent = new Intent();
			aboutIntent.putExtra("urlToGo", urlToStatement);
			aboutIntent.setClass(this, Webpage.class);
			startActivity(aboutIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

}
