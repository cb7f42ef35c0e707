package com.obvenix.link.object;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over the level pages that Load built once. Every Level screen reuses them, so a
 * page still held by an earlier screen's pager is taken from it first.
 */
public class LevelAdapter extends PagerAdapter {

	private List<View> views;

	public LevelAdapter(List<View> views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
