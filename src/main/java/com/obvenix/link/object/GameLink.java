package com.obvenix.link.object;

import android.graphics.Point;

import java.util.List;

/**
 * A found link: the points of its path in board view pixels, its two ends and the turns between.
 */
public class GameLink {
	private List<Point> linkPoints;

	public GameLink(List<Point> linkPoints) {
		this.linkPoints = linkPoints;
	}

	public List<Point> getLinkPoints() {
		return linkPoints;
	}
}
