/*
 * Returns the tapped choice to the dialog's caller. The string at the same position in dlg.voices
 * goes into the "voice_string" extra with RESULT_OK, and then the dialog finishes.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ChooseItemClickListener implements AdapterView.OnItemClickListener {

  final ChooseDlg dlg;

  ChooseItemClickListener(ChooseDlg dlg) {
    this.dlg = dlg;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    Intent intent = new Intent();
    intent.putExtra("voice_string", dlg.voices[position]);
    dlg.setResult(Activity.RESULT_OK, intent);
    dlg.finish();
  }

}
