/*
 * A volume button that flips between sound and mute when the gaze rests on it. It registers with a
 * HoverHelper at construction. Hover enter starts the shared lib.vr.HotSpot dwell timer with
 * toggleVolumeStatus as its completion action, and hover exit stops it. onSelect sets the status
 * directly.
 */
package com.selreto.player.component.vr;

import android.content.Context;
import android.util.AttributeSet;

import com.selreto.player.R;
import com.selreto.player.component.video.VolumeButton;
import com.selreto.player.lib.vr.HoverHelper;
import com.selreto.player.module.player.interfaces.IHover;

public class HoverVolumeButton extends VolumeButton implements IHover<VolumeButton.Status>, HoverHelper.IOnHoverListener {

    public HoverVolumeButton(Context context) {
        this(context, null);
    }

    public HoverVolumeButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HoverVolumeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        HoverHelper hoverHelper = new HoverHelper();
        hoverHelper.setHover(this);
    }

    void toggleVolumeStatus() {
        // Only SOUND becomes MUTE; every other status, MUTE included, becomes SOUND.
        Status toggledStatus = null;
        if (getVolumeStatus().equals(Status.SOUND)) {
            toggledStatus = Status.MUTE;
        } else {
            toggledStatus = Status.SOUND;
        }
        setVolumeStatus(toggledStatus);
    }

    @Override
    public void onHoverEnterListener() {
        // Starting and then setting the callback replaces any action left on the shared timer by
        // another hovered view.
        com.selreto.player.lib.vr.HotSpot.getInstance().start();
        com.selreto.player.lib.vr.HotSpot.getInstance().setOnCompleted(this::toggleVolumeStatus);
    }

    @Override
    public void onHoverExitListener() {
        com.selreto.player.lib.vr.HotSpot.getInstance().stop();
    }

    @Override
    public void onSelect(Status status) {
        setVolumeStatus(status);
    }
}
