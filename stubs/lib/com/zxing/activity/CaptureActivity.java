// Stand-in for the camera scanner (a device): instead of a camera frame it decodes the picture
// DCIM/scan.png with zxing and returns its text as the extra "result" ("" when nothing was read).
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = "";
		File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "scan.png");
		Bitmap frame = BitmapFactory.decodeFile(picture.getPath());
		if (frame != null) {
			int[] pixels = new int[frame.getWidth() * frame.getHeight()];
			frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
			try {
				text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText();
			} catch (NotFoundException e) {
				text = "";
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
	}
}
