package com.selreto.player.module.video;

import android.net.Uri;

/**
 * Pairs a Uri with the activity so addUrlFromUri can run later as a Runnable.
 */
final class VideoActivityAddUriRunnable implements Runnable {
    private final Object activity;
    private final Object uri;

    private final void invoke() {
        ((VideoActivity) this.activity).addUrlFromUri((Uri) this.uri);
    }

    public VideoActivityAddUriRunnable(Object activity, Object uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        invoke();
    }
}
