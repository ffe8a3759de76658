package com.selreto.player.component.vr;

// synthetic class
final class _$Lambda$JOEluIRrd_DopIoax00f2k98ch0 implements Runnable {
    /**
     * Receiver whose method run() calls. It must be a HoverPlayButton or run() throws
     * ClassCastException.
     */
    private final /* synthetic */ Object obj;

    private final /* synthetic */ void $m$0() {
        ((HoverPlayButton) this.obj).togglePlayStatus();
    }

    public /* synthetic */ _$Lambda$JOEluIRrd_DopIoax00f2k98ch0(Object obj) {
        this.obj = obj;
    }

    public final void run() {
        $m$0();
    }
}
