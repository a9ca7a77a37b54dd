/*
 * Callbacks from AppInfoDialog: onConfirm for the primary button, onCancel for the cancel button.
 */
package com.quadanor.market.ctrl;

import com.quadanor.market.member.InstalledApp;

public interface AppInfoDialogListener {
   public abstract void onCancel(InstalledApp installedapp);

   public abstract void onConfirm(InstalledApp installedapp);
}
