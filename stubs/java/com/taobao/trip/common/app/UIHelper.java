/*
 * Shows toasts and one progress dialog per helper, made on first show and reused; dismissing
 * before any show does nothing.
 */
package com.taobao.trip.common.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Stand-in for the host app's UI helper: real toasts and a real progress dialog.
 */
public class UIHelper {

    private final Activity activity;
    private ProgressDialog progressDialog;

    public UIHelper(Activity activity) {
        this.activity = activity;
    }

    public static void toast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public void toast(String message, int duration) {
        toast(activity, message, duration);
    }

    public void showProgressDialog(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
