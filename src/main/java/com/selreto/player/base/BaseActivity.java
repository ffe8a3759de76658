package com.selreto.player.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of every screen: applies the screen's system UI mode each time it comes to the front.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Applied after the content is set, so screens may still request window features in
        // onCreate.
        setSystemUiVisibilityMode();
    }

    /**
     * Screens set their system UI flags on the decor view and return it. The default leaves the
     * system UI as it is.
     */
    protected View setSystemUiVisibilityMode() {
        return null;
    }
}
