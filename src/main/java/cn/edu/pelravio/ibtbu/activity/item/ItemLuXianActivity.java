/*
 * Shows the page named by the "luXianUrl" intent extra in a WebView and keeps link navigation
 * inside it. A top bar closes the screen, and a bottom bar offers forward, back and reload. Each
 * page start shows the shared progDlg and arms a Timer that dismisses it after timeout ms;
 * onPageFinished cancels that timer. The back key steps through WebView history before finishing.
 * onDestroy hands the timer and dialog to the inherited releaseLoadTimer.
 */
package cn.edu.pelravio.ibtbu.activity.item;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ActivityBase;
import cn.edu.pelravio.utils.AlertUtils;
import cn.edu.pelravio.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public class ItemLuXianActivity extends ActivityBase {

    private String luXianUrl = "";// 线路URL
    private WebSettings webSettings;
    private WebView mWebView;
    private Context mContext;
    private Timer timer;
    /**
     * Milliseconds a page may take before the loading dialog is dismissed by the timer; 10000 is
     * 10 s.
     */
    private long timeout = 10000;
    private String titleStr = "线路导航";//title

    private LinearLayout tab_top;
    private LinearLayout tab_bottom;
    private View topView;
    private View bottomView;
    private TextView centerText;
    private Button leftButton;
    private ImageView rightImageView;
    private Button qianjinButton;
    private Button houtuiButton;
    private Button shuaxinButton;
    private Button tingzhiButton;

    private ProgressDialog progDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_normal2_activity);
        PushAgent.getInstance(this).onAppStart();
        // initData both finds the WebView and starts the first load, so the network check runs
        // after loading has already begun.
        initData();
        checkWangLuo();
        getTop();
        setTop();
        getBottom();
        setBottom();
    }

    /**
     * 监听返回键：网页可后退则后退，否则关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key in both branches, so the superclass never handles
        // it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        // The extra is cast to String, so a non-String value would throw ClassCastException.
        luXianUrl = (String) intent.getSerializableExtra("luXianUrl");
        mWebView = (WebView) findViewById(R.id.item_normal2_webView);
        loadWebView();
    }

    private void checkWangLuo() {
        if (!CommonUtils.checkWangLuo(mContext)) {
            AlertUtils.ShowAlertDialog(mContext,
                    R.string.wenxintishi_str,
                    R.string.wlts_tushuguan_str, false);
        }
    }

    /**
     * 加载内容
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView() {
        webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Loading the link in this view and returning true keeps navigation in one history. The
        // back key and the bottom buttons walk that history.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 在当前WebView中打开链接
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // An existing dialog that is still showing is reused, so a chain of page starts
                // does not stack dialogs.
                if (progDlg == null || !progDlg.isShowing())
                    progDlg = AlertUtils.ShowSpinStyleProgressDialog(mContext,
                            getResources().getString(R.string.jiazai_str),
                            false);
                // Each page start cancels the previous timer before replacing the field, and
                // onPageFinished cancels the current one.
                if (timer != null) {
                    timer.cancel();
                }
                // A fresh Timer is needed because a cancelled Timer cannot schedule new tasks.
                timer = new Timer();
                // Runs on the Timer's own thread. It cancels the timer on its first run, so
                // despite the period it fires once.
                TimerTask time = new TimerTask() {
                    @Override
                    public void run() {
                        progDlg.dismiss();
                        timer.cancel();
                        timer.purge();
                    }
                };
                // The first run comes after timeout ms. For example, a start at 0 s with no finish
                // is dismissed at about 10 s. A second page start at 4 s cancels the first timer,
                // which moves the dismissal to about 14 s.
                timer.schedule(time, timeout, 1);// 设置加载超时的时间
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Cancelling and purging here drops the pending dismissal, so a page that loads in
                // time never triggers the timer task.
                timer.cancel();
                timer.purge();
                // 判断正在弹出对话框，如果有，就让对话框消失
                if (progDlg != null || progDlg.isShowing())
                    progDlg.dismiss();
            }
        });
        mWebView.loadUrl(luXianUrl);
    }

    private void getTop() {
        tab_top = (LinearLayout) findViewById(R.id.item_normal2_top_layout);
        topView = getLayoutInflater().inflate(R.layout.item_top, null);
        tab_top.addView(topView);

        centerText = (TextView) findViewById(R.id.item_top_center);
        leftButton = (Button) findViewById(R.id.item_top_left);
        rightImageView = (ImageView) findViewById(R.id.item_top_right);
    }

    private void setTop() {
        centerText.setText(R.string.item_dtdh_center_text);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand image is made visible, but no click listener is set for it here.
        rightImageView.setVisibility(View.VISIBLE);
    }

    private void getBottom() {
        tab_bottom = (LinearLayout) findViewById(R.id.item_normal2_bottom_layout);
        bottomView = getLayoutInflater().inflate(R.layout.item_bottom, null);
        tab_bottom.addView(bottomView);

        qianjinButton = (Button) findViewById(R.id.item_bottom_qianjin);
        houtuiButton = (Button) findViewById(R.id.item_bottom_houtui);
        shuaxinButton = (Button) findViewById(R.id.item_bottom_shuaxin);
        tingzhiButton = (Button) findViewById(R.id.item_bottom_tingzhi);
    }

    private void setBottom() {
        qianjinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.goForward(mWebView, mContext);
            }
        });
        houtuiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.goBack(mWebView, mContext);
            }
        });
        shuaxinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.reload(mWebView);
            }
        });
        tingzhiButton.setVisibility(View.GONE);
        tingzhiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(titleStr); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(titleStr);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 离开页面时停止超时定时器并关闭对话框
        releaseLoadTimer(timer, progDlg);
    }

}
