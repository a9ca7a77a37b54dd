package com.quadanor.market.ctrl;

import android.view.View;

import com.quadanor.market.R;

/**
 * 下载提示框关闭监听
 *
 */
final class DismissClickListener  implements View.OnClickListener {
    final AppGridAdapter2 owner;
    
    DismissClickListener(AppGridAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed for any button; the positive case dismisses it again
        // without a null check.
        if(owner.warningDialog!=null){
            owner.warningDialog.dismiss();
        }
        switch (v.getId()) {
        case R.id.positive: //继续下载           
            owner.warningDialog.dismiss();            
            break;
        }

    }

}
