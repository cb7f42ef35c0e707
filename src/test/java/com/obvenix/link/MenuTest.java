/*
 * Drives the menu screen (Index) through Robolectric and checks three things: its sound toggles
 * survive a restart, its buttons open the About and Level screens or show a toast, and the back
 * button leads through a quit dialog. It also checks that About opens web pages and a share
 * chooser. Each test begins with start(), which returns the menu, and follows each opened screen
 * with next(), whose controller's get() gives that screen. The first test zeroes the static
 * DataUtil copies before the next start, so the values read afterwards show that start() set them
 * again.
 */
package com.obvenix.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvenix.link.object.GameDialog;
import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.MusicUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The menu, About and the in-app web page. */
public class MenuTest extends AppTest {

	@Test
	public void togglesAreSavedAndReadOnTheNextStart() throws Exception {
		Index index = start();
		// A first start plays the background music, so both toggles begin switched on.
		assertTrue(MusicUtil.isBgMusicPlaying());
		// One click on each toggle switches it off, and the music stops at once.
		index.findViewById(R.id.bgMusicButton).performClick();
		index.findViewById(R.id.effectButton).performClick();
		assertFalse(MusicUtil.isBgMusicPlaying());
		// These are cleared so that the -1 values asserted below can only come from the restart.
		DataUtil.setting_bg_music = 0;
		DataUtil.setting_game_effect = 0;
		index = start();
		// -1 is stored for a switched-off toggle and 1 for a switched-on one, as the later asserts
		// show.
		assertEquals(-1, DataUtil.setting_bg_music);
		assertEquals(-1, DataUtil.setting_game_effect);
		assertFalse(MusicUtil.isBgMusicPlaying());
		// A second click on each toggle switches it back on for the next start.
		index.findViewById(R.id.bgMusicButton).performClick();
		index.findViewById(R.id.effectButton).performClick();
		start();
		assertEquals(1, DataUtil.setting_bg_music);
		assertEquals(1, DataUtil.setting_game_effect);
		assertTrue(MusicUtil.isBgMusicPlaying());
	}

	@Test
	public void buttonsOpenTheirScreensAndBackAsksToQuit() throws Exception {
		Index index = start();
		index.findViewById(R.id.infoButton).performClick();
		next(index, About.class);
		// A level is put into the session first, so the assert below shows that the puzzle button
		// empties sessionPlayLevels.
		DataUtil.sessionPlayLevels.add(3);
		index.findViewById(R.id.puzzleBtn).performClick();
		assertTrue(DataUtil.sessionPlayLevels.isEmpty());
		next(index, Level.class);
		index.findViewById(R.id.arcadeBtn).performClick();
		assertEquals("进入无尽模式", ShadowToast.getTextOfLatestToast());
		// Back on the menu opens a GameDialog instead of finishing the menu.
		index.onBackPressed();
		GameDialog quit = (GameDialog) ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		quit.findViewById(R.id.dialogBtnNo).performClick();
		assertFalse(quit.isShowing());
		index.onBackPressed();
		// Back pressed inside the dialog closes only the dialog, as No does.
		quit.onBackPressed();
		assertFalse(quit.isShowing());
		index.onBackPressed();
		// OK is the only path here that finishes the menu.
		quit.findViewById(R.id.dialogBtnOk).performClick();
		assertTrue(index.isFinishing());
	}

	@Test
	public void aboutOpensPagesAndShares() throws Exception {
		Index index = start();
		index.findViewById(R.id.infoButton).performClick();
		About about = next(index, About.class).get();
		about.findViewById(R.id.aboutMoreBtn).performClick();
		Webpage page = next(about, Webpage.class).get();
		ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView));
		// The More button opens a Webpage, and its WebView loads About's urlToMoreGame.
		assertEquals(about.urlToMoreGame, web.getLastLoadedUrl());
		about.findViewById(R.id.aboutStatement).performClick();
		// The statement button passes its address to the Webpage as the "urlToGo" extra.
		assertEquals(about.urlToStatement, next(about, Webpage.class).get().getIntent().getStringExtra("urlToGo"));
		about.findViewById(R.id.aboutShareBtn).performClick();
		// Share starts a chooser, and the actual share intent is carried in its EXTRA_INTENT.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("刚玩了"));
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}
}
