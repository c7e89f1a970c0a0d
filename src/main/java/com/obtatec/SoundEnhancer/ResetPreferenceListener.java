/*
 * Handles a click on the reset preference by showing a yes/no confirmation dialog built from the
 * settings fragment. Yes erases the app's user data through
 * ActivityManager.clearApplicationUserData; no closes the dialog through ResetCancelListener.
 */
package com.obtatec.SoundEnhancer;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.preference.Preference;

import com.obtatec.soundenhancer.R;

/**
 * Listener per il reset dell'app dalle preferenze.
 */
public final class ResetPreferenceListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public ResetPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        Log.d("AlexCache", "Reset App...");
        SettingsFragment fragment = this.fragment;
        new AlertDialog.Builder(fragment.getContext())
                .setTitle(R.string.Are_you_sure_Q)
                .setMessage(fragment.getString(R.string.Reset_Default_Summary))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface di, int i) {
                        // The context is read from the fragment at click time rather than kept
                        // from when the dialog was shown.
                        Context context = ResetPreferenceListener.this.fragment.getContext();
                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                                .clearApplicationUserData();
                        di.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, new ResetCancelListener())
                .show();
        // Returning false reports the click as unhandled, so the preference's own click handling
        // still runs.
        return false;
    }
}
