/*
 * Calls the held HoverImageButton's selectOnComplete each time it is run.
 */
package com.selreto.player.component.vr;

final class HoverImageButtonSelectRunnable implements Runnable {
    /**
     * Cast on each run, so an object of another type throws ClassCastException only then.
     */
    private final Object button;

    private final void invoke() {
        ((HoverImageButton) this.button).selectOnComplete();
    }

    public HoverImageButtonSelectRunnable(Object button) {
        this.button = button;
    }

    public final void run() {
        invoke();
    }
}
