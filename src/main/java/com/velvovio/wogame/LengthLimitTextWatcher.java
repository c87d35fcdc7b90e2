/*
 * Keeps ClauseActivity's content box at 300 chars or fewer. beforeTextChanged saves the sequence,
 * and afterTextChanged checks its length. When it is over 300, afterTextChanged shows a warning
 * toast, deletes from one char before the cursor through the selection end, and puts the text
 * back.
 */
package com.velvovio.wogame;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 字数控制 限制输入框输中的内容
 * 
 */
final class LengthLimitTextWatcher implements TextWatcher {

    final ClauseActivity activity;
    private int selectionStart;
    private int selectionEnd;
    private CharSequence text;

    LengthLimitTextWatcher(ClauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        if (text.length() > 300) {
            activity.showToast(activity.getString(R.string.string_out_of_length));
            s.delete(selectionStart - 1, selectionEnd);
            // setText replaces the content, so the cursor start saved beforehand is applied again
            // afterward.
            int temp = selectionStart;
            activity.contentEdit.setText(s);
            activity.contentEdit.setSelection(temp);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        text = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }
}
