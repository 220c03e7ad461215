/*
 * Mirrors the typed number into a row of single-character boxes and starts the rent lookup once
 * ten characters are entered. After each edit, every box is given its character or blanked, and
 * the box for the next character is marked selected. At exactly ten characters, a loading dialog
 * is shown and a GET request carrying the number as bikeuuid is sent; BikeInfoCallback receives
 * the result.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.util.Dialogs;
import com.tormedex.ddbike.util.HttpRequests;

class InputNumberTextWatcher implements TextWatcher {

    final InputNumberActivity activity;

    InputNumberTextWatcher(InputNumberActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {//s.toString() 输入的内容
        final String content = s.toString();
        LogUtil.logError("wangwu", content);


        // Every box is refilled from scratch on each edit, so deletions and pastes are handled
        // exactly like single keystrokes.
        for (int i = 0; i < activity.numberTexts.length; i++) {
            if (i < content.length()) {
                activity.numberTexts[i].setText(content.charAt(i) + "");
            } else {
                activity.numberTexts[i].setText("");
            }
            activity.numberTexts[i].setSelected(false);
        }

        // Selection marks the box where the next character goes: empty text selects box 0 and
        // three characters select box 3. At ten characters there is no next box, so the last one
        // (index 9) stays selected, which means numberTexts needs at least ten entries.
        if (TextUtils.isEmpty(content)) {
            activity.numberTexts[0].setSelected(true);
        } else if (content.length() == 10) {
            activity.numberTexts[9].setSelected(true);
        } else {
            activity.numberTexts[content.length()].setSelected(true);
        }

        // The dialog is handed to the callback, which dismisses it on both success and failure.
        if (content.length() == 10) {
            final AlertDialog dialog = Dialogs.showLoadingDialog(activity.context);

            HttpRequests.newGetRequest("https://api.rental.example/app/rent")
                    .addParams("bikeuuid", content)
                    .build()
                    .execute(new BikeInfoCallback(this, dialog));
        }
    }
}
