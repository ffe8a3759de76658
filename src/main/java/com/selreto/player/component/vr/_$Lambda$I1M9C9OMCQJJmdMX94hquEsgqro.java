package com.selreto.player.component.vr;

// synthetic class
final class _$Lambda$I1M9C9OMCQJJmdMX94hquEsgqro implements Runnable {
    /**
     * Receiver whose method run() calls. It must be a HoverVideoSeekBar or run() throws
     * ClassCastException.
     */
    private final /* synthetic */ Object obj;

    private final /* synthetic */ void $m$0() {
        ((HoverVideoSeekBar) this.obj).seekToHoverPosition();
    }

    public /* synthetic */ _$Lambda$I1M9C9OMCQJJmdMX94hquEsgqro(Object obj) {
        this.obj = obj;
    }

    public final void run() {
        $m$0();
    }
}
