/*
 * Inflates the ringing-alarm view and wires its stop button to turn the alarm off through an
 * injected alarm manager and then pop this fragment off the back stack.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actions.ibluz.manager.IAlarmManager;

/**
 * Shown over the alarm page while an alarm of the lamp rings; the stop button turns it off.
 */
public class AlarmPlayFragment extends Fragment {
    private IAlarmManager mAlarmManager;

    /**
     * Call this before the stop button can be tapped; without a manager the tap only closes the
     * page.
     */
    public void setmAlarmManager(IAlarmManager alarmManager) {
        mAlarmManager = alarmManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_play, container, false);
        view.findViewById(R.id.alarm_play_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlarmManager != null) mAlarmManager.off();
                // This runs even when no manager was set, so the page closes on every tap.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
