/*
 * Replaces whatever fragment occupies a container with a new one in one transaction, optionally
 * putting it on the back stack under its class string. The animated overload sets transition
 * animations before the replace. All methods lock on the class, but commit only schedules the
 * transaction to run later.
 */
package com.selreto.player.util;

import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class TransitionUtil {

    public synchronized static void switchFragmentFade(AppCompatActivity appCompatActivity,
                                                       Fragment fragment,
                                                       int resId,
                                                       boolean addToBackStack) {

        // The pop animations repeat the enter and exit pair, so going back slides in from the left
        // again rather than reversing.
        switchFragment(appCompatActivity, fragment, resId, addToBackStack, android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public synchronized static void switchFragment(AppCompatActivity appCompatActivity,
                                                   Fragment fragment, int resId,
                                                   boolean addToBackStack) {

        FragmentManager fm = appCompatActivity.getSupportFragmentManager();
        Fragment fragment1 = fm.findFragmentById(resId);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(resId, fragment);
        if (addToBackStack) {
            // Class.toString() includes the "class " prefix, so popping this entry by name needs
            // that full string.
            ft.addToBackStack(fragment.getClass().toString());
        }

        // commit() throws IllegalStateException if the activity has already saved its state.
        ft.commit();
    }

    public synchronized static void switchFragment(AppCompatActivity appCompatActivity, Fragment fragment, int resId, boolean addToBackStack, @AnimRes int enter, @AnimRes int exit, @AnimRes int popIn, @AnimRes int popOut) {
        FragmentManager fm = appCompatActivity.getSupportFragmentManager();
        Fragment fragment1 = fm.findFragmentById(resId);
        FragmentTransaction ft = fm.beginTransaction();
        // This must precede replace, since custom animations apply only to operations added after
        // them.
        ft.setCustomAnimations(enter, exit, popIn, popOut);
        ft.replace(resId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().toString());
        }
        ft.commit();
    }
}
