package com.obvomex.ObvoMex.ui.fragment.dialog;

/**
 * Told which button of a ButtonDialogFragment was pressed: action is the tag of the button,
 * dialogTag the dialog's own tag.
 */
public interface IDialogListener {
    void onDialogAction(String action, String dialogTag);
}
