/*
 * Main menu: opens the puzzle level screen or the about screen, only shows a toast for arcade
 * mode, and toggles background music and sound effects. Both toggles keep their state in
 * DataUtil's static settings, where -1 means off and any other value on. Each toggle writes its
 * state to DataUtil and to SettingUtil, and onCreate sets the button images from DataUtil. Back
 * opens a quit dialog; quitAll is where the activity finishes.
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
import android.widget.Toast;

import com.obvenix.link.object.GameDialog;
import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.MusicUtil;
import com.obvenix.link.util.SettingUtil;
import com.umeng.analytics.MobclickAgent;

public class Index extends Activity implements OnClickListener {

	private ImageButton infoButton,puzzleStartBtn,arcadeStartBtn,bgMusicButton,effectButton;
	private Intent indexIntent;
	/**
	 * Built once in onCreate and shown on every back press.
	 */
	private GameDialog quitDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set the request style
		//窗口无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//窗口全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.index);
		
		infoButton = (ImageButton)findViewById(R.id.infoButton);
		puzzleStartBtn = (ImageButton)findViewById(R.id.puzzleBtn);
		arcadeStartBtn = (ImageButton)findViewById(R.id.arcadeBtn);
		bgMusicButton = (ImageButton)findViewById(R.id.bgMusicButton);
		effectButton = (ImageButton)findViewById(R.id.effectButton);
		
		quitDialog = new GameDialog(Index.this, 4);
		
		infoButton.setOnClickListener(this);
		puzzleStartBtn.setOnClickListener(this);
		arcadeStartBtn.setOnClickListener(this);
		bgMusicButton.setOnClickListener(this);
		effectButton.setOnClickListener(this);
		
		// Runs before the playBgMusic call below.
		MusicUtil.intMusicSrc(this);
		
		// Only -1 counts as off; any other stored value shows the on image and starts music.
		if( DataUtil.setting_bg_music != -1 ){
			bgMusicButton.setBackgroundResource(R.drawable.welcom_bgmusic_on);
			MusicUtil.playBgMusic(this);
		}else{
			bgMusicButton.setBackgroundResource(R.drawable.welcom_bgmusic_off);
		}
		
		if( DataUtil.setting_game_effect != -1 ){
			effectButton.setBackgroundResource(R.drawable.welcom_effect_on);
		}else{
			effectButton.setBackgroundResource(R.drawable.welcom_effect_off);
		}
	}

	@Override
	public void onClick(View v) {
		MusicUtil.playEffectSound(this, MusicUtil.soundPress);
		switch(v.getId()){
		case R.id.infoButton:
			
			indexIntent = new Intent();
			indexIntent.setClass(this, About.class);
			startActivity(indexIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			
			break;
		case R.id.puzzleBtn:
			
			MobclickAgent.onEvent(Index.this, "index_puzzle_btn");
			// Clearing the session level, score and star collections gives each puzzle run started
			// from the menu an empty session.
			DataUtil.sessionPlayLevels.clear();
			DataUtil.sessionPlayLevelsScore.clear();
			DataUtil.sessionPlayLevelsStar.clear();
			
			indexIntent = new Intent();
			indexIntent.setClass(this, Level.class);
			startActivity(indexIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			
			break;
		case R.id.arcadeBtn:
			
			MobclickAgent.onEvent(Index.this, "index_arcade_btn");
			
			Toast.makeText(this, "进入无尽模式", Toast.LENGTH_LONG).show();
			break;
		case R.id.bgMusicButton:
			// This toggle follows the player's actual state rather than the stored setting, and
			// turning music on resumes MusicUtil.player directly.
			if( MusicUtil.isBgMusicPlaying() ){
				MusicUtil.pauseBgMusic(this);
				bgMusicButton.setBackgroundResource(R.drawable.welcom_bgmusic_off);
				DataUtil.setting_bg_music = -1;
				SettingUtil.WriteIntSetting(this, 
						SettingUtil.STORE_SETTING, SettingUtil.bgMusicState, -1);
			}else{
				MusicUtil.player.start();
				bgMusicButton.setBackgroundResource(R.drawable.welcom_bgmusic_on);
				DataUtil.setting_bg_music = 1;
				SettingUtil.WriteIntSetting(this, 
						SettingUtil.STORE_SETTING, SettingUtil.bgMusicState, 1);
			}
			break;
		case R.id.effectButton:
			// Effects have no player to query, so this toggle follows the stored setting.
			if( DataUtil.setting_game_effect != -1 ){
				effectButton.setBackgroundResource(R.drawable.welcom_effect_off);
				DataUtil.setting_game_effect = -1;
				SettingUtil.WriteIntSetting(this, 
						SettingUtil.STORE_SETTING, SettingUtil.effectState, -1);
			}else{
				effectButton.setBackgroundResource(R.drawable.welcom_effect_on);
				DataUtil.setting_game_effect = 1;
				SettingUtil.WriteIntSetting(this, 
						SettingUtil.STORE_SETTING, SettingUtil.effectState, 1);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		// Music pauses in onPause when the menu leaves the foreground and restarts here, unless it
		// is already playing.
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
	public void onBackPressed() {
		MobclickAgent.onEvent(Index.this, "index_backpress");
		MusicUtil.playEffectSound(this, MusicUtil.soundPress);
		// Back press does not finish the activity; only the dialog is shown.
		quitDialog.showDialog();
	}
	
	/**
	 * Public and not called within this class; finishing the menu happens here rather than on back
	 * press.
	 */
	public void quitAll(){
		MobclickAgent.onEvent(Index.this, "index_quit_ok");
		this.finish();
	}
}
