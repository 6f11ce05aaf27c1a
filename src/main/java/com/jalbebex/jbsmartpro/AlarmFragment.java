/*
 * Shows and edits eight device alarms held by a Bluetooth alarm manager: four plain alarms plus
 * timed light-on, light-off, music-on and music-off slots, each shown as a time text and a toggle.
 * After the view is built, onViewCreated asks MainActivity.mBluzManager for the alarm manager. Its
 * ready callback fills the eight AlarmEntry fields by their index 1 to 8 and paints the rows.
 * Tapping a row stores its slot number 0 to 7 in mode and opens a bottom dialog with a time picker
 * and seven day buttons; day clicks flip the slot's repeat flags, and dismissing the dialog writes
 * the picked time, switches the slot on and sends it with mAlarmManager.set. Toggles send on/off
 * changes through setTimeState, and an alarm-state callback of 1 pushes AlarmPlayFragment on top.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnDismissListener;

import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.jalbebex.myswitch.ToggleButton;

import java.util.List;

/**
 * Slot numbers run 0 to 7 in the UI and 1 to 8 as AlarmEntry.index, so slot n always maps to field
 * alarm_0(n+1)_entry and to that slot's row widgets.
 */
public class AlarmFragment extends Fragment implements View.OnClickListener {
    /**
     * Must be assigned before any get or bindView call, since both look views up inside it;
     * onCreateView sets it right after inflating.
     */
    protected View rootView;
    /**
     * Returns the view with that id from rootView, cast to whatever type the caller assigns it to;
     * an id not found in the layout yields null.
     */
    public <T extends View> T get(int id) {
        return bindView(id);
    }
    /**
     * Host activity, captured in onCreateView and used as the context for toasts, dialogs and
     * inflating the popup.
     */
    private MainActivity mainActivity;

    /**
     * Row widgets: slots 0 to 3 use the alarm_01 to alarm_04 pairs, and slots 4 to 7 use the auto
     * light open, light close, music open and music close pairs, in that order.
     */
    TextView setting_Time_Alarm_01_Time_TextView;
    ToggleButton setting_Time_Alarm_01_ToggleButton;
    TextView setting_Time_Alarm_02_Time_TextView;
    ToggleButton setting_Time_Alarm_02_ToggleButton;
    TextView setting_Time_Alarm_03_Time_TextView;
    ToggleButton setting_Time_Alarm_03_ToggleButton;
    TextView setting_Time_Alarm_04_Time_TextView;
    ToggleButton setting_Time_Alarm_04_ToggleButton;
    TextView setting_Time_Open_Auto_Light_Time_Text;
    TextView setting_Time_Close_Auto_Light_Time_Text;
    TextView setting_Time_Open_Auto_Music_Time_Text;
    TextView time_Close_Auto_Music_Text;
    ToggleButton time_Auto_Light_Open;
    ToggleButton time_Auto_Light_Close;
    ToggleButton time_Auto_Music_Open;
    ToggleButton time_Auto_Music_Close;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_alarm,
                container, false);

        // The cast requires this fragment to be hosted by MainActivity.
        mainActivity = (MainActivity)getActivity();
        rootView = view;
        // Every lookup below depends on rootView having been set on the line above.
        setting_Time_Open_Auto_Light_Time_Text = get(R.id.setting_time_open_auto_light_time_text);
        time_Auto_Light_Open = get(R.id.time_auto_light_open);

        setting_Time_Close_Auto_Light_Time_Text = get(R.id.setting_time_close_auto_light_time_text);
        time_Auto_Light_Close=get(R.id.time_auto_light_close);

        setting_Time_Open_Auto_Music_Time_Text=get(R.id.setting_time_open_auto_music_time_text);
        time_Auto_Music_Open=get(R.id.time_auto_music_open);

        time_Close_Auto_Music_Text=get(R.id.time_close_auto_music_text);
        time_Auto_Music_Close=get(R.id.time_auto_music_close);

        setting_Time_Alarm_01_Time_TextView = get(R.id.setting_time_alarm_01_time_textView);
        setting_Time_Alarm_01_ToggleButton = get(R.id.setting_time_alarm_01_toggleButton);

        setting_Time_Alarm_02_Time_TextView = get(R.id.setting_time_alarm_02_time_textView);
        setting_Time_Alarm_02_ToggleButton = get(R.id.setting_time_alarm_02_toggleButton);

        setting_Time_Alarm_03_Time_TextView = get(R.id.setting_time_alarm_03_time_textView);
        setting_Time_Alarm_03_ToggleButton = get(R.id.setting_time_alarm_03_toggleButton);

        setting_Time_Alarm_04_Time_TextView = get(R.id.setting_time_alarm_04_time_TextView);
        setting_Time_Alarm_04_ToggleButton = get(R.id.setting_time_alarm_04_toggleButton);

        // Registers this fragment for the back button and the eight row layouts; onClick maps each
        // row to its slot number. Every id must exist in the layout, since setOnClickListener
        // dereferences each lookup result.
        setOnClickListener(this, R.id.setting_back_Button_Image,
                R.id.setting_time_open_auto_light,
                R.id.setting_time_close_auto_light,
                R.id.setting_time_open_auto_music,
                R.id.setting_time_close_auto_music,
                R.id.setting_time_alarm_01_layout,
                R.id.setting_time_alarm_02_layout,
                R.id.setting_time_alarm_03_layout,
                R.id.setting_time_alarm_04_layout);

        // Each toggle reads its entry field when it fires, not when the listener is created, so it
        // sees entries loaded later by the ready callback; a slot that has no entry yet only gets
        // a toast.
        setting_Time_Alarm_01_ToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                setTimeState(alarm_01_entry, on);
            }
        });
        setting_Time_Alarm_02_ToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                setTimeState(alarm_02_entry, on);
            }
        });
        setting_Time_Alarm_03_ToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                setTimeState(alarm_03_entry, on);
            }
        });
        setting_Time_Alarm_04_ToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                setTimeState(alarm_04_entry, on);
            }
        });

        // Slots 4 to 7 follow the same pattern with alarm_05 to alarm_08.
        time_Auto_Light_Open.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                setTimeState(alarm_05_entry, on);
            }
        });

        time_Auto_Light_Close.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                setTimeState(alarm_06_entry, on);
            }
        });

        time_Auto_Music_Open.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                setTimeState(alarm_07_entry, on);
            }
        });

        time_Auto_Music_Close.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                setTimeState(alarm_08_entry, on);
            }
        });


        return view;
    }

    /**
     * Attaches one listener to every listed view; a null varargs array returns at once, and an
     * empty one loops zero times.
     */
    public void setOnClickListener(View.OnClickListener l, int... ids) {
        if (null == ids) return;

        for (int id : ids) {
            get(id).setOnClickListener(l);
        }
    }

    /**
     * Unchecked cast: T is inferred from the assignment target, so a wrong widget type only fails
     * with ClassCastException where the caller stores the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T bindView(int id) {
        return (T) rootView.findViewById(id);
    }
    /**
     * Day buttons of the most recently opened dialog; showAlarmPopOnWindows refills all seven on
     * each call, so changleButtonBackgroud always paints the dialog currently open.
     */
    private Button[] openButton = new Button[7];
    /**
     * Cached entries for slots 0 to 7; each stays null until the manager reports one with the
     * matching index or the user edits that slot.
     */
    private AlarmEntry alarm_01_entry;
    private AlarmEntry alarm_02_entry;
    private AlarmEntry alarm_03_entry;
    private AlarmEntry alarm_04_entry;
    private AlarmEntry alarm_05_entry;
    private AlarmEntry alarm_06_entry;
    private AlarmEntry alarm_07_entry;
    private AlarmEntry alarm_08_entry;
    /**
     * Slot of the dialog now open, written by showAlarmPopOnWindows and read by
     * changleButtonBackgroud; -1 before any dialog has opened.
     */
    private int mode = -1;
    /**
     * Set in showPreperAlarmMothod; stays null when MainActivity.mBluzManager is null.
     */
    private com.actions.ibluz.manager.IAlarmManager mAlarmManager;
    /**
     * First entry of the manager's ring list, copied into ringType and ringId of every newly built
     * AlarmEntry; null if the list was empty or the manager never became ready.
     */
    private com.actions.ibluz.manager.BluzManagerData.RingEntry mRingEntry;

    /**
     * Back pops the fragment back stack and returns early. The day button ids registered in
     * showAlarmPopOnWindows can also reach this method, but they match no branch, so nothing
     * happens for them here.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.setting_back_Button_Image) {
            getFragmentManager().popBackStack();
            return;
        }
        // Row to slot: alarms 01 to 04 give 0 to 3, auto light open and close give 4 and 5, and
        // auto music open and close give 6 and 7.
        if (viewId == R.id.setting_time_alarm_01_layout) {
            showAlarmPopOnWindows(0);
        } else if (viewId == R.id.setting_time_alarm_02_layout) {
            showAlarmPopOnWindows(1);
        } else if (viewId == R.id.setting_time_alarm_03_layout) {
            showAlarmPopOnWindows(2);
        } else if (viewId == R.id.setting_time_alarm_04_layout) {
            showAlarmPopOnWindows(3);
        } else if (viewId == R.id.setting_time_open_auto_light) {
            showAlarmPopOnWindows(4);
        } else if (viewId == R.id.setting_time_close_auto_light) {
            showAlarmPopOnWindows(5);
        } else if (viewId == R.id.setting_time_open_auto_music) {
            showAlarmPopOnWindows(6);
        } else if (viewId == R.id.setting_time_close_auto_music) {
            showAlarmPopOnWindows(7);
        }
    }

    /**
     * Builds a fresh dialog on every call, so nothing carries over between openings except the
     * fields mode, openButton and the cached entries.
     */
    private void showAlarmPopOnWindows(final int position) {
        // Stored before the dialog exists so that day-button clicks know which slot's repeat flags
        // to change.
        this.mode = position;
        // The null parent inflates the popup standalone; it is then handed to DialogPlus as its
        // content.
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.alarm_set_popwind, null);
        final TimePicker alarm_Pop_Picker = (TimePicker) view.findViewById(R.id.setting_time_pop_alarm_timepicker);
        int[] openButtonId = new int[]{R.id.open_button_01, R.id.open_button_02, R.id.open_button_03, R.id.open_button_04, R.id.open_button_05, R.id.open_button_06, R.id.open_button_07};
        for (int i = 0; i < openButtonId.length; i++) {
            this.openButton[i] = (Button) view.findViewById(openButtonId[i]);
            this.openButton[i].setOnClickListener(this);
        }
        // Picks the cached entry for the slot; a position outside 0 to 7 leaves it null.
        AlarmEntry entry = null;
        if (position == 0) {
            entry = this.alarm_01_entry;
        } else if (position == 1) {
            entry = this.alarm_02_entry;
        } else if (position == 2) {
            entry = this.alarm_03_entry;
        } else if (position == 3) {
            entry = this.alarm_04_entry;
        } else if (position == 4) {
            entry = this.alarm_05_entry;
        } else if (position == 5) {
            entry = this.alarm_06_entry;
        } else if (position == 6) {
            entry = this.alarm_07_entry;
        } else if (position == 7) {
            entry = this.alarm_08_entry;
        }
        // With an entry, the picker starts at its saved time. Without one and with no ring entry
        // known, no new entry could be built, so the dialog is refused with the link_error toast.
        // Without an entry but with a ring entry, the picker keeps its own starting time.
        if (entry != null) {
            alarm_Pop_Picker.setCurrentHour(entry.hour);
            alarm_Pop_Picker.setCurrentMinute(entry.minute);
        } else if (mRingEntry == null) {
            Toast.makeText(mainActivity, R.string.link_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // This default entry is local and only drives the button painting below; it is not stored,
        // so the slot's field is filled later by changleButtonBackgroud or onDismiss.
        if (entry == null) {
            entry = getAlarmEntry();
        }
        // Only selected days are painted, because the popup was just inflated and unselected
        // buttons already carry their layout background. Example: repeat
        // {true,false,true,false,false,false,true} paints button 2 centre-selected, button 0
        // left-selected and button 6 right-selected.
        for (int i2 = 1; i2 < 6; i2++) {
            if (entry.repeat[i2]) {
                this.openButton[i2].setBackgroundResource(R.drawable.setting_time_centre_button_bg_click);
            }
        }
        if (entry.repeat[0]) {
            this.openButton[0].setBackgroundResource(R.drawable.setting_time_left_button_bg_click);
        }
        if (entry.repeat[6]) {
            this.openButton[6].setBackgroundResource(R.drawable.setting_time_ringht_button_bg_click);
        }

        DialogPlusBuilder builder = DialogPlus.newDialog(mainActivity);
        builder.setCancelable(true);
        builder.setGravity(Gravity.BOTTOM);
        builder.setContentHolder(new ViewHolder(view));
        builder.setInAnimation(R.anim.slide_in_bottom);
        builder.setOutAnimation(R.anim.slide_out_bottom);
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
        builder.setContentHeight(-1);
        // Maps the seven day buttons, in order, to repeat indexes 0 to 6.
        builder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(DialogPlus dialog, View view_click) {

                int viewId = view_click.getId();
                if (viewId == R.id.open_button_01) {
                    AlarmFragment.this.changleButtonBackgroud(0);
                } else if (viewId == R.id.open_button_02) {
                    AlarmFragment.this.changleButtonBackgroud(1);
                } else if (viewId == R.id.open_button_03) {
                    AlarmFragment.this.changleButtonBackgroud(2);
                } else if (viewId == R.id.open_button_04) {
                    AlarmFragment.this.changleButtonBackgroud(3);
                } else if (viewId == R.id.open_button_05) {
                    AlarmFragment.this.changleButtonBackgroud(4);
                } else if (viewId == R.id.open_button_06) {
                    AlarmFragment.this.changleButtonBackgroud(5);
                } else if (viewId == R.id.open_button_07) {
                    AlarmFragment.this.changleButtonBackgroud(6);
                }
            }
        });

        // Runs on every dismissal, including a cancel, since the dialog is cancelable; each branch
        // therefore saves the picker's time however the dialog was closed.
        builder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // A slot with no entry yet gets a new one with index position+1 and the loaded
                // ring; mRingEntry is non-null here, because the dialog only opens without an
                // entry when a ring entry is known. Then the time is stored, state is forced on,
                // the entry is sent, and the row shows it zero-padded, e.g. 7:05 as "07:05".
                if (position == 0) {
                    if (alarm_01_entry == null) {
                        alarm_01_entry = new AlarmEntry();
                        alarm_01_entry.title = "闹钟1";
                        alarm_01_entry.index = 1;
                        alarm_01_entry.ringType = mRingEntry.source;
                        alarm_01_entry.ringId = mRingEntry.id;
                    }
                    alarm_01_entry.hour = alarm_Pop_Picker.getCurrentHour();
                    alarm_01_entry.minute = alarm_Pop_Picker.getCurrentMinute();
                    alarm_01_entry.state = true;
                    mAlarmManager.set(alarm_01_entry);
                    Toast.makeText(mainActivity,R.string.set_ok,Toast.LENGTH_SHORT).show();

                    setting_Time_Alarm_01_Time_TextView.setText(String.format("%02d", alarm_01_entry.hour) + ":" + String.format("%02d", alarm_01_entry.minute));
                    setting_Time_Alarm_01_ToggleButton.setToggleOn();
                } else if (position == 1) {
                    if (alarm_02_entry == null) {
                        alarm_02_entry = new AlarmEntry();
                        alarm_02_entry.title = "闹钟2";
                        alarm_02_entry.index = 2;
                        alarm_02_entry.ringType = mRingEntry.source;
                        alarm_02_entry.ringId = mRingEntry.id;
                    }
                    alarm_02_entry.hour = alarm_Pop_Picker.getCurrentHour();
                    alarm_02_entry.minute = alarm_Pop_Picker.getCurrentMinute();
                    alarm_02_entry.state = true;
                    mAlarmManager.set(alarm_02_entry);
                    Toast.makeText(mainActivity,R.string.set_ok,Toast.LENGTH_SHORT).show();

                    setting_Time_Alarm_02_Time_TextView.setText(String.format("%02d", alarm_02_entry.hour) + ":" + String.format("%02d", alarm_02_entry.minute));
                    setting_Time_Alarm_02_ToggleButton.setToggleOn();
                } else if (position == 2) {
                    if (alarm_03_entry == null) {
                        alarm_03_entry = new AlarmEntry();
                        alarm_03_entry.title = "闹钟3";
                        alarm_03_entry.index = 3;
                        alarm_03_entry.ringType = mRingEntry.source;
                        alarm_03_entry.ringId = mRingEntry.id;
                    }
                    alarm_03_entry.hour = alarm_Pop_Picker.getCurrentHour();
                    alarm_03_entry.minute = alarm_Pop_Picker.getCurrentMinute();
                    alarm_03_entry.state = true;
                    mAlarmManager.set(alarm_03_entry);
                    Toast.makeText(mainActivity,R.string.set_ok,Toast.LENGTH_SHORT).show();

                    setting_Time_Alarm_03_Time_TextView.setText(String.format("%02d", alarm_03_entry.hour) + ":" + String.format("%02d", alarm_03_entry.minute));
                    setting_Time_Alarm_03_ToggleButton.setToggleOn();
                } else if (position == 3) {
                    if (alarm_04_entry == null) {
                        alarm_04_entry = new AlarmEntry();
                        alarm_04_entry.title = "闹钟4";
                        alarm_04_entry.index = 4;
                        alarm_04_entry.ringType = mRingEntry.source;
                        alarm_04_entry.ringId = mRingEntry.id;
                    }
                    alarm_04_entry.hour = alarm_Pop_Picker.getCurrentHour();
                    alarm_04_entry.minute = alarm_Pop_Picker.getCurrentMinute();
                    alarm_04_entry.state = true;
                    mAlarmManager.set(alarm_04_entry);
                    Toast.makeText(mainActivity,R.string.set_ok,Toast.LENGTH_SHORT).show();

                    setting_Time_Alarm_04_Time_TextView.setText(String.format("%02d", alarm_04_entry.hour) + ":" + String.format("%02d", alarm_04_entry.minute));
                    setting_Time_Alarm_04_ToggleButton.setToggleOn();
                } else if (position == 4){
                    if (alarm_05_entry == null) {
                        alarm_05_entry = new AlarmEntry();
                        alarm_05_entry.title = "闹钟2";
                        alarm_05_entry.index = 5;
                        alarm_05_entry.ringType = mRingEntry.source;
                        alarm_05_entry.ringId = mRingEntry.id;
                    }
                    alarm_05_entry.hour = alarm_Pop_Picker.getCurrentHour();
                    alarm_05_entry.minute = alarm_Pop_Picker.getCurrentMinute();
                    alarm_05_entry.state = true;
                    mAlarmManager.set(alarm_05_entry);
                    Toast.makeText(mainActivity,R.string.set_ok,Toast.LENGTH_SHORT).show();

                    setting_Time_Open_Auto_Light_Time_Text.setText(String.format("%02d", alarm_05_entry.hour) + ":" + String.format("%02d", alarm_05_entry.minute));
                    time_Auto_Light_Open.setToggleOn();
                } else if(position==5){
                    if (alarm_06_entry == null) {
                        alarm_06_entry = new AlarmEntry();
                        alarm_06_entry.title = "闹钟2";
                        alarm_06_entry.index = 6;
                        alarm_06_entry.ringType = mRingEntry.source;
                        alarm_06_entry.ringId = mRingEntry.id;
                    }
                    alarm_06_entry.hour = alarm_Pop_Picker.getCurrentHour();
                    alarm_06_entry.minute = alarm_Pop_Picker.getCurrentMinute();
                    alarm_06_entry.state = true;
                    mAlarmManager.set(alarm_06_entry);
                    Toast.makeText(mainActivity,R.string.set_ok,Toast.LENGTH_SHORT).show();

                    setting_Time_Close_Auto_Light_Time_Text.setText(String.format("%02d", alarm_06_entry.hour) + ":" + String.format("%02d", alarm_06_entry.minute));
                    time_Auto_Light_Close.setToggleOn();
                } else if(position==6){
                    if (alarm_07_entry == null) {
                        alarm_07_entry = new AlarmEntry();
                        alarm_07_entry.title = "";
                        alarm_07_entry.index = 7;
                        alarm_07_entry.ringType = mRingEntry.source;
                        alarm_07_entry.ringId = mRingEntry.id;
                    }
                    alarm_07_entry.hour = alarm_Pop_Picker.getCurrentHour();
                    alarm_07_entry.minute = alarm_Pop_Picker.getCurrentMinute();
                    alarm_07_entry.state = true;
                    mAlarmManager.set(alarm_07_entry);
                    Toast.makeText(mainActivity,R.string.set_ok,Toast.LENGTH_SHORT).show();

                    setting_Time_Open_Auto_Music_Time_Text.setText(String.format("%02d", alarm_07_entry.hour) + ":" + String.format("%02d", alarm_07_entry.minute));
                    time_Auto_Music_Open.setToggleOn();
                } else if (position==7){
                    if (alarm_08_entry == null) {
                        alarm_08_entry = new AlarmEntry();
                        alarm_08_entry.title = "";
                        alarm_08_entry.index = 8;
                        alarm_08_entry.ringType = mRingEntry.source;
                        alarm_08_entry.ringId = mRingEntry.id;
                    }
                    alarm_08_entry.hour = alarm_Pop_Picker.getCurrentHour();
                    alarm_08_entry.minute = alarm_Pop_Picker.getCurrentMinute();
                    alarm_08_entry.state = true;
                    mAlarmManager.set(alarm_08_entry);
                    Toast.makeText(mainActivity,R.string.set_ok,Toast.LENGTH_SHORT).show();

                    time_Close_Auto_Music_Text.setText(String.format("%02d", alarm_08_entry.hour) + ":" + String.format("%02d", alarm_08_entry.minute));
                    time_Auto_Music_Close.setToggleOn();
                }

            }

        });

        DialogPlus dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the row widgets that the ready callback writes to are
        // already bound.
        showPreperAlarmMothod();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Progress dialog shown while the alarm manager loads; built on first use and reused
     * afterwards.
     */
    private ProgressDialog dialog;
    /**
     * Without a Bluetooth manager nothing loads, mAlarmManager stays null and every row keeps its
     * layout defaults. Otherwise it blocks the screen with the progress dialog until the manager
     * reports ready, then registers for alarm state changes.
     */
    private void showPreperAlarmMothod() {
        if (MainActivity.mBluzManager == null) {
            return;
        }
        // Not cancelable, so the user cannot leave the wait; only the ready callback dismisses it.
        if (this.dialog == null) {
            this.dialog = new ProgressDialog(getActivity());
            this.dialog.setCancelable(false);
            this.dialog.setMessage(mainActivity.getResources().getString(R.string.link_error));
        }
            this.dialog.show();
            this.mAlarmManager = MainActivity.mBluzManager.getAlarmManager(new com.actions.ibluz.manager.BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                    // Entries are matched by their index 1 to 8 rather than their list position;
                    // other indexes are ignored, and a later entry with the same index replaces an
                    // earlier one.
                    List<AlarmEntry> entries = mAlarmManager.getList();
                    // Only the first ring is used; with an empty ring list mRingEntry keeps its
                    // previous value.
                    if (mAlarmManager.getRingList().size() != 0) {
                        mRingEntry = mAlarmManager.getRingList().get(0);
                    }

                    for (int i = 0; i < entries.size(); i++) {
                        if (entries.get(i).index == 1) {
                            alarm_01_entry = entries.get(i);
                        } else if (entries.get(i).index == 2) {
                            alarm_02_entry = entries.get(i);
                        } else if (entries.get(i).index == 3) {
                            alarm_03_entry = entries.get(i);
                        } else if (entries.get(i).index == 4) {
                            alarm_04_entry = entries.get(i);
                        } else if (entries.get(i).index==5){
                            alarm_05_entry=entries.get(i);
                        } else if (entries.get(i).index==6){
                            alarm_06_entry=entries.get(i);
                        } else if (entries.get(i).index==7){
                            alarm_07_entry=entries.get(i);
                        } else if (entries.get(i).index==8){
                            alarm_08_entry=entries.get(i);
                        }
                    }
                    // Each found slot shows its time as zero-padded HH:MM, e.g. hour 9 and minute
                    // 3 give "09:03", and its toggle follows state; slots with no entry keep the
                    // layout's defaults.
                    if (alarm_01_entry != null) {
                        setting_Time_Alarm_01_Time_TextView.setText(String.format("%02d", alarm_01_entry.hour) + ":" + String.format("%02d", alarm_01_entry.minute));
                        if (alarm_01_entry.state) {
                            setting_Time_Alarm_01_ToggleButton.setToggleOn();
                        } else {
                            setting_Time_Alarm_01_ToggleButton.setToggleOff();
                        }
                    }
                    if (alarm_02_entry != null) {
                        setting_Time_Alarm_02_Time_TextView.setText(String.format("%02d", alarm_02_entry.hour) + ":" + String.format("%02d", alarm_02_entry.minute));
                        if (alarm_02_entry.state) {
                            setting_Time_Alarm_02_ToggleButton.setToggleOn();
                        } else {
                            setting_Time_Alarm_02_ToggleButton.setToggleOff();
                        }
                    }
                    if (alarm_03_entry != null) {
                        setting_Time_Alarm_03_Time_TextView.setText(String.format("%02d", alarm_03_entry.hour) + ":" + String.format("%02d", alarm_03_entry.minute));
                        if (alarm_03_entry.state) {
                            setting_Time_Alarm_03_ToggleButton.setToggleOn();
                        } else {
                            setting_Time_Alarm_03_ToggleButton.setToggleOff();
                        }
                    }
                    if (alarm_04_entry != null) {
                        setting_Time_Alarm_04_Time_TextView.setText(String.format("%02d", alarm_04_entry.hour) + ":" + String.format("%02d", alarm_04_entry.minute));
                        if (alarm_04_entry.state) {
                            setting_Time_Alarm_04_ToggleButton.setToggleOn();
                        } else {
                            setting_Time_Alarm_04_ToggleButton.setToggleOff();
                        }
                    }
                    if(alarm_05_entry!=null){
                        setting_Time_Open_Auto_Light_Time_Text.setText(String.format("%02d",alarm_05_entry.hour)+ ":" + String.format("%02d", alarm_05_entry.minute));
                        if(alarm_05_entry.state){
                            time_Auto_Light_Open.setToggleOn();
                        }else {
                            time_Auto_Light_Open.setToggleOff();
                        }
                    }
                    if(alarm_06_entry!=null){
                        setting_Time_Close_Auto_Light_Time_Text.setText(String.format("%02d",alarm_06_entry.hour)+ ":" + String.format("%02d", alarm_06_entry.minute));
                        if(alarm_06_entry.state){
                            time_Auto_Light_Close.setToggleOn();
                        }else{
                            time_Auto_Light_Close.setToggleOff();
                        }
                    }
                    if(alarm_07_entry!=null){
                        setting_Time_Open_Auto_Music_Time_Text.setText(String.format("%02d",alarm_07_entry.hour)+ ":" + String.format("%02d", alarm_07_entry.minute));
                        if(alarm_07_entry.state){
                            time_Auto_Music_Open.setToggleOn();
                        }else{
                            time_Auto_Music_Open.setToggleOff();
                        }
                    }
                    if(alarm_08_entry!=null){
                        time_Close_Auto_Music_Text.setText(String.format("%02d",alarm_08_entry.hour)+ ":" + String.format("%02d", alarm_08_entry.minute));
                        if(alarm_08_entry.state){
                            time_Auto_Music_Close.setToggleOn();
                        }else{
                            time_Auto_Music_Close.setToggleOff();
                        }
                    }
                    if (dialog != null && dialog.isShowing()) {//先关闭提示信息
                        dialog.dismiss();
                    }
                }
            });
            // Registered after the ready listener, on the same manager instance; states other than
            // 1 are ignored.
            this.mAlarmManager.setOnAlarmUIChangedListener(new com.actions.ibluz.manager.BluzManagerData.OnAlarmUIChangedListener() {
                @Override
                public void onStateChanged(int state) {
                    // 1: the alarm has gone off, show the alarm playing screen
                    if(state==1){
                        // The play screen is handed this fragment's manager and added over
                        // fragment_content with a back stack entry. commitAllowingStateLoss lets
                        // the transaction go through even after the activity's state has been
                        // saved, where commit would throw.
                        AlarmPlayFragment alarmPlayFragment=new AlarmPlayFragment();
                        alarmPlayFragment.setmAlarmManager(mAlarmManager);

                        FragmentTransaction ft = mainActivity.getFragmentManager().beginTransaction();
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.add(R.id.fragment_content,alarmPlayFragment).addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });


    }

    /**
     * Flips repeat day index for the slot in mode, creating a default entry for that slot if none
     * exists, then repaints that day button. Example: in slot 2, tapping button 3 while repeat[3]
     * is false sets it true and paints the centre selected background. The change stays in memory
     * until onDismiss sends the entry.
     */
    private void changleButtonBackgroud(int index) {
        // Fallback for a mode outside 0 to 7: the all-false array makes the tapped button repaint
        // as unselected.
        boolean[] repeat = new boolean[7];
        switch (this.mode) {
            case 0:
                // getAlarmEntry needs mRingEntry; the dialog only opened without an entry for this
                // slot when mRingEntry was known, so it is non-null here.
                if (this.alarm_01_entry == null) {
                    this.alarm_01_entry = getAlarmEntry();
                    this.alarm_01_entry.title = "闹钟1";
                }
                this.alarm_01_entry.index = 1;
                // repeat refers to the entry's own array, so the flip on the next line changes the
                // entry directly.
                repeat = this.alarm_01_entry.repeat;
                repeat[index] = !repeat[index];
                break;
            case 1:
                if (this.alarm_02_entry == null) {
                    this.alarm_02_entry = getAlarmEntry();
                }
                this.alarm_02_entry.index = 2;
                repeat = this.alarm_02_entry.repeat;
                repeat[index] = !repeat[index];
                break;
            case 2:
                if (this.alarm_03_entry == null) {
                    this.alarm_03_entry = getAlarmEntry();
                    this.alarm_03_entry.title = "闹钟3";
                }
                this.alarm_03_entry.index = 3;
                repeat = this.alarm_03_entry.repeat;
                repeat[index] = !repeat[index];
                break;
            case 3:
                if (this.alarm_04_entry == null) {
                    this.alarm_04_entry = getAlarmEntry();
                    this.alarm_04_entry.title = "闹钟4";
                }
                this.alarm_04_entry.index = 4;
                repeat = this.alarm_04_entry.repeat;
                repeat[index] = !repeat[index];
                break;
            case 4:
                if (this.alarm_05_entry == null) {
                    this.alarm_05_entry = getAlarmEntry();
                }
                this.alarm_05_entry.index = 5;
                repeat = this.alarm_05_entry.repeat;
                repeat[index] = !repeat[index];
                break;
            case 5:
                if (this.alarm_06_entry == null) {
                    this.alarm_06_entry = getAlarmEntry();
                }
                this.alarm_06_entry.index = 6;
                repeat = this.alarm_06_entry.repeat;
                repeat[index] = !repeat[index];
                break;
            case 6:
                if (this.alarm_07_entry == null) {
                    this.alarm_07_entry = getAlarmEntry();
                    this.alarm_07_entry.title = "";
                }
                this.alarm_07_entry.index = 7;
                repeat = this.alarm_07_entry.repeat;
                repeat[index] = !repeat[index];
                break;
            case 7:
                if (this.alarm_08_entry == null) {
                    this.alarm_08_entry = getAlarmEntry();
                    this.alarm_08_entry.title = "";
                }
                this.alarm_08_entry.index = 8;
                repeat = this.alarm_08_entry.repeat;
                repeat[index] = !repeat[index];
                break;

            default:
                break;
        }
        // Index 0 and 6 are the end buttons with left and right shaped backgrounds; indexes 1 to 5
        // use the centre ones.
        if (index == 0) {
            if (repeat[index]) {
                this.openButton[index].setBackgroundResource(R.drawable.setting_time_left_button_bg_click);
            } else {
                this.openButton[index].setBackgroundResource(R.drawable.setting_time_left_button_bg);
            }
        } else if (index == 6) {
            if (repeat[index]) {
                this.openButton[index].setBackgroundResource(R.drawable.setting_time_ringht_button_bg_click);
            } else {
                this.openButton[index].setBackgroundResource(R.drawable.setting_time_ringht_button_bg);
            }
        } else if (repeat[index]) {
            this.openButton[index].setBackgroundResource(R.drawable.setting_time_centre_button_bg_click);
        } else {
            this.openButton[index].setBackgroundResource(R.drawable.setting_time_centre_button_bg);
        }
    }

    /**
     * Builds an unsaved entry with a fixed title, all seven repeat days off and the ring taken
     * from mRingEntry, which callers must ensure is non-null. Index, hour, minute and state are
     * left for the caller to fill.
     */
    private AlarmEntry getAlarmEntry() {
        AlarmEntry entry = new AlarmEntry();
        entry.title = "闹钟2";
        boolean[] repeat = new boolean[7];
        repeat[0] = false;
        repeat[1] = false;
        repeat[2] = false;
        repeat[3] = false;
        repeat[4] = false;
        repeat[5] = false;
        repeat[6] = false;
        entry.repeat = repeat;
        entry.ringType = this.mRingEntry.source;
        entry.ringId = this.mRingEntry.id;
        return entry;
    }

    /**
     * Writes the toggle result into the entry and sends it to the manager, with an on or off
     * toast; a slot that was never set up only gets the set_timers toast and nothing is sent.
     */
    private void setTimeState(AlarmEntry mAlarmEntry, boolean mToggleState) {
        if (mAlarmEntry == null){
            Toast.makeText(mainActivity, R.string.set_timers, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mToggleState) {
            mAlarmEntry.state = true;
            Toast.makeText(mainActivity, R.string.time_on, Toast.LENGTH_SHORT).show();
        } else {
            mAlarmEntry.state = false;
            Toast.makeText(mainActivity, R.string.time_off, Toast.LENGTH_SHORT).show();
        }
        this.mAlarmManager.set(mAlarmEntry);
    }
}
