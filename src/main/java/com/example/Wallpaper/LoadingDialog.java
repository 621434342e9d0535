package com.example.Wallpaper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a list loads or a picture is saved.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String title, String message) {
        dismiss();
        dialog = ProgressDialog.show(context, title, message);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
