// Stand-in for the AdsMogo ad SDK (no ad network here): where the ad layout sits.
package com.adsmogo.util;

public class AdsMogoLayoutPosition {
	public static final int CENTER_BOTTOM = 81;
}
