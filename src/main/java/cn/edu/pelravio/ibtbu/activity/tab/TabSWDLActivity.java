/*
 * Presents the campus network login tab: it makes sure the shared background service exists, fills
 * the user name and password fields from it, and wires buttons for login, logout, query, password
 * change and a forced-offline form post. onCreate starts the service if needed and only then calls
 * initUI, which every later step relies on, since the buttons and fields are looked up there. Each
 * action first copies the typed credentials into the service through UpdateUserData and shows a
 * shared progress dialog. Its callback then posts the result back through mHandler, which replaces
 * the dialog text and refreshes the online and offline buttons.
 */
package cn.edu.pelravio.ibtbu.activity.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.activity.item.ItemNetFeeServiceActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemSWDLConfiguratorActivity;
import cn.edu.pelravio.ibtbu.net.WifiAdmin;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.ibtbu.service.BTBUNetLogin;
import cn.edu.pelravio.ibtbu.service.BgService;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.IAsyncResponseCallBack;
import cn.edu.pelravio.utils.ResponseMsgUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

/**
 * InflateParams is suppressed because getTop inflates the top bar with a null parent before adding
 * it to tab_top.
 */
@SuppressLint("InflateParams")
public class TabSWDLActivity extends Activity {
	private TextView tv_OPInfo;
	private Button btn_Login;
	private Button btn_Logout;
	private Button btn_Query;
	private Button btn_force_offline;
	private Button btn_modifypsw;
	/**
	 * Page name passed to analytics in onResume and onPause; both use the same value so each page
	 * start is matched by its end.
	 */
	private String titleStr = "上网登录Tab";
	/**
	 * Created on the main thread while the activity is constructed, so runnables that
	 * showExcuteComplete posts here run on the UI thread even if a network callback arrives on
	 * another thread.
	 */
	private Handler mHandler = new Handler();
	private EditText et_UserName;
	private EditText et_PSW;
	/**
	 * One dialog serves for both progress and result; it is created lazily by the first action and
	 * reused afterwards, and showExcuteComplete does nothing while it is still null.
	 */
	private AlertDialog excutingDialog;

	private LinearLayout tab_top;
	private View topView;
	private TextView centerText;
	private TextView leftButton;

	/**
	 * Looks the service up from the application on every call instead of caching it, so each null
	 * check in this class reflects whether the service exists at that moment.
	 */
	private BgService getBackgroundService() {
		return SharedApplication.GetUniqueAppContext().GetBGService();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_swdl_activity);
		PushAgent.getInstance(this).onAppStart();
		getTop();
		// While the service is not running, UI setup is deferred to the runnable given to
		// StartBGService; if the service is still missing when that runs, a toast is shown and the
		// process exits.
		if (getBackgroundService() == null) {
			SharedApplication.GetUniqueAppContext().StartBGService(new Runnable() {
				@Override
				public void run() {
					if (getBackgroundService() != null) {
						initUI();
					} else {
						AlertUtils.ToastAlert(SharedApplication.GetUniqueAppContext(), "Fital Error.Can not start Service!");
						System.exit(0);
					}
				}
			});
		} else {
			initUI();
		}
		// setTop only needs the views found by getTop, so it runs at once even while initUI is
		// still pending.
		setTop();
		this.checkWifi();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(titleStr); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Running initUI on every resume reloads the credentials from the service and refreshes
		// the online state; it is skipped while the service is absent, leaving setup to the
		// onCreate callback.
		if (getBackgroundService() != null) {
			this.initUI();
		}
	}

	/**
	 * Prompts only when Wi-Fi is off: confirming turns it on through WifiAdmin, while cancelling
	 * or touching outside just closes the dialog with no further check.
	 */
	private void checkWifi() {
		final WifiAdmin wifiadmin = new WifiAdmin(this);
		if (!wifiadmin.isWifiEnabled()) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.title_checkwifidisabled)
					.setPositiveButton(R.string.btn_confirm_openwifi, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							wifiadmin.openWifi();
						}
					}).setNegativeButton(R.string.btn_cancel_openwifi, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back handling goes to the parent activity; this assumes the activity is embedded, since
		// getParent() returns null otherwise.
		getParent().onBackPressed();
	}

	/**
	 * The inflated bar must be added to tab_top before the lookups below, because the center text
	 * and left button live inside it and could not be found otherwise.
	 */
	private void getTop() {
		tab_top = (LinearLayout) findViewById(R.id.tab_swdl_top_layout);
		// 用 LayoutInflater 加载顶部栏视图
		topView = getLayoutInflater().inflate(R.layout.tab_top, null);
		// 将顶部栏视图添加到 tab_top 中
		tab_top.addView(topView);
		centerText = (TextView) findViewById(R.id.tab_top_center);
		leftButton = (TextView) findViewById(R.id.tab_top_left_btt);

	}

	private void setTop() {
		centerText.setText(R.string.tab_swdl_center_text);
		leftButton.setVisibility(View.VISIBLE); // 设置可见
		// The left button of the shared top bar is made visible here and opens
		// ItemNetFeeServiceActivity.
		leftButton.setText(R.string.tab_swdl_left_zffw);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TabSWDLActivity.this.startActivity((new Intent(TabSWDLActivity.this, ItemNetFeeServiceActivity.class)));
			}

		});
	}

	/**
	 * Called from onCreate and from every onResume. Each call asks the service to FetchUserData
	 * and overwrites both text fields with the stored values, discarding unsaved edits. It then
	 * sets the click listeners again and ends with updateOnlinePrompt. The service must be
	 * non-null on entry, since the first line dereferences it.
	 */
	public void initUI() {
		getBackgroundService().FetchUserData();

		btn_Login = (Button) findViewById(R.id.btn_Login);
		btn_Logout = (Button) findViewById(R.id.btn_Logout);
		btn_Query = (Button) findViewById(R.id.btn_Query);
		btn_force_offline = (Button) findViewById(R.id.btn_force_offline);
		btn_modifypsw = (Button) findViewById(R.id.btn_modifypsw);
		tv_OPInfo = (TextView) findViewById(R.id.tv_OPInfo);
		et_UserName = (EditText) findViewById(R.id.et_UserName);
		et_PSW = (EditText) findViewById(R.id.et_psw);

		et_UserName.setText(getBackgroundService().getUserName());
		et_PSW.setText(getBackgroundService().getUserPSW());

		btn_Login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFillUidAndPSW()) {
					return;
				}
				// The UserHelper setYiJianDengLu flag is cleared only for a login started from
				// this button; logout and query leave it untouched.
				UserHelper.setYiJianDengLu(false);
				showExcuting();
				// Saving the typed credentials first means the service holds what is on screen
				// when the request starts.
				UpdateUserData();
				if (getBackgroundService() != null) {
					// Success and failure are handled alike: the returned text becomes the dialog
					// message, with the status-bar flag true for login and logout and false for
					// query.
					BTBUNetLogin.login(false, new IAsyncResponseCallBack() {
						@Override
						public void onSuccess(int mid, String otherData) {
							showExcuteComplete(otherData, true);
						}

						@Override
						public void onFail(int mid, String otherData) {
							showExcuteComplete(otherData, true);
						}

					});
				}
			}
		});

		btn_Logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFillUidAndPSW()) {
					return;
				}
				showExcuting();
				UpdateUserData();
				if (getBackgroundService() != null) {
					BTBUNetLogin.logout(false, new IAsyncResponseCallBack() {
						@Override
						public void onSuccess(int mid, String otherData) {
							showExcuteComplete(otherData, true);
						}

						@Override
						public void onFail(int mid, String otherData) {
							showExcuteComplete(otherData, true);
						}

					});
				}
			}
		});

		btn_Query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFillUidAndPSW()) {
					return;
				}
				showExcuting();
				UpdateUserData();
				if (getBackgroundService() != null) {
					BTBUNetLogin.query(false, new IAsyncResponseCallBack() {
						@Override
						public void onSuccess(int mid, String otherData) {
							showExcuteComplete(otherData, false);
						}

						@Override
						public void onFail(int mid, String otherData) {
							showExcuteComplete(otherData, false);
						}

					});
				}
			}
		});

		btn_force_offline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFillUidAndPSW()) {
					return;
				}
				showExcuting();
				UpdateUserData();

				// Unlike the other actions, this one posts the form directly instead of going
				// through BTBUNetLogin, using a new client with the proxy settings applied by
				// HttpClientHelper.
				AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
				HttpClientHelper.useProxySetting((DefaultHttpClient) asyncHttpClient.getHttpClient());
				RequestParams params = new RequestParams();
				// If the service is gone, the credential fields are left out of the form while the
				// fixed fields are still sent.
				if (getBackgroundService() != null) {
					params.add("textfield", getBackgroundService().getUserName());
					params.add("textfield2", getBackgroundService().getUserPSW());
				}
				params.add("nacgicmd", "9");
				params.add("radio", "1");
				params.add("jsidx", "1");

				asyncHttpClient.post("https://portal.example/cgi-bin/nacgi.cgi", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null && TabSWDLActivity.this != null) {
							try {
								// The page is decoded as GB2312; the UnsupportedEncodingException
								// that this constructor declares is caught below together with
								// parsing errors.
								String response = new String(responseBody, "gb2312");

								// 截取结果页面中提示信息所在单元格的内容
								String startTag = "<td width=\"90%\" height=\"388\" class=\"STYLE11\" align=\"center\">";

								String endTag = "</td>";
								// Only the text of the cell that begins with startTag is shown,
								// and a page without that cell counts as a failure. For example,
								// startTag followed by A<br>B</td> puts A and B on two lines in
								// the dialog.
								int tagIndex = response.indexOf(startTag);
								if (tagIndex < 0) {
									showExcuteComplete("执行失败", false);
									return;
								}
								int startIndex = tagIndex + startTag.length();

								// The end tag is searched only in the text after the start tag, so
								// the first </td> after the cell opening is used, and the offset
								// is then shifted back into the full string.
								int endIndex = startIndex + response.substring(startIndex).indexOf(endTag);
								String realResponse = response.substring(startIndex, endIndex).replace("<br>", "\n");

								showExcuteComplete(realResponse, false);
							} catch (Exception e) {
								e.printStackTrace();
								MobclickAgent.reportError(TabSWDLActivity.this, e);
								showExcuteComplete("执行失败", false);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// The generic failure goes to the dialog first; any body the server
						// returned is also shown, decoded as GB2312, in a toast.
						showExcuteComplete("执行失败", false);
						if (responseBody != null && TabSWDLActivity.this != null) {
							String response = new String(responseBody, Charset.forName("gb2312"));
							Toast.makeText(TabSWDLActivity.this, response, Toast.LENGTH_SHORT).show();
						}
					}

				});
			}
		});

		// Runs after the lookups above because it toggles those buttons and the status text.
		updateOnlinePrompt();

	}

	/**
	 * Works as a two-step toggle. The first press reveals the new-password panel and hides the
	 * normal action buttons. The next press checks that both fields are filled and equal, then
	 * submits through BTBUNetLogin.modifyPsw.
	 */
	public void btn_modifypsw_click(View v) {
		LinearLayout pl_mpsw = (LinearLayout) findViewById(R.id.pl_modifypsw);
		LinearLayout pl_opbtns = (LinearLayout) findViewById(R.id.pl_opbtns);
		Button cancelbtn = (Button) findViewById(R.id.btn_cancelmodifypsw);
		final EditText et_newpsw = (EditText) findViewById(R.id.et_newpsw);
		EditText et_retypepsw = (EditText) findViewById(R.id.et_retypepsw);
		if (pl_mpsw.getVisibility() == View.GONE) {
			pl_mpsw.setVisibility(View.VISIBLE);
			cancelbtn.setVisibility(View.VISIBLE);
			pl_opbtns.setVisibility(View.GONE);
		} else {
			if (et_newpsw.getText().length() == 0 || et_retypepsw.getText().length() == 0) {
				AlertUtils.ToastAlert(this, R.string.alert_pleasefillnewpsw);
			} else {
				if (!et_newpsw.getText().toString().equals(et_retypepsw.getText().toString())) {
					AlertUtils.ToastAlert(TabSWDLActivity.this, R.string.alert_pswnotagreed);
				} else {
					// 提交修改
					if (getBackgroundService() != null) {

						showExcuting();
						// The current credentials are saved first, so the request runs with what
						// is typed on screen.
						UpdateUserData();
						BTBUNetLogin.modifyPsw(false, et_newpsw.getText().toString(), new IAsyncResponseCallBack() {

							@Override
							public void onSuccess(int mid, String otherData) {
								// The new password is copied into the login field before
								// btn_cancelmodifypsw_click empties et_newpsw, so this order must
								// be kept.
								TabSWDLActivity.this.et_PSW.setText(et_newpsw.getText());
								showExcuteComplete(
										TabSWDLActivity.this.getString(R.string.alert_pswmodifysuccess),
										false);
								TabSWDLActivity.this.btn_cancelmodifypsw_click(null);
							}

							@Override
							public void onFail(int mid, String otherData) {
								showExcuteComplete(otherData,false);
							}

						});

					}
				}

			}
		}
	}

	/**
	 * Restores the normal layout: it hides the password panel and the cancel button, shows the
	 * action buttons and empties both new-password fields. The View argument is never read, so
	 * null may be passed.
	 */
	public void btn_cancelmodifypsw_click(View v) {
		LinearLayout pl_mpsw = (LinearLayout) findViewById(R.id.pl_modifypsw);
		LinearLayout pl_opbtns = (LinearLayout) findViewById(R.id.pl_opbtns);
		Button cancelbtn = (Button) findViewById(R.id.btn_cancelmodifypsw);
		EditText et_newpsw = (EditText) findViewById(R.id.et_newpsw);
		EditText et_retypepsw = (EditText) findViewById(R.id.et_retypepsw);
		pl_mpsw.setVisibility(View.GONE);
		cancelbtn.setVisibility(View.GONE);
		pl_opbtns.setVisibility(View.VISIBLE);
		et_newpsw.setText("");
		et_retypepsw.setText("");
	}

	/**
	 * Returns true, after a toast, when either field is empty; because only the length is checked,
	 * a field holding just spaces counts as filled.
	 */
	private boolean isNotFillUidAndPSW() {
		boolean is = !(et_UserName.getText().length() > 0 && et_PSW.getText().length() > 0);
		if (is) {
			AlertUtils.ToastAlert(this, R.string.alert_please_fill_userinfo);
		}
		return is;
	}

	/**
	 * Picks the button set from the service's login flag: online shows only logout, while offline
	 * shows login, query, force-offline and password change. When the service is missing only the
	 * status text changes and the buttons stay as they were. The views must already have been
	 * looked up by initUI.
	 */
	void updateOnlinePrompt() {
		if (getBackgroundService() != null) {

			if (getBackgroundService().getIsLogin()) {
				tv_OPInfo.setText(R.string.tv_swdl_online);
				btn_Login.setEnabled(false);
				btn_Logout.setEnabled(true);
				btn_Query.setEnabled(false);
				btn_Login.setVisibility(View.GONE);
				btn_Logout.setVisibility(View.VISIBLE);
				btn_Query.setVisibility(View.GONE);
				btn_force_offline.setVisibility(View.GONE);
				btn_modifypsw.setVisibility(View.GONE);
			} else {
				tv_OPInfo.setText(R.string.tv_swdl_offline);
				btn_Login.setEnabled(true);
				btn_Logout.setEnabled(false);
				btn_Query.setEnabled(true);

				btn_Login.setVisibility(View.VISIBLE);
				btn_Logout.setVisibility(View.GONE);
				btn_Query.setVisibility(View.VISIBLE);
				btn_force_offline.setVisibility(View.VISIBLE);
				btn_modifypsw.setVisibility(View.VISIBLE);
			}
		} else {
			tv_OPInfo.setText(R.string.tv_swdl_servicefail);
		}
	}

	/**
	 * May be called from any thread, since the work is posted to mHandler. The service is checked
	 * again inside the runnable because it can be gone by the time the post runs. An empty message
	 * becomes a generic failure text, and a notification the service is showing is cancelled
	 * before the result appears.
	 */
	void showExcuteComplete(final String msg, final boolean isNotifyStatusBar) {
		if (getBackgroundService() == null) {
			return;
		}
		Runnable r = new Runnable() {

			@Override
			public void run() {

				// 对话框或后台服务已不存在时不再提示
				if (excutingDialog == null || getBackgroundService() == null) {
					return;
				}
				String s = TextUtils.isEmpty(msg) ? "操作失败" : msg;
				updateOnlinePrompt();
				if (getBackgroundService().IsShowingNotification) {
					getBackgroundService().CancelNotification();
				}
				excutingDialog.setMessage(ResponseMsgUtils.GetCleanMsg(s));
				excutingDialog.setCanceledOnTouchOutside(true);
				excutingDialog.show();
			}
		};
		mHandler.post(r);
	}

	/**
	 * Creates the dialog on first use with outside touches disabled; later calls reset the waiting
	 * text and show it again. The outside-touch setting left by showExcuteComplete carries over
	 * when the dialog is reused.
	 */
	private void showExcuting() {
		if (excutingDialog == null) {
			AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this);
			alertDialogbuilder.setInverseBackgroundForced(true);// 强制使用反色背景
			alertDialogbuilder.setMessage(getText(R.string.tv_swdl_request_excuting));
			alertDialogbuilder.setCancelable(true);
			excutingDialog = alertDialogbuilder.create();

			excutingDialog.setCanceledOnTouchOutside(false);
			excutingDialog.show();

		} else {
			excutingDialog.setMessage(getText(R.string.tv_swdl_request_excuting));
			excutingDialog.show();
		}
	}

	/**
	 * Copies both fields into the service as typed, empty strings included; nothing is stored
	 * while the service is absent.
	 */
	public void UpdateUserData() {
		if (getBackgroundService() != null) {
			getBackgroundService().setUserName(et_UserName.getText().toString());
			getBackgroundService().setUserPSW(et_PSW.getText().toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Group, item ID and order are all 0, and onOptionsItemSelected matches this ID to open
		// ItemSWDLConfiguratorActivity.
		menu.add(0, 0, 0, R.string.item_swdl_text_config);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// 等于第一个菜单项ID（这里设置的ID总是为0）
		if (item.getItemId() == 0) {
			Intent itCfg = new Intent(this, ItemSWDLConfiguratorActivity.class);
			this.startActivity(itCfg);
		}
		// Every item is reported as handled, including IDs other than 0.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page and session timing begun in onResume, using the same titleStr.
		MobclickAgent.onPageEnd(titleStr); // 结束页面统计
		MobclickAgent.onPause(this);
	}
}
