/*
 * A horizontal row of video-mode buttons built from the layout_vr_mode_inside layout. It replaces
 * the parent's init by inflating that layout into itself and passing each of the seven mode
 * buttons, 2D, 360 and 180 with their top-bottom and left-right variants, to addGroup. The
 * SparseArray that collects them is created fresh before they are added. No setup happens in the
 * layout preview.
 */
package com.selreto.player.component.vr;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selreto.player.R;
import com.selreto.player.component.video.VrModeOptionView;

public class HoverVrModeOptionView extends VrModeOptionView{

    public HoverVrModeOptionView(Context context) {
        super(context);
    }

    public HoverVrModeOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        if (isInEditMode()) return;

        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_vr_mode_inside, this, true);
        // Created before the first addGroup call, since each call hands a button to the parent's
        // grouping logic.
        buttonSparseArray = new SparseArray<>();
        addGroup(findViewById(R.id.btn_2d));
        addGroup(findViewById(R.id.btn_360));
        addGroup(findViewById(R.id.btn_360_tb));
        addGroup(findViewById(R.id.btn_360_lr));
        addGroup(findViewById(R.id.btn_180));
        addGroup(findViewById(R.id.btn_180_tb));
        addGroup(findViewById(R.id.btn_180_lr));
    }

    @Override
    protected void addGroup(View view) {
        // Only delegates; grouping behaviour is the parent's.
        super.addGroup(view);
    }

}
