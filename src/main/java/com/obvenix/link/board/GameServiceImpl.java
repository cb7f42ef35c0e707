package com.obvenix.link.board;

import android.graphics.Point;

import com.obvenix.link.R;
import com.obvenix.link.object.GameConfig;
import com.obvenix.link.object.GameLink;
import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.ToolUtil;
import com.obvenix.link.view.Piece;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

/**
 * The board of one level: pieces indexed [x][y], null where a cell is empty. A link runs through
 * empty cells and may use the ring of cells just outside the board.
 */
public class GameServiceImpl implements GameService {

	private static final int[] PICS = { R.drawable.game_pics_1, R.drawable.game_pics_2, R.drawable.game_pics_3,
			R.drawable.game_pics_4, R.drawable.game_pics_5, R.drawable.game_pics_6, R.drawable.game_pics_7,
			R.drawable.game_pics_8, R.drawable.game_pics_9 };

	private GameConfig config;
	private Piece[][] pieces;
	private Random random = new Random();

	public GameServiceImpl(GameConfig config) {
		this.config = config;
		this.pieces = new Piece[config.getxSize()][config.getySize()];
	}

	//棋子边长（像素）
	private float cellSize() {
		return config.getImgSize() * ToolUtil.getScreenDpi(config.getContext());
	}

	// Fills the cells that the level's layout marks '1' with random pairs of pictures.
	@Override
	public void start() {
		pieces = new Piece[config.getxSize()][config.getySize()];
		JSONArray layout = config.getLayout();
		List<Point> cells = new ArrayList<Point>();
		for (int y = 0; y < config.getySize(); y++) {
			String line = layout.optString(y);
			for (int x = 0; x < config.getxSize(); x++) {
				if (line.charAt(x) == '1') {
					cells.add(new Point(x, y));
				}
			}
		}
		List<Integer> images = new ArrayList<Integer>();
		for (int i = 0; i < cells.size() / 2; i++) {
			int image = PICS[random.nextInt(PICS.length)];
			images.add(image);
			images.add(image);
		}
		Collections.shuffle(images, random);
		float size = cellSize();
		for (int i = 0; i < images.size(); i++) {
			Point cell = cells.get(i);
			pieces[cell.x][cell.y] = new Piece(cell.x, cell.y, images.get(i),
					(int) (config.getBeginImageX() + cell.x * size), (int) (config.getBeginImageY() + cell.y * size));
		}
	}

	@Override
	public boolean hasPieces() {
		for (Piece[] column : pieces) {
			for (Piece piece : column) {
				if (piece != null) {
					return true;
				}
			}
		}
		return false;
	}

	// x and y are coordinates in the board view.
	@Override
	public Piece findPiece(float x, float y) {
		int indexX = (int) Math.floor((x - config.getBeginImageX()) / cellSize());
		int indexY = (int) Math.floor((y - config.getBeginImageY()) / cellSize());
		if (indexX < 0 || indexX >= config.getxSize() || indexY < 0 || indexY >= config.getySize()) {
			return null;
		}
		return pieces[indexX][indexY];
	}

	// x and y are screen coordinates; Link stores the gaps around the centred board in DataUtil.
	@Override
	public Piece findPieceByXY(float x, float y) {
		return findPiece(x - DataUtil.gameAreaGapX, y - DataUtil.gameAreaGapY);
	}

	@Override
	public Piece[][] getPieces() {
		return pieces;
	}

	@Override
	public GameLink link(Piece piece1, Piece piece2) {
		if (piece1 == null || piece1 == piece2 || !piece1.isSameImage(piece2)) {
			return null;
		}
		Point a = new Point(piece1.getIndexX(), piece1.getIndexY());
		Point b = new Point(piece2.getIndexX(), piece2.getIndexY());
		//直线
		if (isLine(a, b)) {
			return toLink(a, b);
		}
		//一个拐角
		Point corner = oneTurn(a, b);
		if (corner != null) {
			return toLink(a, corner, b);
		}
		//两个拐角：从a出发沿行或列走到一个空格（由近及远，最远到棋盘外一圈），再从那里一个拐角到b
		for (int d = 1; d <= Math.max(config.getxSize(), config.getySize()); d++) {
			Point[] starts = { new Point(a.x - d, a.y), new Point(a.x + d, a.y), new Point(a.x, a.y - d), new Point(a.x, a.y + d) };
			for (Point start : starts) {
				if (start.x >= -1 && start.x <= config.getxSize() && start.y >= -1 && start.y <= config.getySize()
						&& isEmpty(start) && isLine(a, start)) {
					corner = oneTurn(start, b);
					if (corner != null) {
						return toLink(a, start, corner, b);
					}
				}
			}
		}
		return null;
	}

	// Cells in the ring just outside the board count as empty.
	private boolean isEmpty(Point p) {
		if (p.x < 0 || p.x >= config.getxSize() || p.y < 0 || p.y >= config.getySize()) {
			return true;
		}
		return pieces[p.x][p.y] == null;
	}

	// True when a and b share a row or a column and every cell between them is empty.
	private boolean isLine(Point a, Point b) {
		if (a.x != b.x && a.y != b.y) {
			return false;
		}
		int stepX = Integer.signum(b.x - a.x);
		int stepY = Integer.signum(b.y - a.y);
		Point p = new Point(a.x + stepX, a.y + stepY);
		while (!p.equals(b)) {
			if (!isEmpty(p)) {
				return false;
			}
			p.offset(stepX, stepY);
		}
		return true;
	}

	// The empty corner through which a reaches b with one turn, or null.
	private Point oneTurn(Point a, Point b) {
		Point[] corners = { new Point(a.x, b.y), new Point(b.x, a.y) };
		for (Point corner : corners) {
			if (isEmpty(corner) && isLine(a, corner) && isLine(corner, b)) {
				return corner;
			}
		}
		return null;
	}

	// Turns cells into the centres of those cells in board view pixels, kept on the view's edge
	// where the path runs outside the board.
	private GameLink toLink(Point... cells) {
		float size = cellSize();
		List<Point> points = new ArrayList<Point>();
		for (Point cell : cells) {
			float x = Math.max(0, Math.min(config.getxSize() * size, (cell.x + 0.5f) * size));
			float y = Math.max(0, Math.min(config.getySize() * size, (cell.y + 0.5f) * size));
			points.add(new Point((int) (config.getBeginImageX() + x), (int) (config.getBeginImageY() + y)));
		}
		return new GameLink(points);
	}
}
