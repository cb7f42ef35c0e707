/*
 * Starts the app and checks what the launcher loads into DataUtil: 40 levels on two page views,
 * with each level's state and stars derived from the saved scores and stars. The first test also
 * prints the visible view tree, so the screen that was reached shows in the test output. The
 * second test saves scores for levels 1 and 2 and then launches twice, which checks that a
 * repeated load in the same process still leaves 40 entries and the same derived values.
 */
package com.obvenix.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.SettingUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher activity loads the settings, the levels and their states, then opens the menu. */
public class StartTest extends AppTest {

	@Test
	public void startsAndShowsTheMenu() throws Exception {
		Index index = start();
		System.out.println("Screen reached: " + index.getClass().getSimpleName());
		print(index.getWindow().getDecorView(), "  ");
		// With nothing saved, level 1 is open (0) and the following levels are locked (-1).
		assertEquals(40, DataUtil.level_count_set);
		assertEquals(2, DataUtil.level_page_views.size());
		assertEquals(Arrays.asList(0, -1, -1), DataUtil.level_state_save.subList(0, 3));
	}

	/**
	 * Prints each visible view, indented two spaces deeper for each level of nesting. An invisible
	 * view is skipped along with its whole subtree.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only positive ids are looked up, because a view without an id has a value that is not
		// positive and has no entry name.
		String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Views that have neither an id nor text are not printed, but their children still are.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void levelStatesFollowSavedScores() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// Scores and stars are stored under the level number written as a string.
		SettingUtil.WriteIntSetting(context, SettingUtil.STORE_SCORE, "1", 1500);
		SettingUtil.WriteIntSetting(context, SettingUtil.STORE_STAR, "1", 3);
		SettingUtil.WriteIntSetting(context, SettingUtil.STORE_SCORE, "2", 900);
		SettingUtil.WriteIntSetting(context, SettingUtil.STORE_STAR, "2", 1);
		launch();
		// Load runs again in the same process, as after leaving with the quit dialog.
		launch();
		// Levels 1 and 2 have scores, so they are played (1), level 3 becomes open (0) and level 4
		// stays locked (-1).
		assertEquals(Arrays.asList(1, 1, 0, -1), DataUtil.level_state_save.subList(0, 4));
		assertEquals(40, DataUtil.level_star_save.size());
		assertEquals(Arrays.asList(3, 1, 0), DataUtil.level_star_save.subList(0, 3));
		// 3 stars plus 1 star gives 4.
		assertEquals(4, DataUtil.all_star_count);
		// This is the highest level that has a saved score.
		assertEquals(2, DataUtil.lastPlayLevelId);
		// Level cells on the first page are found by using their level number as the view id.
		RelativeLayout second = (RelativeLayout) DataUtil.level_page_views.get(0).findViewById(2);
		RelativeLayout fourth = (RelativeLayout) DataUtil.level_page_views.get(0).findViewById(4);
		// Child 5 of a played cell holds its stars; with 1 star, only the first of them is
		// enabled.
		assertEquals(View.VISIBLE, ((ViewGroup) second.getChildAt(5)).getVisibility());
		assertTrue(((ViewGroup) second.getChildAt(5)).getChildAt(0).isEnabled());
		assertTrue(!((ViewGroup) second.getChildAt(5)).getChildAt(1).isEnabled());
		// Level 4 is locked, so its child 1 is shown and its child 0 is disabled.
		assertEquals(View.VISIBLE, fourth.getChildAt(1).getVisibility());
		assertTrue(!fourth.getChildAt(0).isEnabled());
	}
}
