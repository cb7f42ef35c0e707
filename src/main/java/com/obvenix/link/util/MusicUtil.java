/*
 * Plays looping background music and short sound effects. intMusicSrc must run first, since player
 * and sound stay null until it creates the MediaPlayer and a SoundPool of up to ten streams. It
 * then loads six effects and maps each constant key to the sample id that load returns. Playback
 * calls check DataUtil's settings and skip playing when a setting is -1.
 */
package com.obvenix.link.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.obvenix.link.R;

import java.util.HashMap;

public class MusicUtil {
	public static MediaPlayer player = null;
	public static SoundPool sound = null;
    public static HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
	/**
	 * These are keys into soundPoolMap, not SoundPool sample ids; intMusicSrc maps each key to the
	 * id returned by load.
	 */
	public static Integer soundReady = 1;
	public static Integer soundWin = 2;
	public static Integer soundLose = 3;
	public static Integer soundPress = 4;
	public static Integer soundSelect = 5;
	public static Integer soundDisappear = 6;
	
	public static void intMusicSrc(Context context){
		//背景音乐 
		player = MediaPlayer.create(context, R.raw.bg);
		player.setLooping(true); // 设置循环
		//音效播放
	    sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);
	    //各个音效 
        soundPoolMap.put(soundReady, sound.load(context, R.raw.ready, 1));
        soundPoolMap.put(soundWin, sound.load(context, R.raw.win, 1));
        soundPoolMap.put(soundLose, sound.load(context, R.raw.lose, 1));
        soundPoolMap.put(soundPress, sound.load(context, R.raw.press, 1));
        soundPoolMap.put(soundSelect, sound.load(context, R.raw.select, 1));
        soundPoolMap.put(soundDisappear, sound.load(context, R.raw.disappear, 1));
	}
	
	// 播放音效
	public static void playEffectSound(Context context,int soundId) { 
		if(DataUtil.setting_game_effect!=-1){
            // Plays at full volume on both channels with priority 1, no loop and normal rate;
            // SoundPool loads asynchronously, so an effect played right after init may not sound
            // yet.
            sound.play(soundPoolMap.get(soundId), 1, 1, 1, 0, 1f);
		}
    }
 
	// 背景音乐播放
	public static boolean isBgMusicPlaying() { // 判断是否播放
		// Throws NullPointerException if called before intMusicSrc.
		return player.isPlaying();
	}
	// 播放背景音乐
	public static void playBgMusic(Context context) {
		if(DataUtil.setting_bg_music!=-1){
			// The isPlaying check keeps start from being called on a player that is already
			// running.
			if (!player.isPlaying()) {
                player.start();
			}
		}
	}
	//暂停背景音乐
	public static void pauseBgMusic(Context context) {
		// Pauses regardless of the music setting.
		player.pause();
	}
}
