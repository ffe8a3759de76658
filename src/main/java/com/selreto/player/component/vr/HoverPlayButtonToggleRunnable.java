/*
 * Calls the held HoverPlayButton's togglePlayStatus each time it is run.
 */
package com.selreto.player.component.vr;

final class HoverPlayButtonToggleRunnable implements Runnable {
    /**
     * Cast on each run, so an object of another type throws ClassCastException only then.
     */
    private final Object button;

    private final void invoke() {
        ((HoverPlayButton) this.button).togglePlayStatus();
    }

    public HoverPlayButtonToggleRunnable(Object button) {
        this.button = button;
    }

    public final void run() {
        invoke();
    }
}
