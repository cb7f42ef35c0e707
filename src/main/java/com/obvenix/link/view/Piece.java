package com.obvenix.link.view;

/**
 * One tile: its cell on the board, its picture (a drawable id) and the pixel point it is drawn at.
 */
public class Piece {
	private int indexX;
	private int indexY;
	private int imageId;
	private int beginX;
	private int beginY;

	public Piece(int indexX, int indexY, int imageId, int beginX, int beginY) {
		this.indexX = indexX;
		this.indexY = indexY;
		this.imageId = imageId;
		this.beginX = beginX;
		this.beginY = beginY;
	}

	public int getIndexX() {
		return indexX;
	}

	public int getIndexY() {
		return indexY;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getBeginX() {
		return beginX;
	}

	public int getBeginY() {
		return beginY;
	}

	// Two pieces match when they show the same picture.
	public boolean isSameImage(Piece other) {
		return other != null && imageId == other.imageId;
	}
}
