/*
 * Drives the book search screen opened from the home tab's third shortcut, using HomeTabTest's
 * helpers to build activities, click views and read loaded URLs. A typed keyword goes through the
 * search button. A scanned code takes a longer path: a barcode picture is written to DCIM, the
 * scan button starts the capture activity, and that activity's result is handed back to the search
 * screen, which may then start a search. Each screen test calls AppHost.phone() before its first
 * activity, and the last test calls BarCode2ISBN directly with no screen.
 */
package cn.edu.pelravio.ibtbu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.item.ItemBookSearchActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemBookSearchActivity2;
import cn.edu.pelravio.ibtbu.activity.tab.TabXXGKActivity;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.utils.BarCode2ISBN;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Book search from the home tab's scan shortcut: typed keyword, scanned barcode, ISBN conversion. */
@RunWith(RobolectricTestRunner.class)
public class BookSearchTest {
	/**
	 * Prefix that every expected search URL starts with; the query parameters follow the question
	 * mark.
	 */
	private static final String LIBRARY = "http://203.0.113.10:8080/search?";

	@Test
	public void typedKeywordOpensTheKeywordSearchAndEmptyInputNothing() throws Exception {
		AppHost.phone();
		Activity scan = scanScreen();
		HomeTabTest.shown(scan, "搜索").performClick();
		// With the keyword field still empty, the search button starts no activity at all.
		assertNull(shadowOf(scan).getNextStartedActivity());

		((EditText) scan.findViewById(R.id.et_num)).setText("Java程序");
		HomeTabTest.shown(scan, "搜索").performClick();
		Intent next = shadowOf(scan).getNextStartedActivity();
		assertEquals(ItemBookSearchActivity.class.getName(), next.getComponent().getClassName());
		Activity search = HomeTabTest.start(next);
		// The Chinese keyword reaches the URL percent-encoded as its UTF-8 bytes, followed by the
		// fixed xc and searchtype parameters.
		assertEquals(LIBRARY + "kw=Java%E7%A8%8B%E5%BA%8F&xc=5&searchtype=all", HomeTabTest.url(search, R.id.item_normal2_webView));
	}

	@Test
	public void scannedBarcodeTheLibraryLacksIsSearchedByItsIsbn10AndAFoundCodeAsItIs() throws Exception {
		AppHost.phone();
		Activity scan = scanScreen();
		// An EAN-13 picture of 9787111213826 opens ItemBookSearchActivity2, which searches by the
		// ISBN-10 derived from it rather than by the barcode.
		picture(BarcodeFormat.EAN_13, "9787111213826");
		Activity search = HomeTabTest.start(scanned(scan));
		assertEquals(ItemBookSearchActivity2.class, search.getClass());
		// The search screen's page URL arrives only after main-looper work has run, so it is
		// polled rather than read at once.
		assertEquals(LIBRARY + "isbnstr=7111213823", waitForPage(search));

		// A CODE_128 picture whose text is already an ISBN-10 is searched with that text
		// unchanged, X check digit included.
		picture(BarcodeFormat.CODE_128, "756541008X");
		assertEquals(LIBRARY + "isbnstr=756541008X", waitForPage(HomeTabTest.start(scanned(scan))));
	}

	@Test
	public void scanThatReadsNoTextShowsTheToastAndSearchesNothing() throws Exception {
		AppHost.phone();
		Activity scan = scanScreen();
		// A blank 600×200 frame with no barcode in it, so the scanner reads no text.
		picture(null, null);
		assertNull(scanned(scan));
		// With no text read, the screen shows this toast and scanned() returns null because no
		// search was started.
		assertEquals("扫描获取的数据存在异常，无法进行查询", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void barcodeAndIsbn10ConvertBothWaysWithTheirCheckDigits() {
		// ISBN-10 check for 711121382: 7·10+1·9+1·8+1·7+2·6+1·5+3·4+8·3+2·2 = 151, 151 mod 11 = 8,
		// and 11−8 = 3, giving 7111213823.
		assertEquals("7111213823", BarCode2ISBN.BarCodeToISBN("9787111213826"));
		// Here the weighted sum is 243, 243 mod 11 = 1, and 11−1 = 10 is written as X.
		assertEquals("756541008X", BarCode2ISBN.BarCodeToISBN("9787565410086"));
		// The weighted sum 132 is divisible by 11, so the check digit is 0 rather than 11.
		assertEquals("7111213130", BarCode2ISBN.BarCodeToISBN("9787111213130"));
		// A 12-character barcode and a 13-character barcode ending in X both yield null.
		assertNull(BarCode2ISBN.BarCodeToISBN("978711121382"));
		assertNull(BarCode2ISBN.BarCodeToISBN("978711121382X"));

		// Hyphens are ignored. EAN-13 check for 978711121382 with weights 1,3,1,3…: the sum is 94,
		// 94 mod 10 = 4, and 10−4 = 6.
		assertEquals("9787111213826", BarCode2ISBN.ISBNToBarCode("7-111-21382-3"));
		// The weighted sum 110 ends in 0, so the check digit is 0 rather than 10.
		assertEquals("9787302247050", BarCode2ISBN.ISBNToBarCode("7302247056"));
		assertEquals("9787565410086", BarCode2ISBN.ISBNToBarCode("756541008X"));
		// A 9-digit ISBN is too short to convert and yields null.
		assertNull(BarCode2ISBN.ISBNToBarCode("711121382"));
	}

	/** The book search screen, reached from the home tab's scan shortcut. */
	private static Activity scanScreen() throws Exception {
		TabXXGKActivity home = HomeTabTest.home();
		// Index 2 in HomeTabTest's shortcut table is 扫描找书, which opens ItemScanActivity.
		HomeTabTest.shortcuts(home).get(2).performClick();
		return HomeTabTest.opened(home);
	}

	/** Taps scan, runs the scanner on the picture and hands its result back; the search it starts, if any. */
	private static Intent scanned(Activity scan) {
		HomeTabTest.shown(scan, "扫描条码").performClick();
		// The scan button must start CaptureActivity; building that activity with the same intent
		// lets it read the picture and set its result during setup.
		Intent asked = shadowOf(scan).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), asked.getComponent().getClassName());
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, asked).setup().get();
		// Delivers the capture activity's result code and intent back to the scan screen as its
		// activity result for that request. That is what lets the scan screen decide whether to
		// start a search.
		shadowOf(scan).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		// Either the search intent the result triggered, or null when nothing was started.
		return shadowOf(scan).getNextStartedActivity();
	}

	/** Writes the camera frame the scanner stand-in reads (DCIM/scan.pgm); blank without text. */
	private static void picture(BarcodeFormat format, String text) throws Exception {
		// A set module becomes black (0) and an unset one white (255), so a blank matrix gives an
		// all-white frame.
		BitMatrix m = text == null ? new BitMatrix(600, 200) : new MultiFormatWriter().encode(text, format, 600, 200);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dcim, "scan.pgm"))) {
			// Binary PGM header: the P5 magic, the width and height, then a maximum grey value of
			// 255. After it come one byte per pixel, row by row.
			out.write(("P5\n" + m.getWidth() + " " + m.getHeight() + "\n255\n").getBytes("US-ASCII"));
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					out.write(m.get(x, y) ? 0 : 255);
				}
			}
		}
	}

	private static String waitForPage(Activity search) {
		// Waits until the page URL is no longer null, running the main looper meanwhile, and fails
		// after 10 seconds.
		AppHost.waitFor(() -> HomeTabTest.url(search, R.id.item_normal2_webView) != null, 10000);
		return HomeTabTest.url(search, R.id.item_normal2_webView);
	}
}
