package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static DownloadFragment.lambda$snap$4$DownloadFragment.
 */
final class DownloadFragmentRunnable1 implements Runnable {
    private final void invoke() {
        DownloadFragment.lambda$snap$4$DownloadFragment();
    }

    public DownloadFragmentRunnable1() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
