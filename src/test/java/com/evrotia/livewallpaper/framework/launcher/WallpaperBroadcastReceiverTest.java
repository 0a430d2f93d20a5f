/*
 * Feeds the wallpaper's broadcast receiver a series of launcher events and records what reaches
 * its long-click listener. The event kind travels in the key_event_type extra of an intent
 * carrying the launcher's event action. Of the kinds sent, only longclick_start and longclick_end
 * produce a call, and the test's one intent with another action is ignored.
 */
package com.evrotia.livewallpaper.framework.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's events: only the long press's start and end reach the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBroadcastReceiverTest {

	/**
	 * Calls are recorded in order, so both which calls came and their order are checked.
	 */
	private final List<String> heard = new ArrayList<String>();

	private final WallpaperBroadcastReceiver receiver = new WallpaperBroadcastReceiver(new LongClickListener() {
		@Override
		public void onLongClickStart() {
			heard.add("start");
		}

		@Override
		public void onLongClickEnd() {
			heard.add("end");
		}
	});

	@Test
	public void onlyTheLongPressStartAndEndAreHeard() {
		// null sends the intent with no type extra at all.
		String[] types = { "key_event_type_scroll_start", "key_event_type_longclick_start", "key_event_type_scroll_end",
				"key_event_type_longclick", "launcher_visible", "launcher_invisible", "event_change_layer",
				"key_event_type_longclick_end", null };
		for (String type : types) {
			receive("com.elrilia.nextlauncher.livewallpaper.event", type);
		}
		// A long-click start under another action must not be heard.
		receive("some.other.action", "key_event_type_longclick_start");

		assertEquals(List.of("start", "end"), heard);
	}

	private void receive(String action, String type) {
		Intent intent = new Intent(action);
		if (type != null) {
			intent.putExtra("key_event_type", type);
		}
		// Delivered straight to onReceive, with no broadcast involved.
		receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
	}
}
