// Stand-in for the feedback service: it keeps no conversation and only acknowledges that feedback was asked for.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Empty here, while the real agent fetches replies.
	 */
	public void sync() {
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "意见反馈服务暂不可用，已记录您的请求", Toast.LENGTH_LONG).show();
	}
}
