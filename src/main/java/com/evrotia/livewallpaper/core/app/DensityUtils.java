package com.evrotia.livewallpaper.core.app;

import android.content.Context;

public final class DensityUtils {

	/**
	 * Convert DP unit into pixels, rounding half away from zero.
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(Context context, int dpValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example at density 1.5: 3 dp gives 4.5 + 0.5 = 5 px, and -3 dp gives -5 px.
		return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
	}
}
