package com.selreto.player.component.vr;

// synthetic class
final class _$Lambda$XgkE2shFzgWER1g8eDRxG9TIBWY implements Runnable {
    /**
     * Receiver whose method run() calls. It must be a HoverImageButton or run() throws
     * ClassCastException.
     */
    private final /* synthetic */ Object obj;

    private final /* synthetic */ void $m$0() {
        ((HoverImageButton) this.obj).selectOnComplete();
    }

    public /* synthetic */ _$Lambda$XgkE2shFzgWER1g8eDRxG9TIBWY(Object obj) {
        this.obj = obj;
    }

    public final void run() {
        $m$0();
    }
}
