/*
 * Singleton that holds the hotspot components of the panel now shown and starts or stops them
 * together. addAll replaces the whole list. setOnCompleted attaches a completion action to the
 * first entry only. start and stop forward to each component and then tell a weakly held status
 * listener, which VideoControlHelper registers so that hotspot activity restarts its auto-hide
 * timer.
 */
package com.selreto.player.lib.vr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotSpot {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static HotSpot instance;

	List<com.selreto.player.component.vr.HotSpot> hotspotPoints = new ArrayList<>();
	/**
	 * Held weakly, so a collected listener is skipped without error; setting a new one replaces
	 * the old.
	 */
	WeakReference<IOnStatusListener> onStatusListenerWeakReference;

	public static HotSpot getInstance() {
		if (instance==null)
			instance = new HotSpot();
		return instance;
	}

	public void addAll(List<com.selreto.player.component.vr.HotSpot> hotspotList){
		// Replaces the hotspots, so they are those of the panel now shown.
		hotspotPoints.clear();
		hotspotPoints.addAll(hotspotList);
	}

	public void setOnCompleted(Runnable completed) {
		// With no hotspots loaded the runnable is dropped, so set hotspots with addAll before
		// calling this.
		if (hotspotPoints==null || hotspotPoints.size() < 1) return;
		hotspotPoints.get(0).setCompleted(completed);
	}

	public void setOnStatusListener(IOnStatusListener listener){
		onStatusListenerWeakReference = new WeakReference<>(listener);
	}

	interface IOnStatusListener {
		void onStart(HotSpot hotspot);
		void onStop(HotSpot hotspot);
	}

	public void start() {
		for (com.selreto.player.component.vr.HotSpot hotspotPoint : hotspotPoints) {
			hotspotPoint.start();
		}
		// The listener hears about the change only after every component has been started.
		if (onStatusListenerWeakReference!=null && onStatusListenerWeakReference.get()!=null)
			onStatusListenerWeakReference.get().onStart(this);
	}

	public void stop() {
		for (com.selreto.player.component.vr.HotSpot hotspotPoint : hotspotPoints) {
			hotspotPoint.stop();
		}
		if (onStatusListenerWeakReference!=null && onStatusListenerWeakReference.get()!=null)
			onStatusListenerWeakReference.get().onStop(this);
	}
}
