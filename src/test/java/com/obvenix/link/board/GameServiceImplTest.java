package com.obvenix.link.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvenix.link.object.GameConfig;
import com.obvenix.link.object.GameLink;
import com.obvenix.link.view.Piece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The link rule: equal pictures, at most two turns, through empty cells or just outside the board. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceImplTest {

	private GameServiceImpl service;

	// One row a string; a letter is a picture, '.' an empty cell. Cells are 10 px.
	private void board(String... rows) {
		service = new GameServiceImpl(new GameConfig(RuntimeEnvironment.getApplication(), 1, 4, rows.length, 0, 0, 10));
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < 4; x++) {
				char c = rows[y].charAt(x);
				service.getPieces()[x][y] = c == '.' ? null : new Piece(x, y, c, x * 10, y * 10);
			}
		}
	}

	private GameLink link(int x1, int y1, int x2, int y2) {
		return service.link(service.getPieces()[x1][y1], service.getPieces()[x2][y2]);
	}

	@Test
	public void linksWithAtMostTwoTurns() {
		board("A..A", "....", "....");
		assertEquals("[Point(5, 5), Point(35, 5)]", link(0, 0, 3, 0).getLinkPoints().toString());
		board("A...", "BB..", "BBBA");
		assertEquals("[Point(5, 5), Point(35, 5), Point(35, 25)]", link(0, 0, 3, 2).getLinkPoints().toString());
		board("....", "ABA.", "CCCC");
		assertEquals("[Point(5, 15), Point(5, 5), Point(25, 5), Point(25, 15)]", link(0, 1, 2, 1).getLinkPoints().toString());
		// Around the outside: the path runs along the board's edge.
		board("ABBA", "CCCC", "DDDD");
		assertEquals("[Point(5, 5), Point(5, 0), Point(35, 0), Point(35, 5)]", link(0, 0, 3, 0).getLinkPoints().toString());
	}

	@Test
	public void refusesBlockedOtherAndSamePieces() {
		board(".B..", "BAB.", ".B.A");
		assertNull(link(1, 1, 3, 2));
		board("A..B", "....", "....");
		assertNull(link(0, 0, 3, 0));
		assertNull(link(0, 0, 0, 0));
	}
}
