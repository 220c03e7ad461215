/*
 * Builds two fixed-size AlertDialogs from layouts. The loading dialog is returned so the caller
 * can dismiss it; PaymentManager hands it to its HTTP callbacks. The info dialog wires its two
 * views to DismissListener and ConfirmDismissListener. Both dialogs are shown, made
 * non-cancelable, and then resized through their window attributes.
 */
package com.tormedex.ddbike.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tormedex.common.util.DensityUtil;
import com.tormedex.ddbike.R;

public class Dialogs {
    public static AlertDialog showLoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView loadingImage = (ImageView) view.findViewById(R.id.iv_dialog_loading);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        // The cast requires the image in dialog_loading to use an AnimationDrawable; start() runs
        // its frames.
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        ad.start();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.icon_loading_background);
        dialog.show();
        // Back and outside touches no longer close it, so only an explicit dismiss() removes it.
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Square window: the height reuses the 125 dp width converted to pixels, truncated to int.
        float dialogWidth = DensityUtil.dpToPx(125, context);
        float dialogHeight = dialogWidth;
        params.width = (int) dialogWidth;
        params.height = (int) dialogHeight;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static void showInfoDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        View knowView = view.findViewById(R.id.tv_dialog_know);
        View noMoreView = view.findViewById(R.id.tv_dialog_no_more);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bt_round_white_13);
        dialog.show();
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // 270 by 160 dp, each converted to pixels and truncated when assigned.
        float dialogWidth = DensityUtil.dpToPx(270, context);
        float dialogHeight = DensityUtil.dpToPx(160, context);
        params.width = (int) dialogWidth;
        params.height = (int) dialogHeight;
        dialog.getWindow().setAttributes(params);

        // "Know" only closes the dialog, so it can appear again; "no more" also stores the
        // preference.
        knowView.setOnClickListener(new DismissListener(dialog));
        noMoreView.setOnClickListener(new ConfirmDismissListener(dialog));
    }
}
