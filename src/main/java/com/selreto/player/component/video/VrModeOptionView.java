/*
 * A horizontal RadioGroup that inflates seven VR mode buttons from layout_vr_mode. It registers
 * itself as the click listener of each one. A click maps the button's id to a VrMode and passes it
 * to the single observer, if one is set. setStatus goes the other way: it checks the button for a
 * given mode, and RadioGroup unchecks the others. Because checking a button programmatically does
 * not fire its click listener, setStatus never notifies the observer.
 */
package com.selreto.player.component.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selreto.player.R;
import com.selreto.player.module.player.interfaces.IVrMode;
import com.selreto.player.module.player.model.VrMode;

public class VrModeOptionView extends RadioGroup implements IVrMode.ISubject, View.OnClickListener {
    protected String TAG = this.getClass().getName();

    /**
     * Buttons keyed by their view id, filled in init.
     */
    protected SparseArray<View> buttonSparseArray;
    protected IVrMode.IObserver observer = null;

    public VrModeOptionView(Context context) {
        super(context);
        this.init();
    }

    public VrModeOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Records the view and routes its clicks to onClick here, replacing any click listener the
     * view already had.
     */
    protected void addGroup(View view){
        buttonSparseArray.put(view.getId(), view);
        view.setOnClickListener(this);
    }

    /**
     * In the layout editor this returns before inflating, so no buttons exist and
     * buttonSparseArray stays null.
     */
    protected void init(){
        if(isInEditMode())
            return;

        this.setOrientation(RadioGroup.HORIZONTAL);
        // attachToRoot is true, so the buttons become children of this RadioGroup, which then
        // keeps only one checked.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_vr_mode, this, true);

        buttonSparseArray = new SparseArray<>();
        addGroup(findViewById(R.id.btn_2d));
        addGroup(findViewById(R.id.btn_360));
        addGroup(findViewById(R.id.btn_360_tb));
        addGroup(findViewById(R.id.btn_360_lr));
        addGroup(findViewById(R.id.btn_180));
        addGroup(findViewById(R.id.btn_180_tb));
        addGroup(findViewById(R.id.btn_180_lr));
    }

    /**
     * Overloads Object.notify by parameter type; without an observer, the mode is dropped.
     */
    protected void notify(VrMode mode){
        if(null != observer) {
            observer.onVrModeListener(mode);
        }
    }

    /**
     * View.OnClickListener
     */
    @Override
    public void onClick(View v) {
        // Clicks from views with any other id fall through and are ignored.
        switch(v.getId()) {
            case R.id.btn_2d:
                notify(VrMode.MODE_2D);
                break;
            case R.id.btn_360:
                notify(VrMode.MODE_360);
                break;
            case R.id.btn_360_tb:
                notify(VrMode.MODE_360_TB);
                break;
            case R.id.btn_360_lr:
                notify(VrMode.MODE_360_LR);
                break;
            case R.id.btn_180:
                notify(VrMode.MODE_180);
                break;
            case R.id.btn_180_tb:
                notify(VrMode.MODE_180_TB);
                break;
            case R.id.btn_180_lr:
                notify(VrMode.MODE_180_LR);
                break;
        }
    }

    /**
     * IVrMode.ISubject
     */
    @Override
    public void setObserver(IVrMode.IObserver observer) {
        this.observer = observer;
    }

    /**
     * Checks the radio button that matches the given mode.
     */
    public void setStatus(VrMode mode){
        // mode must not be null, since switching on a null enum throws. MODE_2D and any mode not
        // listed fall to the default and check the 2D button.
        switch(mode) {
            case MODE_180:
                ((RadioButton)findViewById(R.id.btn_180)).setChecked(true);
                break;
            case MODE_180_LR:
                ((RadioButton)findViewById(R.id.btn_180_lr)).setChecked(true);
                break;
            case MODE_180_TB:
                ((RadioButton)findViewById(R.id.btn_180_tb)).setChecked(true);
                break;
            case MODE_360:
                ((RadioButton)findViewById(R.id.btn_360)).setChecked(true);
                break;
            case MODE_360_LR:
                ((RadioButton)findViewById(R.id.btn_360_lr)).setChecked(true);
                break;
            case MODE_360_TB:
                ((RadioButton)findViewById(R.id.btn_360_tb)).setChecked(true);
                break;
            default:
                ((RadioButton)findViewById(R.id.btn_2d)).setChecked(true);
                break;
        }
    }
}
