/*
 * Starts Main, presses back and drives the RatingDialog that appears, reading its views by tag
 * from the dialog window. backToRating must run first in each test, because it sets main and
 * dialog, which view and the assertions use. The star count decides the dialog's path: a store
 * link, a feedback form, or leaving the app.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Back on Main shows the rating dialog, since the exit ad is never ready. */
public class ExitTest extends AppTest {
    private MainActivity main;
    private Dialog dialog;

    /**
     * A stars value of 0 leaves the bar untouched, for the test that only taps the later button.
     */
    private void backToRating(float stars) {
        main = startApp();
        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);
        assertTrue(dialog.isShowing());
        if (stars > 0) {
            this.<RatingBar>view("rating").setRating(stars);
        }
    }

    /**
     * Finds a dialog view by tag; the submit and later buttons are tagged with their label
     * strings.
     */
    private <T extends View> T view(String tag) {
        return dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void highRatingOpensTheStoreLink() {
        backToRating(5);
        // Five stars goes straight to the store page and closes the dialog.
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingMailsTheFeedbackForm() {
        backToRating(2);
        // At 2 stars the feedback box shows. Its text becomes EXTRA_TEXT of the mail intent
        // wrapped in a chooser.
        assertEquals(View.VISIBLE, view("feedback").getVisibility());
        this.<EditText>view("feedback").setText("More frames, please");
        view(main.getString(R.string.submit_btn)).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("More frames, please",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFeedbackIsMarkedAndSendsNothing() {
        backToRating(1);
        // Submitting an empty box sets an error on it, starts nothing and keeps the dialog open.
        view(main.getString(R.string.submit_btn)).performClick();
        assertNotNull(this.<EditText>view("feedback").getError());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void mayBeLaterLeavesTheApp() {
        backToRating(0);
        view(main.getString(R.string.may_be_later)).performClick();
        assertTrue(main.isFinishing());
    }
}
