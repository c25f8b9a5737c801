/*
 * Opens Main's menu dialog and taps each row in turn, reading the intent that row starts. Each
 * getNextStartedActivity call consumes one intent, so every row must be checked right after it is
 * clicked. The second test checks the store button both when an activity can take its link and
 * when none can.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu's rows and the store button. */
public class MainMenuTest extends AppTest {

    @Test
    public void menuRowsOpenTheirTargets() {
        MainActivity main = startApp();
        main.findViewById(R.id.menu_drawer).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The rate row and the share text both use this link, built from the package name.
        String storeLink = "http://play.google.com/store/apps/details?id=" + main.getPackageName();

        menu.findViewById(R.id.layoutRate).performClick();
        assertEquals(storeLink, shadowOf(main).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.layoutRcm).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        // The share text is the app's message, a blank line, then the store link.
        assertEquals(main.getText(R.string.setting_have_been_use) + "\n\n" + storeLink,
                share.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.layoutFeedBack).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("plain/text", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        menu.findViewById(R.id.layoutPrivacy).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("PRIVACY_POLICY"));

        // Tapping the dialog's root view dismisses the menu.
        menu.findViewById(R.id.dialogMain).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void storeButtonOpensDeveloperPageOrToasts() {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_store).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio",
                shadowOf(main).getNextStartedActivity().getDataString());

        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, so the second tap reaches the button's fallback toast.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.btn_store).performClick();
        assertEquals("Couldn't find PlayStore on this device", ShadowToast.getTextOfLatestToast());
    }
}
