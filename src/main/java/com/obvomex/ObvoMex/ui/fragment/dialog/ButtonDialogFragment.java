/*
 * Builder creates the fragment at once and writes the title, message and buttons straight into its
 * fields; showDialog adds it to the activity under the given tag. onCreateDialog then turns each
 * stored button into an AlertDialog button. A click on that button passes the button's tag and the
 * fragment's tag to the listener.
 */
package com.obvomex.ObvoMex.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A message dialog with up to three buttons, each with a tag that the listener receives when it
 * is pressed. The first button added is the positive one, then the negative, then the neutral.
 */
public class ButtonDialogFragment extends DialogFragment {
    private String title;
    private String message;
    /**
     * buttonTags and buttonTexts are parallel lists: addButton appends to both, so index i of each
     * describes the same button.
     */
    private final List<String> buttonTags = new ArrayList<>();
    private final List<String> buttonTexts = new ArrayList<>();
    private IDialogListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(message);
        for (int i = 0; i < buttonTags.size(); i++) {
            final String buttonTag = buttonTags.get(i);
            // With no listener, a press only closes the dialog, which AlertDialog does for each of
            // these buttons.
            DialogInterface.OnClickListener onClick = (dialog, which) -> {
                if (listener != null) {
                    listener.onDialogAction(buttonTag, getTag());
                }
            };
            // Index 0 is positive, 1 is negative and every later index is neutral, so a fourth
            // button would take the single neutral slot from the third.
            if (i == 0) {
                builder.setPositiveButton(buttonTexts.get(i), onClick);
            } else if (i == 1) {
                builder.setNegativeButton(buttonTexts.get(i), onClick);
            } else {
                builder.setNeutralButton(buttonTexts.get(i), onClick);
            }
        }
        return builder.create();
    }

    public static class Builder {
        private final ButtonDialogFragment fragment = new ButtonDialogFragment();
        private final String tag;

        public Builder(String title, String message, String tag) {
            fragment.title = title;
            fragment.message = message;
            this.tag = tag;
        }

        public Builder addButton(String buttonTag, String text) {
            fragment.buttonTags.add(buttonTag);
            fragment.buttonTexts.add(text);
            return this;
        }

        public Builder setListener(IDialogListener listener) {
            fragment.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            fragment.setCancelable(cancelable);
            return this;
        }

        public void showDialog(FragmentActivity activity) {
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where commit would throw.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
    }
}
