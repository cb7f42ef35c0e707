/*
 * Drives level select as reached from the menu, with stored scores and stars deciding which levels
 * are passed. The tests check coin and star totals, page dots, the page shown first, level buttons
 * that start Link or refuse to, a layout with a partly filled last page, and a second screen
 * taking over the shared level pages.
 */
package com.obvenix.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.SettingUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Level select. */
public class LevelTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private Index index;

	/**
	 * Marks levels 1 to passed as won with 1000 points and two stars, and sets 120 coins, all
	 * before start so loading reads them.
	 */
	private ActivityController<Level> enter(int passed) throws Exception {
		for (int id = 1; id <= passed; id++) {
			SettingUtil.WriteIntSetting(app, SettingUtil.STORE_SCORE, "" + id, 1000);
			SettingUtil.WriteIntSetting(app, SettingUtil.STORE_STAR, "" + id, 2);
		}
		SettingUtil.WriteIntSetting(app, SettingUtil.STORE_SETTING, SettingUtil.userCoin, 120);
		index = start();
		index.findViewById(R.id.puzzleBtn).performClick();
		ActivityController<Level> level = next(index, Level.class);
		shadowOf(Looper.getMainLooper()).idle();
		return level;
	}

	@Test
	public void showsTotalsDotsAndThePageOfTheNextLevel() throws Exception {
		Level level = enter(19).get();
		assertEquals("120", ((TextView) level.findViewById(R.id.coinCount)).getText().toString());
		// 19 levels at two stars make 38; the 120 is three stars for each of 40 levels.
		assertEquals("38/120", ((TextView) level.findViewById(R.id.starCount)).getText().toString());
		ViewPager pager = (ViewPager) level.findViewById(R.id.pager);
		ViewGroup dots = (ViewGroup) level.findViewById(R.id.levelDotsLinearLayout);
		assertEquals(2, dots.getChildCount());
		assertEquals(0, pager.getCurrentItem());
		// The current page's dot is the disabled one.
		assertFalse(dots.getChildAt(0).isEnabled());
		pager.setCurrentItem(1);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		level.findViewById(R.id.coinCount).performClick();
		assertEquals("新功能敬请期待~", ShadowToast.getTextOfLatestToast());
		// After 19 passes level 21 is still locked and starts nothing, while level 20, the next
		// one, opens Link.
		level.findViewById(21).performClick();
		assertNull(shadowOf(level).getNextStartedActivity());
		level.findViewById(20).performClick();
		next(level, Link.class);
		assertEquals(20, DataUtil.nowPlayLevelId);
	}

	@Test
	public void opensOnTheSecondPageOnceItsLevelIsNext() throws Exception {
		// At 4 by 5 blocks a page, level 21, the next after 20 passes, sits on the second page.
		ViewPager pager = (ViewPager) enter(20).get().findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aPartPageHoldsTheLastLevels() throws Exception {
		// 3 by 5 blocks a page: 40 levels fill two pages and 10 blocks of a third.
		DataUtil.levelXCount = 3;
		try {
			Level level = enter(0).get();
			assertEquals(3, ((ViewGroup) level.findViewById(R.id.levelDotsLinearLayout)).getChildCount());
			ViewGroup last = (ViewGroup) DataUtil.level_page_views.get(2).findViewById(R.id.levelPageLayout);
			// Ten blocks at three a row fill rows 0 to 2, put one block in row 3 and leave row 4
			// empty.
			assertEquals(1, ((ViewGroup) last.getChildAt(3)).getChildCount());
			assertEquals(0, ((ViewGroup) last.getChildAt(4)).getChildCount());
			assertTrue(DataUtil.level_page_views.get(2).findViewById(40) != null);
		} finally {
			// DataUtil is static and outlives this test, so the default of 4 a row must come back.
			DataUtil.levelXCount = 4;
		}
	}

	@Test
	public void entersASecondTime() throws Exception {
		// The first screen stays below, as when Next past the last level opens the menu.
		ActivityController<Level> first = enter(0);
		first.pause().stop();
		index.findViewById(R.id.puzzleBtn).performClick();
		Level second = next(index, Level.class).get();
		shadowOf(Looper.getMainLooper()).idle();
		// The second pager must now hold the shared first page, taken from the first screen's
		// pager, which is left empty.
		assertSame(second.findViewById(R.id.pager), DataUtil.level_page_views.get(0).getParent());
		assertEquals(0, ((ViewGroup) first.get().findViewById(R.id.pager)).getChildCount());
		second.findViewById(1).performClick();
		next(second, Link.class);
	}
}
