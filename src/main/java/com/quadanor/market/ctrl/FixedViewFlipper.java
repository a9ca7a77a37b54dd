/*
 * ViewFlipper that, on SDK 7 and above, catches an IllegalArgumentException thrown by the
 * superclass onDetachedFromWindow and logs it instead. It stops flipping after detaching, whether
 * or not an exception was thrown; below SDK 7 the superclass is called without a guard.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper 在高版本sdk 关闭持有窗口时 可能会报错
 * 重写 onDetachedFromWindow 解决已知问题
 */
public class FixedViewFlipper extends ViewFlipper {
    public FixedViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT >= 7) {
            try {
                super.onDetachedFromWindow();
            } catch (IllegalArgumentException e) {
                Logger.e("quadanor", "Android project  issue 6191  workaround.");
            } finally {
                // The finally block makes stopFlipping run even when detaching threw.
                super.stopFlipping();
            }
        } else {
            super.onDetachedFromWindow();
        }
    }
}
