/*
 * Draws the board that a GameService holds: each non-null piece's drawable at its stored pixel
 * origin, a mark over the selected piece, and the segments joining a link's points. startGame
 * needs the service set first, and onDraw draws nothing until then. A link passed to setLinkInfo
 * is drawn on the next pass and then dropped, so the following redraw erases it. refresh only
 * swaps image ids, leaving every piece in its cell and at its position.
 */
package com.obvenix.link.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obvenix.link.R;
import com.obvenix.link.board.GameService;
import com.obvenix.link.object.GameLink;
import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.ToolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The board view: draws each piece's picture in its cell, the selected piece's mark and, once,
 * the path of the last link.
 */
public class GameView extends View {

	private GameService gameService;
	private Piece selectedPiece;
	private GameLink linkInfo;
	private Paint linkPaint = new Paint();

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linkPaint.setColor(Color.RED);
		linkPaint.setStrokeWidth(4);
	}

	public void setGameService(GameService gameService) {
		this.gameService = gameService;
	}

	public void startGame() {
		gameService.start();
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}

	// Rearranges the remaining pictures among the occupied cells.
	public void refresh() {
		List<Piece> remaining = new ArrayList<Piece>();
		List<Integer> images = new ArrayList<Integer>();
		for (Piece[] column : gameService.getPieces()) {
			for (Piece piece : column) {
				if (piece != null) {
					remaining.add(piece);
					images.add(piece.getImageId());
				}
			}
		}
		// Only image ids are shuffled, so each piece keeps its cell and the count of every picture
		// stays the same, leaving each picture with as many partners as before.
		Collections.shuffle(images);
		for (int i = 0; i < remaining.size(); i++) {
			remaining.get(i).setImageId(images.get(i));
		}
	}

	public void setSelectedPiece(Piece piece) {
		this.selectedPiece = piece;
	}

	public void setLinkInfo(GameLink linkInfo) {
		this.linkInfo = linkInfo;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (gameService == null) {
			return;
		}
		// Side in pixels: DataUtil.imgSize scaled by the screen density.
		int size = (int) (DataUtil.imgSize * ToolUtil.getScreenDpi(getContext()));
		for (Piece[] column : gameService.getPieces()) {
			for (Piece piece : column) {
				if (piece != null) {
					drawImage(canvas, piece.getImageId(), piece, size);
				}
			}
		}
		if (selectedPiece != null) {
			// Drawn after the pieces so the mark lies on top of the selected picture.
			drawImage(canvas, R.drawable.selected, selectedPiece, size);
		}
		//连线只画一次
		if (linkInfo != null) {
			List<Point> points = linkInfo.getLinkPoints();
			for (int i = 1; i < points.size(); i++) {
				canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, linkPaint);
			}
			linkInfo = null;
		}
	}

	private void drawImage(Canvas canvas, int imageId, Piece piece, int size) {
		Drawable image = getResources().getDrawable(imageId);
		image.setBounds(piece.getBeginX(), piece.getBeginY(), piece.getBeginX() + size, piece.getBeginY() + size);
		image.draw(canvas);
	}
}
