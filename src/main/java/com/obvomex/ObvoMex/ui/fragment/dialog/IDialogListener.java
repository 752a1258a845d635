package com.obvomex.ObvoMex.ui.fragment.dialog;

/**
 * Told which button of a ButtonDialogFragment was pressed: action is the dialog's own tag,
 * dialogTag the tag of the button.
 */
public interface IDialogListener {
    void onDialogAction(String action, String dialogTag);
}
