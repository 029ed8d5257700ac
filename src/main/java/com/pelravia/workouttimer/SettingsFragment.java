/*
 * Shows three checkboxes that switch final beeps, beeps and vibration on and off. Each box is
 * bound to a key in the default shared preferences. The boxes start from the stored values, and
 * each change is written back at once. TimerFragment reads the same keys, with the same true
 * defaults, each time a workout is set.
 */
package com.pelravia.workouttimer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * User settings
 */
public class SettingsFragment extends Fragment {

    View fragView;

    /**
     * Single editor shared by all three checkbox listeners. Each change is put into it under the
     * key that TimerFragment reads, and applied at once.
     */
    SharedPreferences.Editor prefEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragView = inflater.inflate(R.layout.fragment_settings, container, false);

        final CheckBox isFinal = fragView.findViewById(R.id.allowFinalBeeps);
        final CheckBox isBeep = fragView.findViewById(R.id.allowBeeps);
        final CheckBox isVibrate = fragView.findViewById(R.id.allowVibrate);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefEditor = prefs.edit();

        // The fallback of true matches TimerFragment's reads, so a key that was never stored shows
        // as checked and also acts as enabled.
        isFinal.setChecked(prefs.getBoolean("isFinalBeep", true));
        isBeep.setChecked(prefs.getBoolean("isBeep", true));
        isVibrate.setChecked(prefs.getBoolean("isVibrate", true));

        // Listeners are attached only after the initial setChecked calls, so loading the stored
        // state does not write it back.
        isFinal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               prefEditor.putBoolean("isFinalBeep",isChecked).apply();
            }
        });

        isBeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefEditor.putBoolean("isBeep", isChecked).apply();
            }
        });

        isVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefEditor.putBoolean("isVibrate", isChecked).apply();
            }
        });

        return fragView;
    }
}
