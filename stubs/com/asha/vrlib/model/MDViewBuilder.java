// Stand-in for the VR library's builder of a view shown in the scene: it keeps the view, laid out at its pixel
// size, and its position; nothing is drawn, so the scene size, title and tag go unused.
package com.asha.vrlib.model;

import android.view.View;

public class MDViewBuilder {

    private View view;
    private MDPosition position;

    public static MDViewBuilder create() {
        return new MDViewBuilder();
    }

    public MDViewBuilder provider(View view, int width, int height) {
        this.view = view;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return this;
    }

    public MDViewBuilder size(float width, float height) {
        return this;
    }

    public MDViewBuilder position(MDPosition position) {
        this.position = position;
        return this;
    }

    public MDViewBuilder title(String title) {
        return this;
    }

    public MDViewBuilder tag(String tag) {
        return this;
    }

    public View getView() {
        return view;
    }

    public MDPosition getPosition() {
        return position;
    }
}
