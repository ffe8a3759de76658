package com.selreto.player.base;

import android.os.Bundle;

/**
 * Base of the screens with window transitions: setTransition runs before any content is set.
 */
public class TransitionBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransition();
    }

    /**
     * Window features and transitions go here. The default uses the theme's.
     */
    protected void setTransition() {
    }
}
