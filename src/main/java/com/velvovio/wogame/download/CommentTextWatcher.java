/*
 * Enforces a 50-character limit on CommentView's comment box. beforeTextChanged keeps the text as
 * it stood. If that text was longer than 50, afterTextChanged shows a short toast and cuts the
 * newest input back out.
 */
package com.velvovio.wogame.download;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class CommentTextWatcher implements TextWatcher {

    final CommentView owner;
    
    private CharSequence lastText;
    
    private int selectionStart;
    
    private int selectionEnd;

    CommentTextWatcher(CommentView commentview) {
        owner = commentview;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        selectionStart = owner.commentEdit.getSelectionStart();
        selectionEnd = owner.commentEdit.getSelectionEnd();
        if(lastText.length() > 50) {
            Toast.makeText(owner.activity, R.string.string_out_of_length, 0).show();
            // Deletes from one before the selection start through the selection end, so with the
            // caret at 52 only index 51 goes.
            editable.delete(selectionStart - 1, selectionEnd);
            int i = selectionStart;
            owner.commentEdit.setText(editable);
            owner.commentEdit.setSelection(i);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        lastText = charsequence;
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
