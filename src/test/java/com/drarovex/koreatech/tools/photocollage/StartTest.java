/*
 * Starts the app and checks that both ad views are gone and that nothing else was started. It then
 * prints the text of every visible TextView on Main's screen.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;

import org.junit.Test;

/** The start: the launcher (Splash) opens MainActivity after 4.5 s, with no ad shown. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainAfterItsDelay() {
        MainActivity main = startApp();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cardviewFbAds).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        StringBuilder screen = new StringBuilder("Reached " + main.getClass().getSimpleName() + ":");
        describe(main.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Walks the view tree depth first, appending each visible TextView's text in brackets. A view
     * that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void describe(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            screen.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
