/*
 * Checks that the press effect and the background music follow the stored sound settings on Level
 * and About. It also checks that SettingUtil reads back the ints and strings it wrote. In the
 * first test, the off values are written straight into the STORE_SETTING store before a fresh
 * start, so the screens take them up without any toggle being clicked.
 */
package com.obvenix.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.obvenix.link.util.MusicUtil;
import com.obvenix.link.util.SettingUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Music and effects follow the settings on every screen; the settings store. */
public class SoundAndSettingsTest extends AppTest {

	/**
	 * The application context that both tests pass to SettingUtil.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void soundFollowsTheSettings() throws Exception {
		Index index = start();
		index.findViewById(R.id.puzzleBtn).performClick();
		// With the default settings, a button click plays R.raw.press through MusicUtil.sound.
		assertTrue(shadowOf(MusicUtil.sound).wasResourcePlayed(R.raw.press));
		ActivityController<Level> level = next(index, Level.class);
		assertTrue(MusicUtil.isBgMusicPlaying());
		// Level stops the music when it pauses and starts it again when it resumes.
		level.pause();
		assertFalse(MusicUtil.isBgMusicPlaying());
		level.resume();
		assertTrue(MusicUtil.isBgMusicPlaying());

		// -1 stands for off; the new values take effect only at the next start.
		SettingUtil.WriteIntSetting(app, SettingUtil.STORE_SETTING, SettingUtil.bgMusicState, -1);
		SettingUtil.WriteIntSetting(app, SettingUtil.STORE_SETTING, SettingUtil.effectState, -1);
		level.pause();
		index = start();
		index.findViewById(R.id.infoButton).performClick();
		ActivityController<About> about = next(index, About.class);
		// A pause and resume of About runs its resume step again with the music setting off, and
		// the music stays stopped.
		about.pause().resume();
		assertFalse(MusicUtil.isBgMusicPlaying());
		about.get().findViewById(R.id.aboutMoreBtn).performClick();
		// With effects off, the More click plays no press sound.
		assertFalse(shadowOf(MusicUtil.sound).wasResourcePlayed(R.raw.press));
	}

	@Test
	public void settingsAreWrittenAndReadBack() {
		// An int key that was never written reads as 0.
		assertEquals(0, SettingUtil.readIntSetting(app, SettingUtil.STORE_SETTING, SettingUtil.userCoin));
		SettingUtil.WriteIntSetting(app, SettingUtil.STORE_SETTING, SettingUtil.userCoin, 70);
		assertEquals(70, SettingUtil.readIntSetting(app, SettingUtil.STORE_SETTING, SettingUtil.userCoin));
		// The string reads and writes are instance methods, while the int ones are static.
		SettingUtil settings = new SettingUtil();
		// A string key that was never written reads as an empty string.
		assertEquals("", settings.readStrSetting(app, SettingUtil.STORE_SETTING, "name"));
		settings.WriteStrSetting(app, SettingUtil.STORE_SETTING, "name", "player");
		assertEquals("player", settings.readStrSetting(app, SettingUtil.STORE_SETTING, "name"));
	}
}
