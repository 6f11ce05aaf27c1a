/*
 * Robolectric tests of the settings page: the lamp's name and serial are shown, the name can be
 * changed through the input dialog, and the auto-close toggle works. They also check two refusals,
 * a name that is too long and a rename with no lamp connected. The rename helper drives the
 * MaterialDialog that the name row opens, then idles so the command and the Snackbar have landed
 * before the checks.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ui.snackbar.widget.Snackbar;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends LampTestBase {

    private MaterialDialog rename(String name) {
        click(IdRes.linear_alarm_name);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        // In MaterialDialog the positive button first checks the input and passes it to the input
        // callback, then dismisses.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void renameAndAutoClose() {
        start();
        connect();
        click(R.id.main_tv_setting);                 // (not CN/TW) the settings page
        assertTrue(page() instanceof SettingFragment);
        assertEquals("Lamp", ((TextView) view(IdRes.set_tv_name)).getText().toString());
        assertTrue(view(IdRes.set_tv_name).getWidth() > 0);      // shown beside the Rename label
        // The serial is shown as its plain decimal digits.
        assertEquals(String.valueOf(lamp.serial), ((TextView) view(IdRes.set_tv_xuliehao)).getText().toString());

        rename("Desk");
        // The lamp keeps the bytes up to the first zero, so the three spaces must be sent by the
        // app itself.
        assertEquals("Desk   ", lamp.name);             // padded to 7 as the lamp expects
        assertEquals("Desk   ", ((TextView) view(IdRes.set_tv_name)).getText().toString());
        assertEquals(activity.getString(StringIds.rename_success), Snackbar.getCurrent().getText());

        click(IdRes.connection_state_toggleButton);
        // The toggle's first press turns auto-close on and the second turns it off, as the lamp's
        // autoClose field shows.
        assertEquals(1, lamp.autoClose);
        click(IdRes.connection_state_toggleButton);
        assertEquals(0, lamp.autoClose);
    }

    @Test
    public void aTooLongNameIsRefusedAndNoLampNoRename() {
        start();
        connect();
        click(R.id.main_tv_setting);
        // A 58-character name; the lamp must keep its old name and the error must show in the
        // Snackbar.
        rename("0123456789012345678901234567890123456789012345678901234567");
        assertEquals("Lamp", lamp.name);
        assertEquals(activity.getString(StringIds.name_blue_error), Snackbar.getCurrent().getText());

        lamp.disconnect(device);
        idle();
        assertNull(MainActivity.mBluzManager);
        click(R.id.main_tv_setting);
        click(IdRes.linear_alarm_name);
        // With no lamp the name row opens a SweetAlertDialog in place of the rename input dialog;
        // only the dialog's type is checked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
    }
}
