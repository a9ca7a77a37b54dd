/*
 * Shows a wait dialog with a progress layout and a fixed wait message. showLoading builds and
 * shows a new LoadingDialog from the stored context and returns it, so the caller must dismiss the
 * returned dialog rather than the instance it called.
 */
package com.quadanor.market.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanor.market.R;

public final class LoadingDialog extends AlertDialog {
   private Context context;

   public LoadingDialog(Context context) {
      super(context);
      this.context = context;
   }

   public final LoadingDialog showLoading() {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      LoadingDialog dialog = new LoadingDialog(this.context);
      // The dialog is shown before content is added, so its window exists when the layout is
      // attached and the text view is looked up.
      dialog.show();
      // The layout params fill the window width and wrap the content height.
      dialog.addContentView(inflater.inflate(R.layout.progress_dialog_fragment, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(R.id.progress_txt)).setText(R.string.wait_dialog_msg);
      return dialog;
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
