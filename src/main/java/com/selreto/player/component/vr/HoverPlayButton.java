/*
 * A play button that changes its play state when the gaze rests on it. It registers with a
 * HoverHelper. Hover enter starts the shared lib.vr.HotSpot dwell timer with togglePlayStatus as
 * its completion action, and hover exit stops the timer. onSelect lets callers set a status
 * directly.
 */
package com.selreto.player.component.vr;

import android.content.Context;
import android.util.AttributeSet;

import com.selreto.player.component.video.PlayButton;
import com.selreto.player.lib.vr.HoverHelper;
import com.selreto.player.module.player.interfaces.IHover;

public class HoverPlayButton extends PlayButton implements IHover<PlayButton.Status>, HoverHelper.IOnHoverListener {

    public HoverPlayButton(Context context) {
        super(context);
        initView();
    }

    public HoverPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HoverPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (isInEditMode()) return;

        HoverHelper hoverHelper = new HoverHelper();
        hoverHelper.setHover(HoverPlayButton.this);
    }

    void togglePlayStatus() {
        // REPLAY and PLAY both lead to PAUSE, and only PAUSE leads to PLAY; any status not named
        // here also falls to PAUSE.
        Status toggledStatus;
        if (getPlayStatus().equals(Status.REPLAY)) {
            toggledStatus = PlayButton.Status.PAUSE;
        } else if (getPlayStatus().equals(Status.PAUSE)) {
            toggledStatus = PlayButton.Status.PLAY;
        } else {
            toggledStatus = PlayButton.Status.PAUSE;
        }
        setPlayStatus(toggledStatus);
    }

    @Override
    public void onHoverEnterListener() {
        // Each hover enter restarts the shared timer and replaces its callback, so only the most
        // recently entered view acts on completion.
        com.selreto.player.lib.vr.HotSpot.getInstance().start();
        com.selreto.player.lib.vr.HotSpot.getInstance().setOnCompleted(this::togglePlayStatus);
    }

    @Override
    public void onHoverExitListener() {
        com.selreto.player.lib.vr.HotSpot.getInstance().stop();
    }

    @Override
    public void onSelect(Status status) {
        setPlayStatus(status);
    }
}
