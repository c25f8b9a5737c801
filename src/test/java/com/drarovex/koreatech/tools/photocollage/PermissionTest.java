/*
 * Starts Main without the storage and camera permissions, taps a collage button, and answers the
 * permission request by calling onRequestPermissionsResult directly. A denial must end in a toast
 * with nothing started. A grant must start the screen the button leads to, with that button's
 * photo cap.
 */
package com.drarovex.koreatech.tools.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.drarovex.koreatech.tools.photocollage.activities.FreeStyleActivity;
import com.drarovex.koreatech.tools.photocollage.activities.MainActivity;
import com.drarovex.koreatech.tools.photocollage.activities.SelectPhotoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The four collage buttons ask for the missing permissions and go on once they are granted. */
public class PermissionTest extends AppTest {
    /**
     * One entry per requested permission, matching the three in each request.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
            PackageManager.PERMISSION_GRANTED};

    /**
     * Robolectric records a permission request as a started ACTION_REQUEST_PERMISSIONS intent.
     * This consumes that intent before returning the request.
     */
    private ShadowActivity.PermissionsRequest tap(MainActivity main, int button) {
        main.findViewById(button).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        return shadowOf(main).getLastRequestedPermission();
    }

    @Test
    public void denialToasts() {
        MainActivity main = startApp();
        ShadowActivity.PermissionsRequest request = tap(main, R.id.btn_grids);
        assertEquals(3, request.requestedPermissions.length);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.no_permission_txt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void grantResumesTheTappedAction() {
        int[] buttons = {R.id.btn_grids, R.id.btn_templates, R.id.btn_edit, R.id.btn_freestyle};
        // Photo caps for each button, in the order of buttons. -1 is the default passed to
        // getIntExtra, so Free style's intent must carry no cap.
        int[] caps = {10, 3, 1, -1};
        for (int i = 0; i < buttons.length; i++) {
            // Each round revokes the three permissions again, since the previous round granted
            // them.
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            MainActivity main = startApp();
            ShadowActivity.PermissionsRequest request = tap(main, buttons[i]);
            // Grants them in the shadow app as well, so any check made after the result also
            // passes.
            grantPermissions();
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(i == 3 ? FreeStyleActivity.class.getName() : SelectPhotoActivity.class.getName(),
                    started.getComponent().getClassName());
            assertEquals(caps[i], started.getIntExtra(SelectPhotoActivity.HIGHER_PRIORITY_MAX_COUNT, -1));
        }
    }
}
