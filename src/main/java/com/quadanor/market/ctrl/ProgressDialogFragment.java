/*
 * Progress dialog that cannot be cancelled and shows a message passed to newInstance. The message
 * is stored in the arguments bundle under "info", so it survives fragment recreation, and
 * onCreateView reads it back into the tv_dialog_info text view. The caller must dismiss the
 * fragment itself.
 */
package com.quadanor.market.ctrl;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanor.market.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * 创建带提示信息的进度框
     */
    public static ProgressDialogFragment newInstance(String info) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("info", info);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog gets only its style here; DialogFragment sets the view from onCreateView as
        // the dialog's content.
        Dialog progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        // With setCancelable(false), neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
        return progressDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View progressView = View.inflate(getActivity(), R.layout.layout_progress_dialog, null);
        TextView tv = (TextView) progressView.findViewById(R.id.tv_dialog_info);
        // getArguments is non-null only when the fragment was made through newInstance.
        tv.setText(getArguments().getString("info"));
        return progressView;
    }

}
