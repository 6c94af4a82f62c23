/*
 * Shows a page bundled in the app's assets in the WebView from ItemSimpleWebviewActivityBase, with
 * JavaScript, zoom and a wide viewport turned on. InJavaScriptLocalObj is exposed to page scripts
 * as local_obj. A script call to handle(cmd) maps cmd to a NetFeeServiceType and runs that
 * NetFeeService request in an AsyncTask. The returned text, or the message of a
 * UserFrendlyException, is then shown in an alert dialog.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.other.NetFeeService;
import cn.edu.pelravio.utils.AlertUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("JavascriptInterface") public class ItemNetFeeServiceActivity extends ItemSimpleWebviewActivityBase {
	private String titleStr = "资费服务";//title
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		
		// mWebView comes from the base class. These settings are applied before loadUrl, so the
		// first page already uses them.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// The interface is registered before loadUrl, so it is present on the page that loads
		// next.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		setTopTitle(getString(R.string.item_net_fee_serivice_center_text));
		loadUrl("file:///android_asset/netfeeservice/netfeelist.htm");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(titleStr);
		MobclickAgent.onPause(this);
	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void handle(final String cmd) {
			// Page scripts call this on the WebView's bridge thread; the dialogs are made on the UI
			// thread.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				// This re-enters handle on the main thread, where the looper check passes and the
				// work runs once. The bridge call itself returns at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handle(cmd);
					}
				});
				return;
			}
			final ProgressDialog dialog = AlertUtils.ShowSpinStyleProgressDialog(
					ItemNetFeeServiceActivity.this, "Loading", false);

			// cmd must match a NetFeeServiceType constant name exactly. Otherwise valueOf throws
			// IllegalArgumentException, or NullPointerException if cmd is null.
			final NetFeeService.NetFeeServiceType serviceType = NetFeeService.NetFeeServiceType.valueOf(cmd);
			final NetFeeService service = new NetFeeService(
					(SharedApplication) getApplicationContext());
			new AsyncTask<String, Integer, String>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected String doInBackground(String... params) {
					String result;
					try {
						// The blocking request runs on the AsyncTask worker thread. A failure's
						// message becomes the result, so errors reach the same alert as replies.
						result = service.doRequest(serviceType);
					} catch (UserFrendlyException e) {
						e.printStackTrace();
						result = e.getMessage();
					}
					return result;
				}

				@Override
				protected void onProgressUpdate(Integer... progresses) {

				}

				@Override
				protected void onPostExecute(final String result) {
					// Only a non-empty result dismisses the progress dialog and shows the text in
					// an alert.
					if (dialog != null && result.length() > 0) {
						dialog.hide();
						dialog.dismiss();
						AlertDialog adialog = AlertUtils.ShowAlertDialog(
								ItemNetFeeServiceActivity.this, result, true);
						adialog.show();

					}
				}

				@Override
				protected void onCancelled() {
				}
			}.execute("");
		}
	}
}
