/*
 * Shows and removes a floating playback control panel inside a VR scene, and passes the user's
 * actions on to observers. Playback state (VR mode, play and volume status, current and total
 * duration) is kept in fields, so showPanel can replay it into freshly inflated widgets. Each
 * setter always updates its field and touches a widget only while the panel exists. Button, seek
 * and mode events go to the video and VR observers given through setVideoObserver and
 * setVrObserver. The video observer must be set before the panel is used, because its handlers
 * call it without a null check.
 */
package com.selreto.player.component.vr;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.MDViewBuilder;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.asha.vrlib.plugins.hotspot.MDView;
import com.selreto.player.R;
import com.selreto.player.component.video.PlayButton;
import com.selreto.player.component.video.VolumeButton;
import com.selreto.player.module.player.interfaces.IVideoPanel;
import com.selreto.player.module.player.interfaces.IVrMode;
import com.selreto.player.module.player.model.VrMode;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoControlViewForVR implements IVideoPanel.ISubject {
    /**
     * Receives VR mode changes from the option view; it may be null, and every use checks for
     * that.
     */
    IVideoPanel.IVrObserver mObserver = null;
    IVideoPanel.IVideoObserver mVideoObserver = null;
    SparseArray<View> buttonSparseArray = new SparseArray<>();
    VrMode mVrMode;
    PlayButton.Status mPlayStatus;
    VolumeButton.Status mVolumeStatus;
    /**
     * These cached positions are written back into each new seek bar by showPanel; their units are
     * whatever the caller passes.
     */
    int mCurrentDuration = 0;
    int mTotalDuration = 0;

    WeakReference<Activity> activityWeakReference;
    MDVRLibrary mdvrLibrary;
    List<MDAbsPlugin> plugins;
    List<HotSpot> hotspotPoints;
    View hotSpotGroup;

    /**
     * The activity is held weakly, and the hotspots are added to the shared HotSpot instance as
     * soon as the object is built.
     */
    public VideoControlViewForVR(Activity activity, MDVRLibrary mdvrLibrary, List<MDAbsPlugin> plugins, List<HotSpot> hotspotPoints, View hotSpotGroup) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.mdvrLibrary = mdvrLibrary;
        this.plugins = plugins;
        this.hotspotPoints = hotspotPoints;
        this.hotSpotGroup = hotSpotGroup;
        com.selreto.player.lib.vr.HotSpot.getInstance().addAll(this.hotspotPoints);
    }

    @Override
    public void hidePanel() {

        hotSpotGroup.setVisibility(View.GONE);

        // This clears every plugin, both in the shared list and in the library, not only the panel
        // view; showPanel adds to both, so the two stay in step.
        plugins.clear();
        mdvrLibrary.removePlugins();

        // Once the buttons are null, the setters only store state until the next showPanel.
        btnPlay = null ;
        btnVolume = null ;
    }

    @Override
    public void showPanel() {

        hotSpotGroup.setVisibility(View.VISIBLE);

        // Needs the activity to still be reachable: get() returns null after the activity has been
        // collected.
        Activity activity = activityWeakReference.get();
        LayoutInflater inflater = activity.getLayoutInflater();

        View panelView = inflater.inflate(R.layout.layout_control_inside, null);
        videoSeekBar = (HoverVideoSeekBar)panelView.findViewById(R.id.seek_bar);
        btnPlay = ((HoverPlayButton)panelView.findViewById(R.id.btn_play));
        btnVolume = ((VolumeButton)panelView.findViewById(R.id.btn_volume));
        vrModeOptionView = ((HoverVrModeOptionView)panelView.findViewById(R.id.vr_mode_option_view));

        // Writes the cached state into the new widgets, so values set while the panel was hidden
        // appear now.
        setVrModeStatus(this.mVrMode);
        setDuration(this.mTotalDuration);
        setCurrentDuration(this.mCurrentDuration);
        setPlayStatus(this.mPlayStatus);
        setVolumeStatus(this.mVolumeStatus);
        setVrModeStatus(this.mVrMode);

        // A 3000x2000 pixel view is mapped onto a 3x2 world-unit quad, keeping the 3:2 ratio,
        // placed 2.5 units away along negative Z.
        MDViewBuilder builder = MDViewBuilder.create()
                .provider(panelView, 3000, 2000)
                .size(3f, 2f)
                .position(MDPosition.newInstance().setZ(-2.5f))
                .title("md view")
                .tag("tag-md-text-view");

        MDAbsView view = new MDView(builder);
        view.rotateToCamera();

        plugins.add(view);
        // The view goes into both the list and the library so that hidePanel can clear both.
        mdvrLibrary.addPlugin(view);

        // Needs at least one hotspot; on an empty list, get(0) throws IndexOutOfBoundsException.
        hotspotPoints.get(0).setCompleted(() -> onHotSpotCompleted());


        btnPlay.setOnPlayListener(status ->onPlayStatusSelected(status));
        btnVolume.setOnVolumeListener(status -> onVolumeStatusSelected(status));
        // While the user drags, each change is reported with true; on release, one last seek is
        // sent with false. For example, dragging from 10 to 40 gives seekTo(..., true) calls, then
        // seekTo(40, false).
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean isTrack=false;//是否追踪到滑动
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
                // The isUser check keeps progress set from code, such as setCurrentDuration, from
                // coming back as a seek.
                if(mVideoObserver!=null&&isUser){
                    mVideoObserver.seekTo(progress,isTrack);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrack=true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrack=false;
                mVideoObserver.seekTo(seekBar.getProgress(),isTrack);
            }
        });

        vrModeOptionView.setObserver(new IVrMode.IObserver() {
            @Override
            public void onVrModeListener(VrMode status) {
                // The mode is stored before notifying, so the next showPanel restores the user's
                // choice.
                VideoControlViewForVR.this.mVrMode = status;
                if(mObserver!=null){
                    mObserver.onVrMode(status);
                }
            }
        });


    }
    HoverPlayButton btnPlay ;
    VolumeButton btnVolume ;
    HoverVideoSeekBar videoSeekBar ;
    HoverVrModeOptionView vrModeOptionView ;
    /**
     * A PAUSE status starts playback and a PLAY status pauses it; COMPLETE and REPLAY map to the
     * calls with those names.
     */
    void onPlayStatusSelected(PlayButton.Status status) {
        mPlayStatus = status;

            switch (status) {
                case PAUSE:
                    mVideoObserver.start();
                    break;
                case PLAY:
                    mVideoObserver.pause();
                    break;
                case COMPLETE:
                    mVideoObserver.complete();
                    break;
                case REPLAY:
                    mVideoObserver.replay();
                    break;
            }
    }

    /**
     * MUTE calls volume(false) and SOUND calls volume(true).
     */
    void onVolumeStatusSelected(VolumeButton.Status status) {
        this.mVolumeStatus = status;
        switch (status){
            case MUTE:
                mVideoObserver.volume(false);
                break;
            case SOUND:
                mVideoObserver.volume(true);
                break;
        }
    }
    static void onHotSpotCompleted() {
    }

    /**
     * The VR panel rejects fullScreen and cardboard, so callers must not call them on this panel.
     */
    @Override
    public void fullScreen() {
        throw new RuntimeException("Not Support fullScreen Method");
    }

    @Override
    public void cardboard() {
        throw new RuntimeException("Not Support cardboard Method");
    }

    @Override
    public void onCompletion() {
        // Goes through setPlayStatus so the completed state is remembered even while the panel is
        // hidden.
        setPlayStatus(PlayButton.Status.COMPLETE);
    }


    @Override
    public void setName(String name) {

    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void setCurrentDuration(int duration) {
        this.mCurrentDuration = duration ;
        if(videoSeekBar!=null){
            videoSeekBar.setCurrentDuration(duration);
        }
        if (mPlayStatus!=null&&!mPlayStatus.equals(PlayButton.Status.COMPLETE)){
        }
    }

    @Override
    public void setDuration(int duration) {
        this.mTotalDuration = duration ;
        if(videoSeekBar!=null){
            videoSeekBar.setDuration(duration);
        }
    }

    @Override
    public void setPlayStatus(PlayButton.Status status) {

        // A null status is ignored, and the previous status is kept.
        if(status==null){
            return;
        }
        this.mPlayStatus = status;

        // While the panel is hidden, the status is only stored.
        if(btnPlay==null){
            return;
        }
        if(!btnPlay.getPlayStatus().equals(status)){
            btnPlay.setPlayStatus(status);
        }
        btnPlay.setPlayStatus(status);
    }

    @Override
    public void setBuffering(int percent) {
        if(videoSeekBar!=null){
            videoSeekBar.setBuffering(percent);
        }
    }

    @Override
    public void setVolumeStatus(VolumeButton.Status status) {

        if (status==null){
            return;
        }
        this.mVolumeStatus = status;

        if(btnVolume==null){
            return;
        }
        // The widget is updated only when its status differs from the new one.
        if(!btnVolume.getVolumeStatus().equals(status)){
            btnVolume.setVolumeStatus(status);
        }
    }

    @Override
    public void setVrModeStatus(VrMode status) {
        // A null mode is ignored, so the last mode stays cached.
        if (status==null){
            return;
        }
        this.mVrMode = status;
        if(vrModeOptionView!=null){
            vrModeOptionView.setStatus(status);
        }
    }

    @Override
    public void setVrObserver(IVideoPanel.IVrObserver mObserver) {
        this.mObserver =mObserver;
    }

    @Override
    public void setVideoObserver(IVideoPanel.IVideoObserver mObserver) {
        this.mVideoObserver =mObserver;
    }

}
