/*
 * Closes AppListAdapter4's confirmDialog, when one is set, for a click on any view id. The
 * positive id gets a further dismiss call.
 */
package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.R;

final class DialogDismissListener implements View.OnClickListener
{
  final AppListAdapter4 controller;

  DialogDismissListener(AppListAdapter4 controller){this.controller = controller;}

  @Override
  public final void onClick(View paramView)
  {
    if (this.controller.confirmDialog != null){
    	this.controller.confirmDialog.dismiss();
    }
    switch (paramView.getId())
    {
    default:
      break;
    case R.id.positive:
      this.controller.confirmDialog.dismiss();
    }
  }
}
