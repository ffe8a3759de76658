/*
 * Calls the held HoverVideoSeekBar's seekToHoverPosition each time it is run.
 */
package com.selreto.player.component.vr;

final class HoverVideoSeekBarSeekRunnable implements Runnable {
    /**
     * Cast on each run, so an object of another type throws ClassCastException only then.
     */
    private final Object seekBar;

    private final void invoke() {
        ((HoverVideoSeekBar) this.seekBar).seekToHoverPosition();
    }

    public HoverVideoSeekBarSeekRunnable(Object seekBar) {
        this.seekBar = seekBar;
    }

    public final void run() {
        invoke();
    }
}
