/*
 * Tests the environment switcher, which tells JS the chosen environment through envswitch events.
 * Setting a list sends its default entry, or else its first. The menu key opens a dialog with one
 * radio row per entry. Tapping a row closes the dialog, sends that id and stores it, and a later
 * start of MainActivity sends the stored id again. The release guard is a setting on the shared
 * instance, so it is reset after every test.
 */
package com.garrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.garrozo.model.EnvComponent;
import com.velvodor.mall.AppTest;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EnvSwitchTest extends AppTest {

    @After
    public void releaseGuard() {
        EnvSwitchConfig.shareInstance().setCanSwitchInRelease(false);
    }

    /**
     * Returns the id of the newest envswitch event. It throws if no event was sent.
     */
    private String lastSwitchId() {
        List<Object> switches = events("envswitch");
        return ((ReadableMap) switches.get(switches.size() - 1)).getString("id");
    }

    /**
     * Only a and b can be marked default; c never is.
     */
    private static List<EnvComponent> list(boolean firstDefault, boolean secondDefault) {
        return Arrays.asList(new EnvComponent("a", "A", firstDefault), new EnvComponent("b", "B", secondDefault),
                new EnvComponent("c", "C", false));
    }

    @Test
    public void settingTheListSendsTheDefaultElseTheFirst() {
        // the app's own list: BuildConfig.env names production
        assertEquals("1", lastSwitchId());
        // With b as the default, b is sent. With no default, the first entry, a, is sent.
        EnvSwitchConfig.shareInstance().setConfigs(list(false, true));
        assertEquals("b", lastSwitchId());
        EnvSwitchConfig.shareInstance().setConfigs(list(false, false));
        assertEquals("a", lastSwitchId());
    }

    @Test
    public void tappingARowStoresItAndTheStoredChoiceWinsOnTheNextStart() {
        EnvSwitchConfig.shareInstance().setCanSwitchInRelease(true);
        // With the release guard lifted, a menu key-up on the activity opens the switch dialog.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.EnvLayout);
        // The app's own list has two rows: "Test" unchecked, and the current environment checked.
        assertEquals(2, rows.getChildCount());
        assertEquals("Test", ((TextView) rows.getChildAt(0).findViewById(R.id.EnvTitle)).getText().toString());
        assertFalse(((RadioButton) rows.getChildAt(0).findViewById(R.id.EnvRadioBtn)).isChecked());
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.EnvRadioBtn)).isChecked());

        // Clicking the first row's radio button closes the dialog and sends id "0".
        rows.getChildAt(0).findViewById(R.id.EnvRadioBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("0", lastSwitchId());

        // A fresh start sends the stored "0" rather than "1" from the build's configured
        // environment.
        Robolectric.buildActivity(com.velvodor.mall.MainActivity.class).setup();
        assertEquals("0", lastSwitchId());
    }

    @Test
    public void aReleaseBuildOrAGoneActivityShowsNoDialog() {
        // The guard is still off here, so no dialog appears.
        EnvSwitchConfig.shareInstance().showSwitchDialog();
        assertNull(ShadowDialog.getLatestDialog());
        EnvSwitchConfig.shareInstance().setCanSwitchInRelease(true);
        // the activity has been collected
        EnvSwitchConfig.shareInstance().initActivity(null);
        EnvSwitchConfig.shareInstance().showSwitchDialog();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
