package com.obvenix.link.object;

import android.content.Context;

import com.obvenix.link.util.DataUtil;

import org.json.JSONArray;

/**
 * One level's settings: its board layout, board size and where and how large the pieces are drawn.
 */
public class GameConfig {
	private Context context;
	private int levelId;
	private int xSize;
	private int ySize;
	private int beginImageX;
	private int beginImageY;
	private int imgSize;

	public GameConfig(Context context, int levelId, int xSize, int ySize, int beginImageX, int beginImageY, int imgSize) {
		this.context = context;
		this.levelId = levelId;
		this.xSize = xSize;
		this.ySize = ySize;
		this.beginImageX = beginImageX;
		this.beginImageY = beginImageY;
		this.imgSize = imgSize;
	}

	public Context getContext() {
		return context;
	}

	// Level ids start at 1, the level lists at 0.
	public JSONArray getLayout() {
		return DataUtil.level_layout_set.get(levelId - 1);
	}

	public int getxSize() {
		return xSize;
	}

	public int getySize() {
		return ySize;
	}

	public int getBeginImageX() {
		return beginImageX;
	}

	public int getBeginImageY() {
		return beginImageY;
	}

	public int getImgSize() {
		return imgSize;
	}
}
