/*
 * Plays level 1 through the real screens, reaching into Link by reflection for its board service,
 * selection, timer and dialogs. touch taps the board view at a cell centre, and clearBoard links
 * pairs until the board is empty, reshuffling when no pair links. The tests cover matching,
 * scoring, the countdown, winning and losing, pausing, coin-paid tools and the service's lookups,
 * checking the screen, DataUtil and stored settings.
 */
package com.obvenix.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvenix.link.board.GameService;
import com.obvenix.link.object.GameDialog;
import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.SettingUtil;
import com.obvenix.link.view.GameView;
import com.obvenix.link.view.Piece;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A level played through Link as level select starts it. */
public class LinkTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<Level> level;
	private ActivityController<Link> controller;
	private Link link;
	private GameView board;

	/**
	 * Coins are stored before start so loading reads them; then menu, level select and level 1.
	 */
	private void play(int coins) throws Exception {
		SettingUtil.WriteIntSetting(app, SettingUtil.STORE_SETTING, SettingUtil.userCoin, coins);
		Index index = start();
		index.findViewById(R.id.puzzleBtn).performClick();
		level = next(index, Level.class);
		level.get().findViewById(1).performClick();
		controller = next(level.get(), Link.class);
		link = controller.get();
		board = (GameView) link.findViewById(R.id.gameView);
	}

	/** Link deals a new service for each level it starts. */
	private GameService service() {
		return field(link, "gameService");
	}

	private void touch(Piece piece) {
		// Centre of the piece's cell, with cells imgSize pixels a side from the view's corner as
		// on the default density.
		float x = (piece.getIndexX() + 0.5f) * DataUtil.imgSize, y = (piece.getIndexY() + 0.5f) * DataUtil.imgSize;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private List<Piece> pieces() {
		List<Piece> all = new ArrayList<Piece>();
		for (Piece[] column : service().getPieces()) {
			for (Piece piece : column) {
				if (piece != null) {
					all.add(piece);
				}
			}
		}
		return all;
	}

	/**
	 * First ordered pair the service can link, or null; link rejects a piece paired with itself,
	 * so the two always differ.
	 */
	private Piece[] linkablePair() {
		for (Piece a : pieces()) {
			for (Piece b : pieces()) {
				if (service().link(a, b) != null) {
					return new Piece[] { a, b };
				}
			}
		}
		return null;
	}

	private String text(int id) {
		return ((TextView) link.findViewById(id)).getText().toString();
	}

	private GameDialog dialog(String name) {
		return field(link, name);
	}

	/**
	 * Each pass links one pair with two taps, or reshuffles when none links, looping until the
	 * board is empty.
	 */
	private void clearBoard() throws InterruptedException {
		while (service().hasPieces()) {
			Piece[] pair = linkablePair();
			if (pair == null) {
				board.refresh();
				continue;
			}
			// Link's quick-link bonus divides by the milliseconds since the last link.
			Thread.sleep(5);
			touch(pair[0]);
			touch(pair[1]);
		}
	}

	@Test
	public void playJoinsPairsAndCountsDown() throws Exception {
		play(0);
		assertEquals(16, pieces().size());
		Piece[] pair = linkablePair();
		Piece other = null;
		// Any piece with another picture, so tapping it after pair[0] cannot match.
		for (Piece piece : pieces()) {
			if (!piece.isSameImage(pair[0])) {
				other = piece;
			}
		}
		touch(pair[0]);
		touch(other);
		// A failed match moves the selection to the second piece tapped.
		assertSame(other, field(link, "selected"));
		Thread.sleep(5);
		touch(pair[0]);
		touch(pair[1]);
		// A match removes both pieces: 16 becomes 14.
		assertEquals(14, pieces().size());
		int score = Integer.parseInt(text(R.id.scoreText2).trim());
		assertTrue(score > 20);
		// With no saved best for level 1 the first score shows as best; these texts end in a
		// space.
		assertEquals(score + " ", text(R.id.bestText2));
		idleUntil(() -> DataUtil.remainTime < 99);
		assertEquals("99 ", text(R.id.timeText2));
		// With 99 of 100 seconds left the bar is 99% of 260, which integer division makes 257.
		assertEquals(260 * 99 / 100, link.findViewById(R.id.gameCountDownProgress).getLayoutParams().width);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void countdownBarFillsItsFrameOnADenseScreen() throws Exception {
		play(0);
		idleUntil(() -> DataUtil.remainTime < 100);
		View bar = link.findViewById(R.id.gameCountDownProgress), frame = link.findViewById(R.id.gameCountDownBg);
		// Waits for the pending layout so left and right reflect the new width.
		idleUntil(() -> !bar.isLayoutRequested());
		assertEquals(frame.getLeft(), bar.getLeft());
		assertEquals(frame.getRight(), bar.getRight());
	}

	@Test
	public void winSavesAndOpensTheNextLevel() throws Exception {
		play(0);
		clearBoard();
		assertTrue(dialog("successDialog").isShowing());
		assertEquals(3, DataUtil.nowPlayLevelStar);
		assertTrue(dialog("successDialog").findViewById(R.id.dialogStar3).isEnabled());
		int best = DataUtil.nowPlayLevelBestScore;
		assertTrue(best > 1200);
		assertEquals(best, SettingUtil.readIntSetting(app, SettingUtil.STORE_SCORE, "1"));
		assertEquals(3, SettingUtil.readIntSetting(app, SettingUtil.STORE_STAR, "1"));
		// From a balance of 0, coins are expected as the best score over 100 rounded up: 1250
		// gives 13.
		assertEquals((best + 99) / 100, SettingUtil.readIntSetting(app, SettingUtil.STORE_SETTING, SettingUtil.userCoin));
		dialog("successDialog").findViewById(R.id.dialogBtnShare).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(link).getNextStartedActivity().getAction());
		// Level 40 is the last, so Next shows a toast, opens the menu and finishes Link.
		DataUtil.nowPlayLevelId = 40;
		dialog("successDialog").findViewById(R.id.dialogBtnNext).performClick();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		next(link, Index.class);
		assertTrue(link.isFinishing());
		// From 19, Next loads level 20 in the same Link with a fresh board; at 20 a page, level 20
		// still belongs to page 0.
		DataUtil.nowPlayLevelId = 19;
		dialog("successDialog").findViewById(R.id.dialogBtnNext).performClick();
		assertEquals(20, DataUtil.nowPlayLevelId);
		assertEquals(0, DataUtil.nowPalyLevelPage);
		assertTrue(service().hasPieces());
		dialog("successDialog").findViewById(R.id.dialogBtnMenu).performClick();
		level.pause().resume();
		// Child indexes are positions in each level block's layout, so changing that layout moves
		// them.
		ViewGroup won = (ViewGroup) level.get().findViewById(1), opened = (ViewGroup) level.get().findViewById(2);
		assertTrue(((ViewGroup) won.getChildAt(5)).getChildAt(2).isEnabled());
		assertEquals(View.VISIBLE, won.getChildAt(5).getVisibility());
		assertEquals(View.INVISIBLE, opened.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, opened.getChildAt(4).getVisibility());
		// Relaunching reloads saved progress: states for the first three levels, level 1's stars
		// and the coins.
		launch();
		assertEquals(Arrays.asList(1, 0, -1), DataUtil.level_state_save.subList(0, 3));
		assertEquals(3, (int) DataUtil.level_star_save.get(0));
		assertEquals((best + 99) / 100, DataUtil.all_coin_count);
	}

	@Test
	public void winBelowTheTargetGivesOneStar() throws Exception {
		play(0);
		// Index 0 is level 1's target, raised beyond any reachable score.
		DataUtil.level_score_set.set(0, 100000);
		clearBoard();
		assertEquals(1, DataUtil.nowPlayLevelStar);
		assertTrue(dialog("successDialog").findViewById(R.id.dialogStar1).isEnabled());
		assertFalse(dialog("successDialog").findViewById(R.id.dialogStar2).isEnabled());
	}

	@Test
	public void timeRunningOutFailsAndKeepsTheSavedBest() throws Exception {
		// A saved best of 99999 with three stars must survive a lost run and a weaker win.
		SettingUtil.WriteIntSetting(app, SettingUtil.STORE_SCORE, "1", 99999);
		SettingUtil.WriteIntSetting(app, SettingUtil.STORE_STAR, "1", 3);
		play(0);
		// The running game is expected to see zero remaining time and end.
		DataUtil.remainTime = 0;
		idleUntil(() -> dialog("failedDialog").isShowing());
		assertNull(field(link, "timer"));
		assertEquals("Score: 0 ", ((TextView) dialog("failedDialog").findViewById(R.id.dialogScoreText2)).getText().toString());
		dialog("failedDialog").findViewById(R.id.dialogBtnShare).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(link).getNextStartedActivity().getAction());
		// Reload resets the time to 100 and deals a full board, while the best shown still comes
		// from storage.
		dialog("failedDialog").findViewById(R.id.dialogBtnReload).performClick();
		assertEquals(100, DataUtil.remainTime);
		assertEquals(16, pieces().size());
		assertEquals("99999 ", text(R.id.bestText2));
		clearBoard();
		assertEquals(99999, SettingUtil.readIntSetting(app, SettingUtil.STORE_SCORE, "1"));
		assertEquals(3, SettingUtil.readIntSetting(app, SettingUtil.STORE_STAR, "1"));
		dialog("failedDialog").findViewById(R.id.dialogBtnMenu).performClick();
		assertTrue(link.isFinishing());
	}

	@Test
	public void pauseKeepsTheTimeAndTheBoard() throws Exception {
		play(0);
		Piece[] pair = linkablePair();
		Thread.sleep(5);
		touch(pair[0]);
		touch(pair[1]);
		String score = text(R.id.scoreText2);
		link.findViewById(R.id.pauseButton).performClick();
		assertTrue(dialog("pauseDialog").isShowing());
		assertNull(field(link, "timer"));
		int left = DataUtil.remainTime;
		// A piece's identity shows whether the board was dealt again.
		Piece first = pieces().get(0);
		dialog("pauseDialog").findViewById(R.id.dialogBtnStart).performClick();
		assertFalse(dialog("pauseDialog").isShowing());
		assertNotNull(field(link, "timer"));
		assertEquals(left, DataUtil.remainTime);
		assertSame(first, pieces().get(0));
		assertEquals(score, text(R.id.scoreText2));
		// Back is expected to open the pause dialog rather than leave.
		link.onBackPressed();
		assertTrue(dialog("pauseDialog").isShowing());
		dialog("pauseDialog").findViewById(R.id.dialogBtnReload).performClick();
		assertNotSame(first, pieces().get(0));
		assertEquals(16, pieces().size());
		assertEquals(0, DataUtil.nowPlayLevelScore);
		assertEquals("0 ", text(R.id.scoreText2));
		// After a stop and restart the screen returns with the pause dialog still showing.
		controller.pause().stop().restart().start().resume();
		assertTrue(dialog("pauseDialog").isShowing());
		dialog("pauseDialog").findViewById(R.id.dialogBtnMenu).performClick();
		assertTrue(link.isFinishing());
	}

	@Test
	public void toolsCostCoins() throws Exception {
		// 80 coins cover exactly one added time and one refresh, leaving 0.
		play(80);
		DataUtil.remainTime = 50;
		link.findViewById(R.id.addTimeBtn).performClick();
		assertEquals(55, DataUtil.remainTime);
		List<Integer> cells = new ArrayList<Integer>(), images = new ArrayList<Integer>();
		for (Piece piece : pieces()) {
			// Encodes a cell as x*100+y, distinct while the board has under 100 rows.
			cells.add(piece.getIndexX() * 100 + piece.getIndexY());
			images.add(piece.getImageId());
		}
		link.findViewById(R.id.refreshBtn).performClick();
		assertEquals("0", text(R.id.gameCoinCount));
		List<Integer> shuffled = new ArrayList<Integer>();
		for (Piece piece : pieces()) {
			// Pieces come back in the same cells and order, so only their pictures moved.
			assertEquals(cells.remove(0), Integer.valueOf(piece.getIndexX() * 100 + piece.getIndexY()));
			shuffled.add(piece.getImageId());
		}
		images.sort(null);
		shuffled.sort(null);
		assertEquals(images, shuffled);
		link.findViewById(R.id.addTimeBtn).performClick();
		// With no coins a tool opens the no-coin dialog and stops the timer; declining starts it
		// again.
		assertTrue(dialog("noCoinDialog").isShowing());
		assertNull(field(link, "timer"));
		dialog("noCoinDialog").findViewById(R.id.dialogBtnNotGetCoin).performClick();
		assertNotNull(field(link, "timer"));
		link.findViewById(R.id.refreshBtn).performClick();
		dialog("noCoinDialog").findViewById(R.id.dialogBtnGoGetCoin).performClick();
		assertEquals("跳转到积分墙", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog("pauseDialog").isShowing());
	}

	@Test
	public void addedTimeStopsAtTheLevelsTimeAndResumeKeepsTheBoard() throws Exception {
		play(50);
		DataUtil.remainTime = 98;
		link.findViewById(R.id.addTimeBtn).performClick();
		assertEquals(100, DataUtil.remainTime);
		Piece first = pieces().get(0);
		link.findViewById(R.id.addTimeBtn).performClick();
		dialog("noCoinDialog").findViewById(R.id.dialogBtnNotGetCoin).performClick();
		assertSame(first, pieces().get(0));
		// Relaunch reads stored coins: one added time took all 50.
		launch();
		assertEquals(0, DataUtil.all_coin_count);
	}

	@Test
	public void boardServiceFindsPiecesByViewAndScreenPoints() throws Exception {
		play(0);
		assertTrue(service().hasPieces());
		Piece piece = pieces().get(0);
		// One pixel inside the piece's cell, measured from the board view's corner.
		float x = piece.getIndexX() * DataUtil.imgSize + 1, y = piece.getIndexY() * DataUtil.imgSize + 1;
		assertSame(piece, service().findPiece(x, y));
		// Adding the stored gaps makes a screen point that findPieceByXY maps back.
		assertSame(piece, service().findPieceByXY(x + DataUtil.gameAreaGapX, y + DataUtil.gameAreaGapY));
		assertSame(piece, service().getPieces()[piece.getIndexX()][piece.getIndexY()]);
		// floor, not a cast, keeps a point just left of the board at index -1, which the bounds
		// check rejects.
		assertNull(service().findPiece(-1, y));
		assertNull(service().findPiece(0, 0));
		// getPieces returns the live array, so clearing a cell here is seen by findPiece.
		service().getPieces()[piece.getIndexX()][piece.getIndexY()] = null;
		assertNull(service().findPiece(x, y));
	}
}
