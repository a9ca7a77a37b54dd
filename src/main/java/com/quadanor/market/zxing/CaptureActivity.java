/*
 * surfaceCreated needs an open camera: onResume opens one and starts the preview itself if the
 * surface already exists, while a surface that comes later starts it through the callback. Frames
 * arrive one at a time through a one-shot callback that a failed decode re-arms.
 */
package com.quadanor.market.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quadanor.market.QrCodeDownServer;
import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QR scanner: decodes the camera preview frames; the app's own share link starts that app's
 * download, any other text is shown.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	// The share link that QrCodeActivity draws: http://m.appmarket.example/{ruanjian|youxi|zhuti}/{id}.htm
	private static final Pattern SHARE_LINK = Pattern
			.compile("http://m\\.appmarket\\.example/(ruanjian|youxi|zhuti)/([^/]+)\\.htm");

	/**
	 * Opened in onResume and released in onPause; null while paused.
	 */
	Camera camera;
	private TextView resultView;
	private SoundPool soundPool;
	private int beepId;
	/**
	 * Set while the preview surface exists, so onResume can restart the preview on it after a
	 * pause.
	 */
	private boolean hasSurface;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, CaptureActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_main);
		resultView = (TextView) findViewById(R.id.txtResult);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		// One stream is enough for the single beep on each decoded code.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		beepId = soundPool.load(this, R.raw.beep, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setOneShotPreviewCallback(this);
		if (hasSurface) {
			surfaceCreated(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		}
	}

	@Override
	protected void onPause() {
		// Releasing on every pause matches the fresh Camera.open in onResume.
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	// Decodes one NV21 preview frame by its luminance plane; asks for the next frame until a code is read.
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text;
		try {
			// Only the luminance plane, the first width × height bytes of an NV21 frame, is read;
			// e.g. a 640×480 frame uses 307200 bytes.
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			// No code found in this frame: ask for one more frame and wait.
			camera.setOneShotPreviewCallback(this);
			return;
		}
		soundPool.play(beepId, 1, 1, 0, 0, 1);
		Matcher matcher = SHARE_LINK.matcher(text);
		// Text that is not a share link is only shown; the callback is not re-armed, so scanning
		// stops here.
		if (!matcher.matches()) {
			resultView.setText(text);
			return;
		}
		AppInfo app = new AppInfo();
		String kind = matcher.group(1);
		// Path segment to item type: ruanjian gives software, youxi gives game, and the pattern's
		// other choice, zhuti, gives theme.
		app.type = kind.equals("ruanjian") ? "software" : (kind.equals("youxi") ? "game" : "theme");
		app.id = matcher.group(2);
		ArrayList apps = new ArrayList();
		apps.add(app);
		Intent intent = new Intent(this, QrCodeDownServer.class);
		intent.putExtra("_data", apps);
		startService(intent);
		finish();
	}
}
