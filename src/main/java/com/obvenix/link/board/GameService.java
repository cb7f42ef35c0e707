/*
 * Declares the board operations: start a game, check for remaining pieces, find pieces by
 * coordinates, return the grid, and link two pieces.
 */
package com.obvenix.link.board;

import com.obvenix.link.object.GameLink;
import com.obvenix.link.view.Piece;

public interface GameService {

	public void start();
	
	public boolean hasPieces();
	
	public Piece findPiece(float x, float y);
	
	public Piece findPieceByXY(float x, float y);
	
	public Piece[][] getPieces();
	
	public GameLink link(Piece piece1, Piece piece2);

}
