/*
 * Walks from the menu into level select and then level 1, checking at each screen that the ad
 * layout is attached and that the ad callbacks logged their two expected messages in order.
 */
package com.obvenix.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The ad layouts on Level and Link are shown and report to the activities' ad callbacks. */
public class AdTest extends AppTest {

	private static List<String> adLog() {
		// Idles first so posted callbacks have logged; clearing afterwards makes each call return
		// only messages since the last one.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("广告事件")) {
			messages.add(item.msg);
		}
		ShadowLog.clear();
		return messages;
	}

	@Test
	public void adReportsReachLevelAndLink() throws Exception {
		Index index = start();
		index.findViewById(R.id.puzzleBtn).performClick();
		adLog();
		Level level = next(index, Level.class).get();
		assertEquals("[初始化成功, 开始请求]", adLog().toString());
		assertTrue(((View) field(level, "adsMogoView")).isAttachedToWindow());
		level.findViewById(1).performClick();
		Link link = next(level, Link.class).get();
		assertEquals("[初始化成功, 开始请求]", adLog().toString());
		assertTrue(((View) field(link, "adsMogoView")).isAttachedToWindow());
	}
}
