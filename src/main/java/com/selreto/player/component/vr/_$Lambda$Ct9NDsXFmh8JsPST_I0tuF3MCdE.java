package com.selreto.player.component.vr;

// synthetic class
final class _$Lambda$Ct9NDsXFmh8JsPST_I0tuF3MCdE implements Runnable {
    /**
     * Receiver whose method run() calls. It must be a HoverVolumeButton or run() throws
     * ClassCastException.
     */
    private final /* synthetic */ Object obj;

    private final /* synthetic */ void $m$0() {
        ((HoverVolumeButton) this.obj).toggleVolumeStatus();
    }

    public /* synthetic */ _$Lambda$Ct9NDsXFmh8JsPST_I0tuF3MCdE(Object obj) {
        this.obj = obj;
    }

    public final void run() {
        $m$0();
    }
}
