/*
 * Forwards progress and message dialogs to the host activity, so a fragment and its screen share
 * one progress dialog and one way of reporting errors. requireActivity throws when the fragment is
 * not attached, and the cast requires the host to be a BaseActivity.
 */
package com.obvomex.ObvoMex.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.ui.activity.BaseActivity;

/**
 * A part of a BaseActivity's screen; its dialogs are the host's.
 */
public class BaseFragment extends Fragment {

    private BaseActivity host() {
        return (BaseActivity) requireActivity();
    }

    public Context getApplicationContext() {
        return requireActivity().getApplicationContext();
    }

    public void showProgressDialog(int messageId) {
        host().showProgressDialog(messageId);
    }

    public void dismissProgressDialog() {
        host().dismissProgressDialog();
    }

    public void showResponseError(Response response) {
        host().showResponseError(response);
    }

    public void showWarningDialog(int messageId) {
        host().showMsgServerError(getString(messageId));
    }
}
