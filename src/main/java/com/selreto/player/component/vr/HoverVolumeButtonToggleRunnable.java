/*
 * Calls the held HoverVolumeButton's toggleVolumeStatus each time it is run.
 */
package com.selreto.player.component.vr;

final class HoverVolumeButtonToggleRunnable implements Runnable {
    /**
     * Cast on each run, so an object of another type throws ClassCastException only then.
     */
    private final Object button;

    private final void invoke() {
        ((HoverVolumeButton) this.button).toggleVolumeStatus();
    }

    public HoverVolumeButtonToggleRunnable(Object button) {
        this.button = button;
    }

    public final void run() {
        invoke();
    }
}
