/*
 * Stand-in for the Actions iBluz SDK's alarm manager: the lamp's alarm slots and rings.
 */
package com.actions.ibluz.manager;

import java.util.List;

public interface IAlarmManager {
    List<BluzManagerData.AlarmEntry> getList();
    List<BluzManagerData.RingEntry> getRingList();
    void set(BluzManagerData.AlarmEntry entry);
    void setOnAlarmUIChangedListener(BluzManagerData.OnAlarmUIChangedListener listener);
    /** Stops a ringing alarm. */
    void off();
}
