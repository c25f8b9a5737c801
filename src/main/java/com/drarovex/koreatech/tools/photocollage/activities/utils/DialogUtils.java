package com.drarovex.koreatech.tools.photocollage.activities.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.drarovex.koreatech.tools.photocollage.R;

public class DialogUtils {
    /**
     * The main menu: the Rate, Recommend, Feedback and Privacy rows inside dialogMain; the flag
     * sets whether the dialog can be cancelled.
     */
    public static Dialog createMainDialog(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView; the window accepts no feature requests once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_main);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
