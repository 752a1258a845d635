package com.obvomex.ObvoMex.ui.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.ui.fragment.dialog.ButtonDialogFragment;
import com.obvomex.ObvoMex.ui.fragment.dialog.IDialogListener;
import com.obvomex.ObvoMex.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's screens: message dialogs and a progress dialog while a request runs.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void showDialogWithOneButton(String message, String buttonText, IDialogListener listener, boolean cancelable) {
        new ButtonDialogFragment.Builder(getString(R.string.client_name), message, "ButtonDialogFragment")
                .addButton("ok", buttonText).setCancelable(cancelable).setListener(listener).showDialog(this);
    }

    public void showProgressDialog(int messageId) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, null, getString(messageId), true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showMsgServerError(String message) {
        showDialogWithOneButton(message, getString(R.string.button_ok), null, true);
    }

    /**
     * Shows why a request failed: no connection, or the server's message, the first of a
     * {"message": [...]} or the text of {"message": "..."} or {"errors": "..."}, else the body.
     */
    public void showResponseError(Response response) {
        if (response.hasNoConnection()) {
            showMsgServerError(getString(R.string.warning_msg_no_reception));
            return;
        }
        String msg = response.getHttpStatusMsg();
        try {
            JSONObject body = new JSONObject(msg);
            JSONArray messages = body.optJSONArray("message");
            msg = messages != null ? messages.optString(0) : body.optString("message", body.optString("errors", msg));
        } catch (Exception e) {
            // not JSON: the body is the message
        }
        showMsgServerError(StringUtils.isBlank(msg) ? getString(R.string.warning_msg_undefined_error) : msg);
    }
}
