/*
 * Opens each remote type's screen with a stored remote and the gateway id, presses one key and
 * checks that the gateway got that key's stored code. Codes pile up across screens, so each check
 * lists every code sent so far, in order. It also checks that a screen for an unknown gateway
 * closes during setup, and that a remote stored without keys first downloads them from the library
 * and then sends the fetched code.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.activity.remote.InfraredControllerActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredDvdActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredFanActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredProjectionActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;

/** The TV, DVD, fan and projector screens send /C002/0-0-code; missing codes come from the library; rename. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest extends RemoteTestBase {

    /**
     * Builds the screen with the remote's id and the shared gateway id, run through setup so its
     * buttons are ready to click.
     */
    private <T extends Activity> T open(Class<T> screen, DbRemoteController c) {
        Intent i = new Intent().putExtra("remoteId", c.getId()).putExtra("infraredId", gateway.id);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    @Test
    public void keysSendTheirStoredCodesAndTitleRenames() throws Exception {
        InfraredControllerActivity tv = open(InfraredControllerActivity.class,
                storeRemote("TV", "8192", false, "8193", "电源", "A1", "8197", "音量+", "A2"));
        tv.findViewById(R.id.power).performClick();
        tv.findViewById(R.id.vol_add).performClick();
        // Checks the whole ordered list, so later checks must repeat these two.
        InfrareCenterWait.codes(gateway, "A1", "A2");

        open(InfraredDvdActivity.class, storeRemote("DVD", "24576", false, "1", "电源", "B1"))
                .findViewById(R.id.power_on).performClick();
        open(InfraredFanActivity.class, storeRemote("Fan", "32768", false, "32769", "电源", "C1"))
                .findViewById(R.id.power).performClick();
        open(InfraredProjectionActivity.class, storeRemote("Beamer", "40960", false, "1", "开机", "D1"))
                .findViewById(R.id.power_on).performClick();
        // Each screen sends its own remote's stored code, in the order the buttons were pressed.
        InfrareCenterWait.codes(gateway, "A1", "A2", "B1", "C1", "D1");

        tv.findViewById(R.id.tv_title).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText("Big TV");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // Loads id 1, as the TV is the first remote stored in this test.
        assertEquals("Big TV", InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().load(1L).getName());
    }

    @Test
    public void screenOfAnUnknownGatewayCloses() {
        DbRemoteController c = storeRemote("TV", "8192", false, "8193", "电源", "A1");
        Intent i = new Intent().putExtra("remoteId", c.getId()).putExtra("infraredId", "GW-NONE");
        // The screen finishes during setup because GW-NONE matches no gateway.
        assertTrue(Robolectric.buildActivity(InfraredControllerActivity.class, i).setup().get().isFinishing());
    }

    @Test
    public void remoteWithoutCodesFetchesThemFromTheLibraryFirst() throws Exception {
        // Stored with no keys.
        DbRemoteController c = storeRemote("Old TV", "8192", false);
        InfraredControllerActivity tv = open(InfraredControllerActivity.class, c);
        // Waits until the six fetched keys are saved and the loading dialog has closed.
        waitMain(() -> InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao()
                .load(c.getId()).getKeyValueBeanList().size() == 6 && !ShadowDialog.getLatestDialog().isShowing());
        // The library was asked for type 8192 with key 8193, the key id the TV's power button uses
        // in the first test.
        assertTrue(library.queries.contains("cmd=key_val&id=8192&row=11&key=8193"));
        tv.findViewById(R.id.power).performClick();
        // Power now sends the code that came from the library.
        InfrareCenterWait.codes(gateway, "010B0203");
    }
}
