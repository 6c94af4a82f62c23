/*
 * Shows a login form with an image loaded from yzm_url, checks the entered fields, saves them in
 * SharedApplication and runs EduQueryHelper.Login off the main thread. renewYzm starts the image
 * fetch in getYzm, and getYzm passes the decoded Bitmap to showYzm on the main thread through
 * handler. The volatile counter renewwait is shared by the tap listener, renewYzm and getYzm, and
 * it limits how often the image can be fetched again. Any edit to the three fields clears the
 * stored cookies. After a successful login, the result dialog's button sets RESULT_OK and closes
 * the screen.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pelravio.exceptions.UserFrendlyException;
import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.SharedApplication;
import cn.edu.pelravio.ibtbu.helper.teaching.EduQueryHelper;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Login screen for the teaching query. It fetches a captcha image from yzm_url, and on success
 * returns RESULT_OK to the caller and closes.
 */
@SuppressLint("InflateParams")
public class ItemLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Read only by getYzm.
     */
    private static final String yzm_url="http://edu-portal.example/verifycode.servlet";

    private String titleStr = "教务查询登陆";// title
    private TextView centerText;
    private Button leftButton;
    private LinearLayout tab_top;
    private View topView;

    /**
     * Set on the getYzm thread and shown by showYzm, which is posted only after the assignment.
     * BitmapFactory returns null for bytes it cannot decode, and showYzm then clears the
     * ImageView.
     */
    private Bitmap img_yanzhengma;
    private EditText et_Yanzhengma = null;
    private ImageView iv_Yanzhengma = null;

    EduQueryHelper eduQueryHelper;
    ProgressDialog processDialog;
    SyncLogin mSyncLogin;

    /**
     * Milliseconds left before another fetch may start. renewYzm counts it down in 100 ms steps, a
     * tap refetches only once it is under 100, and a failed fetch raises it to 3000.
     */
    volatile int renewwait = 0;
    final private Handler handler= new Handler();
    final private Runnable showYzm = new Runnable() {
        @Override
        public void run() {
            iv_Yanzhengma.setImageBitmap(img_yanzhengma);
        }
    };

    /**
     * Runs on its own thread so that the network read and the decoding stay off the main thread.
     * Any exception, including one from a null or unreadable response, lands in the catch.
     */
    final private Runnable getYzm = new Runnable() {
        @Override
        public void run() {
            try {
                byte[] img = HttpClientHelper.getImage(yzm_url);
                img_yanzhengma = BitmapFactory.decodeByteArray(img, 0, img.length);
                handler.post(showYzm);
            } catch (Exception e) {
                e.printStackTrace();
                // A Toast needs a Looper on the calling thread, so it is shown through handler,
                // on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ItemLoginActivity.this, getString(R.string.yanzhengmashibai), Toast.LENGTH_LONG).show();
                    }
                });
                // The countdown thread started by renewYzm keeps decrementing whatever value it
                // finds. Overwriting the remaining window with 3000 therefore blocks taps for
                // about 3 s (30 steps of 100 ms) after a failure.
                renewwait = 3000;
            }
        }
    };

    /**
     * The lock covers only starting the thread; all waiting happens on the new thread. That thread
     * first waits out any time still in renewwait, then starts getYzm and holds renewwait at 1500.
     * Counting 1500 down to 0 takes 15 steps, so taps within about 1.5 s of a fetch starting are
     * ignored.
     */
    private synchronized void renewYzm() {
        new Thread() {
            @Override
            public void run() {
                try {
                    while (renewwait > 0) {
                        sleep(100);
                        renewwait -= 100;
                    }
                    new Thread(getYzm).start();
                    renewwait = 1500;
                    while (renewwait > 0) {
                        sleep(100);
                        renewwait -= 100;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_login_activity);
        PushAgent.getInstance(this).onAppStart();
        getTop();
        setTop();
        findViewById(R.id.btn_querygoals).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        final EditText et_UserName = (EditText) findViewById(R.id.et_UserName);
        final EditText et_PSW = (EditText) findViewById(R.id.et_psw);
        et_Yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);

        // 初始化验证码
        iv_Yanzhengma = (ImageView) findViewById(R.id.iv_yanzhengma);
        iv_Yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value under 100 means the last countdown has finished its final step. A tap
                // made while a countdown is running does nothing.
                if (renewwait < 100) {
                    renewYzm();
                }
            }
        });
        renewYzm();

        // 显示保存过的用户名密码
        final SharedApplication app = (SharedApplication) getApplicationContext();
        // These are the values stored by SaveJWCXUserInfo on an earlier submit.
        et_UserName.setText(app.GetJWCXUid());
        et_PSW.setText(app.GetJWCXPsw());

        TextWatcher textwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // 如果用户名、密码或验证码中的任意一个发生变化，则清空cookies
                app.SetJWCXCookies(null);
            }
        };

        // The watcher is attached after the prefill above, so filling in the saved values does not
        // clear the cookies. Only a user edit does.
        et_UserName.addTextChangedListener(textwatcher);
        et_PSW.addTextChangedListener(textwatcher);
        et_Yanzhengma.addTextChangedListener(textwatcher);
    }

    private void getTop() {
        tab_top = (LinearLayout) findViewById(R.id.item_normal_top_layout);
        topView = getLayoutInflater().inflate(R.layout.item_top, null);
        tab_top.addView(topView);
        centerText = (TextView) findViewById(R.id.item_top_center);
        leftButton = (Button) findViewById(R.id.item_top_left);
    }

    private void setTop() {
        String title = "登陆";
        centerText.setText(title);
        if (title.length() >= 9)
            centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel)
            finish();
        else {
            final EditText et_UserName = (EditText) findViewById(R.id.et_UserName);
            final EditText et_PSW = (EditText) findViewById(R.id.et_psw);
            String uid = et_UserName.getText().toString();
            String psw = et_PSW.getText().toString();
            String yanzm = this.et_Yanzhengma.getText().toString();

            /*验证密码并保存密码*/
            if (uid.length()!=11 && (yanzm == null || yanzm.length()==0)) {
                // Reached when uid is not exactly 11 characters and this field is empty. An
                // 11-character uid may go on with the field left empty.
                AlertUtils.ToastAlert(this, getString(R.string.alert_jwcx_fill_yanzm));
            } else if (uid == null || (uid.length() < 10 || uid.length() > 11)) {
                // Accepts only 10 or 11 characters. For example, a 9-character uid that came with
                // a filled field stops here.
                AlertUtils.ToastAlert(this, getString(R.string.alert_jwcx_fill_username));
            } else if (psw == null || psw.length() == 0) {
                AlertUtils.ToastAlert(this, getString(R.string.alert_jwcx_fill_psw));
            } else {
                SharedApplication app = (SharedApplication) getApplicationContext();
                // The values are saved before the network check, so they persist even when no
                // login is attempted.
                app.SaveJWCXUserInfo(uid, psw, yanzm);

                app.SaveJWCXType(EduQueryHelper.EduQueryType.GOALS);
                // When offline, only the alert is shown and login is not started.
                if (!CommonUtils.checkWangLuo(this))
                    AlertUtils.ShowAlertDialog(this, R.string.wenxintishi_str, R.string.wlts_jwcx_str, false);
                else {
                    login();
                }
            }

        }
    }

    /**
     * SyncLogin reads eduQueryHelper and processDialog, so both are set before execute.
     */
    private void login() {
        eduQueryHelper = EduQueryHelper.CreateInstance((SharedApplication) getApplicationContext());
        processDialog = AlertUtils.ShowSpinStyleProgressDialog(this, getString(R.string.jiazai_str), false);
        mSyncLogin = new SyncLogin();
        mSyncLogin.execute();
    }

    class SyncLogin extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ret = false;
            try {
                // A UserFrendlyException leaves ret false, which makes it look the same as a
                // rejected login. Other exceptions are not caught here.
                ret = eduQueryHelper.Login();
            } catch (UserFrendlyException e) {
                e.printStackTrace();
            }

            return Boolean.valueOf(ret);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (processDialog != null || processDialog.isShowing())
                processDialog.dismiss();
            // This failure text stays unless success is exactly TRUE.
            String message = "登录失败，密码或验证码错误！";
            if (success != null && success) {
                message = "登陆成功！";
            }

            // On failure the dialog's button only closes the dialog, leaving the form open for
            // another try.
            AlertUtils.showDialog(ItemLoginActivity.this, message, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (success != null && success) {
                        // The caller gets RESULT_OK only on this path. Pressing cancel or back
                        // leaves the default result.
                        ItemLoginActivity.this.setResult(RESULT_OK);
                        ItemLoginActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every onPageStart here is paired with an onPageEnd in onPause that uses the same
        // titleStr.
        MobclickAgent.onPageStart(titleStr); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(titleStr);
        MobclickAgent.onPause(this);
    }
}
