/*
 * Builds styled alert dialogs from one custom layout with a title, a message and positive and
 * negative buttons. Each show method creates, shows and returns a new MessageDialog from the
 * stored context, fills the layout, and hides buttons or the divider between them as the variant
 * needs. The caller's click listener is attached to the buttons, so it must tell them apart by
 * view; nothing here dismisses the dialog, so the listener or caller has to.
 */
package com.quadanor.market.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanor.market.R;

public final class MessageDialog extends AlertDialog implements View.OnClickListener {
   private Context context;

   public MessageDialog(Context context) {
      super(context);
      this.context = context;
   }

   /**
    * Shows a title and message from string resources with both buttons visible and sharing the
    * listener.
    */
   public final MessageDialog showMessage(int titleRes, int messageRes, View.OnClickListener listener) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      MessageDialog dialog = new MessageDialog(this.context);
      // Shown before the content is added so the window exists when the layout is attached and its
      // views are looked up; the params fill the width and wrap the height.
      dialog.show();
      dialog.addContentView(inflater.inflate(R.layout.custom_alert_dialog_layout, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(R.id.dialog_title)).setText(titleRes);
      ((TextView)dialog.findViewById(R.id.dialog_message)).setText(messageRes);
      dialog.findViewById(R.id.negative).setOnClickListener(listener);
      dialog.findViewById(R.id.positive).setOnClickListener(listener);
      return dialog;
   }

   /**
    * Shows a plain-text message under a title resource; the positive button is always visible and
    * labelled with R.string.positive.
    */
   public final MessageDialog showConfirm(int titleRes, String message, View.OnClickListener listener, boolean showBoth) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      MessageDialog dialog = new MessageDialog(this.context);
      dialog.show();
      dialog.addContentView(inflater.inflate(R.layout.custom_alert_dialog_layout, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(R.id.dialog_title)).setText(titleRes);
      TextView messageView = (TextView)dialog.findViewById(R.id.dialog_message);
      TextView primaryButton = (TextView)dialog.findViewById(R.id.positive);
      TextView secondaryButton = (TextView)dialog.findViewById(R.id.negative);
      // With showBoth false the negative button and the vertical divider become GONE, taking no
      // space and leaving a single button; with true both stay as the layout defines them.
      if(showBoth) {
         primaryButton.setVisibility(View.VISIBLE);
      } else {
         primaryButton.setVisibility(View.VISIBLE);
         dialog.findViewById(R.id.negative).setVisibility(View.GONE);
         dialog.findViewById(R.id.divider_vertical).setVisibility(View.GONE);
      }

      messageView.setText(message);
      primaryButton.setText(R.string.positive);
      primaryButton.setOnClickListener(listener);
      secondaryButton.setOnClickListener(listener);
      return dialog;
   }

   /**
    * Shows the not-enough-storage title and message with only the negative button; the positive
    * button and divider are hidden.
    */
   public final MessageDialog showRetry(View.OnClickListener listener) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      MessageDialog dialog = new MessageDialog(this.context);
      dialog.show();
      dialog.addContentView(inflater.inflate(R.layout.custom_alert_dialog_layout, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(R.id.dialog_title)).setText(R.string.not_enough_storage);
      TextView messageView = (TextView)dialog.findViewById(R.id.dialog_message);
      TextView primaryButton = (TextView)dialog.findViewById(R.id.positive);
      primaryButton.setVisibility(View.GONE);
      dialog.findViewById(R.id.divider_vertical).setVisibility(View.GONE);
      messageView.setText(R.string.not_enough_storage_msg);
      dialog.findViewById(R.id.negative).setOnClickListener(listener);
      // The positive button is still labelled and wired although hidden, so it works if made
      // visible again.
      primaryButton.setText(R.string.launch);
      primaryButton.setOnClickListener(listener);
      return dialog;
   }

   public final MessageDialog showLink(String link, View.OnClickListener listener) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      MessageDialog dialog = new MessageDialog(this.context);
      dialog.show();
      dialog.addContentView(inflater.inflate(R.layout.custom_alert_dialog_layout, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(R.id.dialog_title)).setText(R.string.outside_url);
      TextView messageView = (TextView)dialog.findViewById(R.id.dialog_message);
      TextView primaryButton = (TextView)dialog.findViewById(R.id.positive);
      if(link.startsWith("http://")) {
         messageView.setTextColor(Color.parseColor("#38a0f3"));
      } else {
         primaryButton.setVisibility(View.GONE);
         dialog.findViewById(R.id.divider_vertical).setVisibility(View.GONE);
      }

      messageView.setText(link);
      dialog.findViewById(R.id.negative).setOnClickListener(listener);
      primaryButton.setText(R.string.launch);
      primaryButton.setOnClickListener(listener);
      return dialog;
   }

   /**
    * Empty; dialogs built here route clicks to the listener passed to the show methods instead.
    */
   @Override
   public final void onClick(View view) {
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
