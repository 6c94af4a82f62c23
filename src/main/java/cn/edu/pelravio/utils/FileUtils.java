package cn.edu.pelravio.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the SD card, below its root; counts the bytes written.
 */
public class FileUtils {
	private final String sdPath = Environment.getExternalStorageDirectory() + File.separator;
	private int total = 0;

	public int getTotal() {
		return total;
	}

	public boolean isFileExist(String fileName, String path) {
		return new File(sdPath + path + File.separator + fileName).exists();
	}

	/** Writes input to path/fileName; returns the file, or null when writing failed. */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File dir = new File(sdPath + path);
		dir.mkdirs();
		File file = new File(dir, fileName);
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
				total += n;
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
