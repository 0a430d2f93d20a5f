/*
 * Relays launcher event broadcasts to long-click callbacks. onReceive first checks that the intent
 * action matches the launcher's event action string, then branches on the "key_event_type" string
 * extra. Long-click start and end events go to the listener passed to the constructor, then to
 * each entry of the optional listeners list. The other event types read their extras and walk the
 * list but make no callback.
 */
package com.evrotia.livewallpaper.framework.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.core.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class WallpaperBroadcastReceiver extends BroadcastReceiver {
	private LongClickListener listener;
	/**
	 * Raw list whose entries are cast to LongClickListener when notified; while it is null, only
	 * the constructor's listener receives events.
	 */
	private ArrayList listeners;

	/**
	 * This listener is called directly, with no null check, on every long-click start and end
	 * event.
	 */
	public WallpaperBroadcastReceiver(LongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("state", "WallpaperBroadcastReceiver onReceive action = " + action);
		// Intents with any other action are only logged and then ignored.
		if (action.equals("com.elrilia.nextlauncher.livewallpaper.event")) {

			String eventType = intent.getStringExtra("key_event_type");
			LogUtil.log("state", "WallpaperBroadcastReceiver eventType = " + eventType);
			// A missing event type does nothing, and a type that matches none of the branches
			// below also passes silently.
			if (eventType != null) {

				if (eventType.equals("key_event_type_longclick_start")) {

					// These offsets default to 0 when absent, while the coordinates in the other
					// branches default to -1.
					int touchOffsetX = intent.getIntExtra("key_touch_offset_x", 0);
					int touchOffsetY = intent.getIntExtra("key_touch_offset_y", 0);

					Log.i("cycle", "接收桌面的长按事件......对象编号" + this.toString());

					// The primary listener is notified before the list entries, so it sees the
					// start event first.
					listener.onLongClickStart();

					if (listeners != null) {
						Iterator i = listeners.iterator();
						while (i.hasNext()) {
							LongClickListener lis = (LongClickListener) i.next();
							lis.onLongClickStart();
						}
					}
				}

				else if (eventType.equals("key_event_type_scroll_start")) {

					int eventTouchX = intent.getIntExtra("key_event_touch_x", -1);
					int eventTouchY = intent.getIntExtra("key_event_touch_y", -1);

					// listeners are walked but not notified of this event
					if (listeners != null) {
						Iterator i = listeners.iterator();
						while (i.hasNext()) {
							i.next();
						}
					}
				}

				else if (eventType.equals("key_event_type_scroll_end")) {
					int eventTouchX = intent.getIntExtra("key_event_touch_x", -1);
					int eventTouchY = intent.getIntExtra("key_event_touch_y", -1);

					if (listeners != null) {
						Iterator i = listeners.iterator();
						while (i.hasNext()) {
							i.next();
						}
					}
				}

				else if (eventType.equals("key_event_type_longclick_end")) {

					// Same order as the start event: the primary listener first, then each list
					// entry in iteration order.
					listener.onLongClickEnd();

					if (listeners != null) {
						Iterator i = listeners.iterator();
						while (i.hasNext()) {
							LongClickListener lis = (LongClickListener) i.next();
							lis.onLongClickEnd();
						}
					}
				}

				else if (eventType.equals("key_event_type_longclick")) {

					int touchX = intent.getIntExtra("key_event_touch_x", -1);
					int touchY = intent.getIntExtra("key_event_touch_y", -1);

					if (listeners != null) {
						Iterator i = listeners.iterator();
						while (i.hasNext()) {
							i.next();
						}
					}
				}

				else if (eventType.equals("launcher_visible")) {
					if (listeners != null) {
						Iterator i = listeners.iterator();
						while (i.hasNext()) {
							i.next();
						}
					}
				}

				else if (eventType.equals("launcher_invisible")) {
					if (listeners != null) {
						Iterator i = listeners.iterator();
						while (i.hasNext()) {
							i.next();
						}
					}
				}

				else if (eventType.equals("event_change_layer")) {
					// Defaults to -1 when the broadcast carries no layer extra.
					int layer = intent.getIntExtra("launcher_layer", -1);

					if (listeners != null) {
						Iterator i = listeners.iterator();
						while (i.hasNext()) {
							i.next();
						}
					}
				}
			}
		}
	}
}
