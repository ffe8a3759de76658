package com.selreto.player.module.video;

import com.selreto.player.module.download.model.DownloadVO;

/**
 * Pairs one DownloadVO with a DownloadFragmentTask, so both can be queued together as a plain
 * Runnable.
 */
final class DownloadFragmentRunnable4 implements Runnable {
    private final Object downloadVO;
    private final Object task;

    private final void invoke() {
        ((DownloadFragmentTask) this.task).lambda$run$0$DownloadFragmentTask((DownloadVO) this.downloadVO);
    }

    public DownloadFragmentRunnable4(Object task, Object downloadVO) {
        this.task = task;
        this.downloadVO = downloadVO;
    }

    @Override
    public final void run() {
        invoke();
    }
}
