/*
 * Builds the activity's QR bitmap off the UI thread and shows it. A zxing WriterException or an
 * OutOfMemoryError gives null, and the out-of-memory case also flushes the image cache. On success
 * the raw bitmap is kept in qrBitmap, then padded, given a logo and displayed. On null the hint
 * view appears. The progress bar is hidden in both cases.
 */
package com.quadanor.market.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.quadanor.market.task.BaseAsyncTask;
import com.quadanor.market.util.ImageCacheManager;

public final class QrCodeTask extends BaseAsyncTask {

  final QrCodeActivity activity;

  public QrCodeTask(QrCodeActivity activity) {
    this.activity = activity;
  }

  private Bitmap createQrBitmap() {
    Bitmap bitmap = null;

    try {
      bitmap = this.activity.createQrBitmap();
    } catch (com.google.zxing.WriterException e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageCacheManager cachemanager = ImageCacheManager.getInstance(activity.context);
      cachemanager.flush();
    }

    return bitmap;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return this.createQrBitmap();
  }

  @Override
  protected void onPostExecute(Object result) {
    Bitmap bitmap = (Bitmap) result;
    super.onPostExecute(bitmap);

    this.activity.progressBar.setVisibility(View.GONE);
    if (bitmap != null) {
      this.activity.qrBitmap = bitmap;

      this.activity.imageView.setVisibility(View.VISIBLE);
      // Padding uses the raw bitmap's own width and height.
      final Bitmap paddingQrBitmap = this.activity.addPadding(bitmap,
          bitmap.getWidth(), bitmap.getHeight());
      final Bitmap decorateQrBitmap = this.activity
          .addLogo(paddingQrBitmap);
      this.activity.imageView.setImageBitmap(decorateQrBitmap);
    } else {
      this.activity.hintView.setVisibility(View.VISIBLE);
    }
  }
}
