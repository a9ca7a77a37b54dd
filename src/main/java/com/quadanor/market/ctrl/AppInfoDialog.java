/*
 * Bottom dialog showing an installed app's icon, name and version, with buttons to toggle ignoring
 * its update, uninstall it, launch it or cancel. The constructor does all the setup: it inflates
 * the layout, anchors the window, fills the labels and, when the app has updateInfo, shows the new
 * version and size. Each handled button reports to the optional AppInfoDialogListener or calls
 * MarketHelper, then dismisses the dialog.
 */
package com.quadanor.market.ctrl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.UpdatePrefs;

public final class AppInfoDialog extends Dialog implements View.OnClickListener {
   InstalledApp app;
   TextView primaryButton;
   Button secondaryButton;
   Button tertiaryButton;
   Button cancelButton;
   Context context;
   /**
    * Defaults that the constructor always overwrites with its arguments.
    */
   String versionName = "1.0";
   String sizeText = "1.0Mb";
   ImageView icon;
   TextView nameText;
   TextView versionText;
   TextView sizeValue;
   TextView newVersionText;

   TextView sizeLabel;
   View layoutA;
   View layoutB;
   AppInfoDialogListener listener;

   public AppInfoDialog(Context context, InstalledApp installedApp, String sizeText, String versionName) {
      super(context, R.style.dialog_theme);
      this.context = context;
      // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
      // the window throws.
      getWindow().requestFeature(1);
      setContentView(R.layout.app_detail_layout);
      this.app = installedApp;
      this.sizeText = sizeText;
      this.versionName = versionName;
      setCanceledOnTouchOutside(true);
      Window window = this.getWindow();
      // 80 is Gravity.BOTTOM and width -1 is MATCH_PARENT, so the dialog spans the full width at
      // the bottom of the screen.
      window.setGravity(80);
      window.setWindowAnimations(R.style.PopupWindowStyle);
      WindowManager.LayoutParams attributes = getWindow().getAttributes();
      attributes.width = -1;
      window.setAttributes(attributes);
      this.layoutA = this.findViewById(R.id.top_layout);
      this.layoutB = this.findViewById(R.id.bottom_layout);
      this.icon = (ImageView)this.findViewById(R.id.app_icon);
      this.nameText = (TextView)this.findViewById(R.id.app_name);
      this.versionText = (TextView)this.findViewById(R.id.first_label);
      this.sizeLabel = (TextView)this.findViewById(R.id.second_label);
      this.primaryButton = (TextView)this.findViewById(R.id.third_label);
      this.secondaryButton = (Button)this.findViewById(R.id.second_label2);
      this.tertiaryButton = (Button)this.findViewById(R.id.third_label2);
      this.sizeValue = (TextView)this.findViewById(R.id.second_value);
      this.newVersionText = (TextView)this.findViewById(R.id.first_value);
      this.cancelButton = (Button)this.findViewById(R.id.cancle_btn);
      // Read early but used only in the updateInfo branch below, where it is non-null.
      AppInfo newInfo = this.app.updateInfo;
      this.primaryButton.setOnClickListener(this);
      this.secondaryButton.setOnClickListener(this);
      this.tertiaryButton.setOnClickListener(this);
      this.cancelButton.setOnClickListener(this);
      // The icon is loaded once and stored on the InstalledApp, so later dialogs for the same
      // object reuse it.
      if(this.app.icon == null) {
         this.app.icon = MarketHelper.getAppIcon(this.context, this.app.packageName);
      }

      this.icon.setImageDrawable(this.app.icon);
      this.nameText.setText("" + this.app.name);
      this.sizeLabel.setText("" + this.sizeText);
      this.versionText.setText("v" + this.app.versionName);
      // The primary label reflects the stored ignore flag; the dialog only reports the tap through
      // onConfirm and never changes the flag itself.
      if(UpdatePrefs.isIgnoredUpdate(this.context, this.app.packageName)) {
         this.primaryButton.setText(R.string.cancel_ignore_update);
      } else {
         this.primaryButton.setText(R.string.ignore_update);
      }

      // Without update info both version and size sections are hidden, and the primary button
      // appears only if the update is already ignored, so it can be un-ignored.
      if(this.app.updateInfo == null) {
         this.layoutA.setVisibility(View.GONE);
         this.layoutB.setVisibility(View.GONE);
         if(UpdatePrefs.isIgnoredUpdate(this.context, this.app.packageName)) {
            this.primaryButton.setVisibility(View.VISIBLE);
         } else {
            this.primaryButton.setVisibility(View.GONE);
         }
      } else {
         this.layoutA.setVisibility(View.VISIBLE);
         this.layoutB.setVisibility(View.VISIBLE);
         this.primaryButton.setVisibility(View.VISIBLE);
         this.newVersionText.setText("v" + newInfo.version);
         this.sizeValue.setText("" + newInfo.size);
      }
   }

   /**
    * Handled buttons fall through to dismiss after their action, while any other id returns early
    * and leaves the dialog open; uninstall and launch run whether or not a listener is set.
    */
   public final void onClick(View view) {
      switch(view.getId()) {
      default:
         return;

      case R.id.third_label:
         if(this.listener != null) {
            this.listener.onConfirm(this.app);
         }
         break;

      case R.id.second_label2:
         if(this.listener != null) {
            AppInfoDialogListener currentListener = this.listener;
            InstalledApp currentApp = this.app;
         }

         MarketHelper.uninstallApp(this.context, this.app.packageName);
         break;

      case R.id.third_label2:
         MarketHelper.launchApp(this.context, this.app.packageName);
         break;

      case R.id.cancle_btn:
         if(this.listener != null) {
            this.listener.onCancel(this.app);
         }
      }

      this.dismiss();
   }

   /**
    * Optional; if no listener is set, confirm and cancel taps only dismiss the dialog.
    */
   public final void setListener(AppInfoDialogListener listener) {
      this.listener = listener;
   }

}
