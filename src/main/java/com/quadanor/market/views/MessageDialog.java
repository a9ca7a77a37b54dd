package com.quadanor.market.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Each show method builds and shows a new dialog from the same layout; the receiver itself is
 * never shown.
 */
public final class MessageDialog extends AlertDialog implements View.OnClickListener {
   private Context context;

   public MessageDialog(Context context) {
      super(context);
      this.context = context;
   }

   /**
    * The same listener goes to both buttons, so it must tell them apart by the clicked view.
    */
   public final MessageDialog showMessage(int titleRes, int messageRes, View.OnClickListener listener) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      MessageDialog dialog = new MessageDialog(this.context);
      // show() must come before addContentView and findViewById, since the dialog's window content
      // is created on show.
      dialog.show();
      dialog.addContentView(inflater.inflate(2130903104, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(2131165462)).setText(titleRes);
      ((TextView)dialog.findViewById(2131165463)).setText(messageRes);
      dialog.findViewById(2131165466).setOnClickListener(listener);
      dialog.findViewById(2131165467).setOnClickListener(listener);
      return dialog;
   }

   public final MessageDialog showConfirm(int titleRes, String message, View.OnClickListener listener, boolean showBoth) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      MessageDialog dialog = new MessageDialog(this.context);
      dialog.show();
      dialog.addContentView(inflater.inflate(2130903104, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(2131165462)).setText(titleRes);
      TextView messageView = (TextView)dialog.findViewById(2131165463);
      TextView primaryButton = (TextView)dialog.findViewById(2131165467);
      TextView secondaryButton = (TextView)dialog.findViewById(2131165466);
      // The primary button is made visible in both branches; only the secondary button and the
      // view with the second id are hidden when showBoth is false.
      if(showBoth) {
         primaryButton.setVisibility(0);
      } else {
         primaryButton.setVisibility(0);
         dialog.findViewById(2131165466).setVisibility(8);
         dialog.findViewById(2131165465).setVisibility(8);
      }

      messageView.setText(message);
      primaryButton.setText(2131427408);
      primaryButton.setOnClickListener(listener);
      // The secondary button still gets the listener even while hidden.
      secondaryButton.setOnClickListener(listener);
      return dialog;
   }

   public final MessageDialog showRetry(View.OnClickListener listener) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      MessageDialog dialog = new MessageDialog(this.context);
      dialog.show();
      dialog.addContentView(inflater.inflate(2130903104, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(2131165462)).setText(2131427513);
      TextView messageView = (TextView)dialog.findViewById(2131165463);
      TextView primaryButton = (TextView)dialog.findViewById(2131165467);
      // The primary button is hidden here, yet its text and listener are still set below.
      primaryButton.setVisibility(8);
      dialog.findViewById(2131165465).setVisibility(8);
      messageView.setText(2131427514);
      dialog.findViewById(2131165466).setOnClickListener(listener);
      primaryButton.setText(2131427392);
      primaryButton.setOnClickListener(listener);
      return dialog;
   }

   public final MessageDialog showLink(String link, View.OnClickListener listener) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      MessageDialog dialog = new MessageDialog(this.context);
      dialog.show();
      dialog.addContentView(inflater.inflate(2130903104, (ViewGroup)null), new ViewGroup.LayoutParams(-1, -2));
      ((TextView)dialog.findViewById(2131165462)).setText(2131427361);
      TextView messageView = (TextView)dialog.findViewById(2131165463);
      TextView primaryButton = (TextView)dialog.findViewById(2131165467);
      if(link.startsWith("http://")) {
         messageView.setTextColor(Color.parseColor("#38a0f3"));
      } else {
         primaryButton.setVisibility(8);
         dialog.findViewById(2131165465).setVisibility(8);
      }

      messageView.setText(link);
      dialog.findViewById(2131165466).setOnClickListener(listener);
      primaryButton.setText(2131427392);
      primaryButton.setOnClickListener(listener);
      return dialog;
   }

   @Override
   public final void onClick(View view) {
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
