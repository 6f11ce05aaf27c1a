/*
 * Drives the key-learning screen for a stored remote against the gateway that RemoteTestBase
 * starts, and follows one remote from its first stored key through a learned key, a rename and a
 * delete. Each step reads the most recently shown dialog from Robolectric's record, so the helpers
 * must be called right after the action that opens the dialog. withText clicks menu entries by
 * their label. keys reloads the database row, so the asserts check what the screen saved.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.activity.remote.InfraredStudyActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.bean.KeyValueBean;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;

/**
 * Learned keys. The learn-on command is a blank literal (InfraredDialogs.showStudyDialog
 * sends ""), so the test switches the stand-in gateway's learn mode on as the button would.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRemoteTest extends RemoteTestBase {

    /**
     * Returns whatever dialog Robolectric recorded last, so it must be called after the click that
     * opens the wanted dialog and before any other dialog appears.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Searches the view tree depth-first and returns the first TextView whose text equals the
     * label, or null if none does. Buttons count as well, since they extend TextView.
     * contentEquals lets a styled CharSequence match the plain String.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Loads the row again by id through the DAO, so the result reflects what the screen wrote
     * rather than the object built in storeRemote.
     */
    private List<KeyValueBean> keys(DbRemoteController c) {
        return InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().load(c.getId()).getKeyValueBeanList();
    }

    @Test
    public void learnSendRenameAndDeleteKeys() throws Exception {
        // Stores one key with id "Study:0", name "On" and code "E1". The grid shows that key plus
        // a second cell at position 1, which the click further down uses to start learning, so the
        // count is 2.
        DbRemoteController c = storeRemote("Lamp", "-3", false, "Study:0", "On", "E1");
        InfraredStudyActivity study = Robolectric.buildActivity(InfraredStudyActivity.class,
                new Intent().putExtra("remoteId", c.getId()).putExtra("infraredId", gateway.id)).setup().get();
        GridView grid = study.findViewById(R.id.gv_infrared_study);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the stored key sends its code, and the gateway must then report E1.
        grid.getAdapter().getView(0, null, grid).performClick();
        InfrareCenterWait.codes(gateway, "E1");

        grid.getAdapter().getView(1, null, grid).performClick();
        // The learn-on command is blank, so learn mode is switched on directly, and learn answers
        // with the code F00D. The name dialog opens only after that answer reaches the main
        // thread, which is why waitMain runs the looper until an input field exists.
        gateway.learning = true;
        gateway.learn("F00D");
        waitMain(() -> dialog().getInputEditText() != null);
        dialog().getInputEditText().setText("Off");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // After saving, the row holds two keys with F00D second. The grid grows to 3, and the new
        // key sits at position 1, so tapping it sends F00D after the earlier E1.
        assertEquals(2, keys(c).size());
        assertEquals("F00D", keys(c).get(1).getCode());
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        InfrareCenterWait.codes(gateway, "E1", "F00D");

        // A long press opens a menu dialog. The rename entry is found by its string resource, and
        // clicking it opens a second dialog that takes the new name.
        grid.getAdapter().getView(1, null, grid).performLongClick();
        withText(dialog().getWindow().getDecorView(), study.getString(R.string.base_rename_txt)).performClick();
        dialog().getInputEditText().setText("Dark");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Dark", keys(c).get(1).getName());

        // Deleting the first key ("On") leaves only the renamed key, which moves to index 0.
        grid.getAdapter().getView(0, null, grid).performLongClick();
        withText(dialog().getWindow().getDecorView(), study.getString(R.string.infrared_delete)).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, keys(c).size());
        assertEquals("Dark", keys(c).get(0).getName());
    }
}
