// Stand-in for the camera scanner (a device): instead of a live preview it decodes one camera frame,
// the luminance picture DCIM/scan.pgm (binary PGM), with zxing, and returns its text as the extra
// "result" ("" when nothing was read).
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = "";
		File frame = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "scan.pgm");
		try (DataInputStream in = new DataInputStream(new FileInputStream(frame))) {
			// header: P5 width height maxval, then one luminance byte per pixel
			int[] head = new int[4];
			for (int i = 0; i < 4; i++) {
				StringBuilder token = new StringBuilder();
				for (int c = in.read(); c != -1 && !Character.isWhitespace(c); c = in.read()) {
					token.append((char) c);
				}
				head[i] = i == 0 ? 0 : Integer.parseInt(token.toString());
			}
			byte[] luminance = new byte[head[1] * head[2]];
			in.readFully(luminance);
			// One frame is decoded once and then the activity finishes, while the library's
			// scanner keeps decoding camera preview frames until one yields a result.
			text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					luminance, head[1], head[2], 0, 0, head[1], head[2], false)))).getText();
		} catch (IOException | NotFoundException e) {
			text = "";
		}
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
	}
}
