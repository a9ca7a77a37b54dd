/*
 * Shows a QR code for an item passed in through start and lets the user share or save it as a card
 * image. onCreate reads the extras, shows a progress bar and starts QrCodeTask. createQrBitmap,
 * addLogo and addPadding render a code size pixels square, draw a logo over its centre and frame
 * it in white. buildShareCard copies whatever imageView currently draws onto a white card with the
 * item name and a footer. Share and save write that card as a JPEG named from content and version,
 * so both reuse the same file.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.download.util.NetworkUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class QrCodeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Text encoded in the code; together with version it also names the image file.
	 */
	public String content;
	Bitmap qrBitmap;
	int size;// 边长（px）
	/**
	 * Comes from the "_bitmap" extra; addLogo falls back to a drawable when it is null, and
	 * onDestroy drops it.
	 */
	public Bitmap logo;
	private String saveDir = MarketHelper.APP_DIR_PATH + "二维码/";// 保存路径
	private String itemType = "software";
	private String itemId;
	public String itemName = "";
	private TextView titleView;
	private String footerText;// 图片底部提示信息
	private LinearLayout shareButton;
	private LinearLayout saveButton;
	String version;
	Context context;
	ImageView imageView;
	TextView hintView;
	ProgressBar progressBar;

	/**
	 * Uses scaledDensity, so the result follows the user's font scale; for example, 22 at a
	 * scaledDensity of 2.0 gives 44 + 0.5 = 44.5, truncated to 44.
	 */
	private static int dipToPx(Context context, float f) {
		return (int) (context.getResources().getDisplayMetrics().scaledDensity * f + 0.5F);
	}

	/**
	 * 启动
	 */
	public static void start(Context context, String content, String name, Bitmap logo, String itemId, String itemType, String versionName) {
		// Each extra key set here is read back in onCreate.
		Intent intent = new Intent();
		intent.setClass(context, QrCodeActivity.class);
		intent.putExtra("_url", content);
		intent.putExtra("_name", name);
		intent.putExtra("_bitmap", logo);
		intent.putExtra("_id", itemId);
		intent.putExtra("_type", itemType);
		intent.putExtra("_version", versionName);
		context.startActivity(intent);
	}

	/**
	 * 生成保存的或分享的图片
	 */
	private Bitmap buildShareCard() {
		int imageWidth = (int) getResources().getDimension(R.dimen.qrcode_share_card_width);
		// Both sides come from qrcode_share_card_width, so the card is square.
		int imageHeight = (int) getResources().getDimension(R.dimen.qrcode_share_card_width);
		int spacing = (int) getResources().getDimension(R.dimen.qrcode_share_card_spacing);
		Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		Rect rect = new Rect(0, 0, imageWidth, imageHeight);
		canvas.drawRect(rect, paint);
		canvas.save();

		// The drawing cache is a snapshot of what imageView currently draws, so the card shows the
		// displayed code rather than a newly encoded one; if no cache can be built, the card is
		// abandoned and null returned.
		imageView.setDrawingCacheEnabled(true);
		Bitmap qrBitmapCache = imageView.getDrawingCache();
		if (qrBitmapCache == null) {
			return null;
		}
		// The copy is taken before the cache is disabled, because disabling it discards the cache
		// bitmap.
		Bitmap waterMark = Bitmap.createBitmap(qrBitmapCache);
		imageView.setDrawingCacheEnabled(false);

		if (waterMark == null) {
			return null;
		}

		// The code sits spacing pixels from the card's top-left corner.
		canvas.drawBitmap(waterMark, spacing, spacing, paint);

		String itemName = this.itemName;
		Paint titlePaint = new Paint();
		titlePaint.setTextSize(dipToPx(context, 22F));
		titlePaint.setColor(Color.parseColor("#242424"));
		TextPaint textPaint = new TextPaint(titlePaint);
		int fontWidth = (int) Layout.getDesiredWidth(itemName, 0, itemName.length(), textPaint);
		// Centres the text: a 600 px card and a 200 px title give startX 300 - 100 = 200.
		int startX = imageWidth / 2 - fontWidth / 2;
		int spacingHalf = spacing / 2;
		Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
		int fontHeightHalf = (int) (fontMetrics.bottom - fontMetrics.top) / 2;
		// The title baseline sits half a spacing plus half the font height below the top edge.
		canvas.drawText(itemName, startX, spacingHalf + fontHeightHalf, titlePaint);
		titlePaint.setTextSize(dipToPx(context, 16F));
		textPaint.setTextSize(dipToPx(context, 16F));
		int footWidth = (int) Layout.getDesiredWidth(footerText, 0, footerText.length(), textPaint);
		startX = imageWidth / 2 - footWidth / 2;
		titlePaint.setColor(Color.parseColor("#757575"));
		// The footer baseline sits half a spacing above the bottom edge.
		canvas.drawText(footerText, startX, imageHeight - spacingHalf, titlePaint);
		return bitmap;
	}

	/**
	 * 在二维码中央绘制图标
	 */
	Bitmap addLogo(Bitmap bitmap) {
		int maxLogoSize = (int) getResources().getDimension(R.dimen.qrcode_logo_size);
		if (logo == null) {
			logo = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_logo);
		}
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		// Each side is clamped to qrcode_logo_size to compute the offsets; with size 300, a
		// maximum of 60 and an 80 px logo, left is (300 - 60) / 2 = 120.
		int clampedWidth = logoWidth > maxLogoSize ? maxLogoSize : logoWidth;
		int clampedHeight = logoHeight <= maxLogoSize ? logoHeight : maxLogoSize;
		// Draws into the given bitmap, which must be mutable, as createBitmap(width, height,
		// config) results are.
		Canvas canvas = new Canvas(bitmap);
		int left = (size - clampedWidth) / 2;
		int top = (size - clampedHeight) / 2;
		canvas.drawBitmap(logo, left, top, new Paint());
		return bitmap;
	}

	public final Bitmap createQrBitmap() throws WriterException {
		// Empty or null content is encoded as the literal text "null".
		if (TextUtils.isEmpty(content)) {
			content = "null";
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// Level H has the highest error-correction capacity, which leaves room for a logo over the
		// centre; margin 0 drops the quiet zone, and addPadding can supply a white frame.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 0);

		BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];

		// Only dark modules are written, as opaque black; the rest stay 0, which is fully
		// transparent rather than white.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
		// The stride is the matrix width, matching the row-major index y * width + x above.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	public final Bitmap addPadding(Bitmap bitmap, int width, int height) {
		int padding = (int) getResources().getDimension(R.dimen.qrcode_padding);
		Bitmap bitmapWithPadding = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithPadding);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawRect(rect, paint);
		Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The source is scaled into a rectangle inset by padding on every side; width 400 with
		// padding 20 gives 20 to 380.
		rect = new Rect(padding, padding, width - padding, height - padding);
		canvas.drawBitmap(bitmap, rectSrc, rect, paint);

		// The input bitmap is recycled here, so callers must not use it after this call.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}

		return bitmapWithPadding;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qr_code_title_back:// 退出
			finish();
			break;
		case R.id.qr_code_share:// 分享
			String path = null;

			try {
				// The name is the hash of content + "_" + version, so one item and version always
				// map to one file; a negative hash gives a leading minus sign.
				path = saveDir + (content + "_" + version).hashCode() + ".jpg";

				File file = new File(path);
				File parentFile = file.getParentFile();
				if (!parentFile.exists()){
					parentFile.mkdirs();
				}
				
				// An existing file is shared as it is, without rebuilding the card.
				if (!file.exists()) {
					Bitmap bitmap = buildShareCard();
					if (bitmap == null) {
						// A null card leaves path null, so the failure toast below is shown.
						path = null;
					} else {
						FileOutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();

						if (!bitmap.isRecycled())
							bitmap.recycle();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
				break;
			}

			if (path == null) {
				Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
				break;
			}

			String subject = "<" + itemName + ">_安卓应用下载";
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
			try {
				startActivity(Intent.createChooser(intent, getString(R.string.qr_layout_share)));
				break;
			} catch (ActivityNotFoundException error) {
				Toast.makeText(this, getString(R.string.qr_layout_share_not_avilible), Toast.LENGTH_SHORT).show();
				break;
			}
		case R.id.qr_code_save:// 保存
			Bitmap shareCard = buildShareCard();
			if (shareCard == null) {
				break;
			}
			// Same name as the share branch, so an image written by either branch is found by the
			// exists check below.
			path = saveDir + (content + "_" + version).hashCode() + ".jpg";
			if (!NetworkUtils.isSdcardAvailable()) {
				Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_LONG).show();
				break;
			} else if (!NetworkUtils.hasFreeSpace()) {
				Toast.makeText(context, R.string.no_space_sdcard, Toast.LENGTH_LONG).show();
				break;
			}
			File file = new File(path);
			// An existing file counts as saved: only its path is shown.
			if (file.exists()) {
				Toast.makeText(context, "保存路径:" + path, Toast.LENGTH_SHORT).show();
				break;
			}

			File parentFile = file.getParentFile();
			if (!parentFile.exists())
				parentFile.mkdirs();
			
			try {
				FileOutputStream out = new FileOutputStream(file);
				shareCard.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();

				if (!shareCard.isRecycled())
					shareCard.recycle();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			}

			Toast.makeText(context, "保存路径:" + path, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.qr_code);
		this.context = this;
		content = getIntent().getStringExtra("_url");
		itemName = getIntent().getStringExtra("_name");
		logo = (Bitmap) getIntent().getParcelableExtra("_bitmap");
		itemId = getIntent().getStringExtra("_id");
		itemType = getIntent().getStringExtra("_type");
		version = getIntent().getStringExtra("_version");

		imageView = (ImageView) findViewById(R.id.qr_code);
		titleView = (TextView) findViewById(R.id.qr_code_title_text);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		hintView = (TextView) findViewById(R.id.hint);
		saveButton = (LinearLayout) findViewById(R.id.qr_code_save);
		shareButton = (LinearLayout) findViewById(R.id.qr_code_share);
		// The screen opens with only the progress bar visible.
		hintView.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		findViewById(R.id.qr_code_title_back).setOnClickListener(this);
		shareButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnLongClickListener(this);
		saveButton.setOnLongClickListener(this);
		titleView.setText(itemName);
		// The code's side length in pixels, read once from image_size.
		size = (int) getResources().getDimension(R.dimen.image_size);

		footerText = getResources().getString(R.string.qrcode_hit);
		// QrCodeTask is started with an empty argument array.
		new QrCodeTask(this).executeCompat(new Void[0]);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The view is detached before the bitmap is recycled, so it never draws a recycled bitmap.
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			Bitmap temp = ((BitmapDrawable) drawable).getBitmap();
			if (temp != null && !temp.isRecycled()) {
				imageView.setImageDrawable(null);
				temp.recycle();
			}
		}

		logo = null;
	}



	@Override
	public boolean onLongClick(View view) {
		int messageId = 0;
		int xOffset = 0;
		int yOffset = getResources().getDimensionPixelOffset(R.dimen.qrcode_button_toast_offset_y);
		int halfXoffset = getResources().getDimensionPixelOffset(R.dimen.qrcode_button_toast_offset_x) / 2;

		switch (view.getId()) {
		case R.id.qr_code_share:
			messageId = R.string.qr_layout_share_tip;
			// With Gravity.RIGHT the x offset is measured from the right edge; an offset dimension
			// of 40 gives a half of 20, so the share toast sits 60 px and the save toast 20 px
			// from the right.
			xOffset = halfXoffset * 3;
			break;
		case R.id.qr_code_save:
			messageId = R.string.qr_layout_save;
			xOffset = halfXoffset;
			break;
		default:
			break;
		}

		Toast toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
		toast.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
