/*
 * Runs threadRun on this thread, then posts uiRun to the handler; if threadRun is null or throws,
 * uiRun is never posted.
 */
package cn.edu.pelravio.ibtbu.netlogin;

import android.os.Handler;

public class UIAsyncThread extends Thread {

	private Runnable threadrunnable;
	private Runnable uirunnable;
	Handler handler;

	public UIAsyncThread(Handler uihandler, Runnable threadRun, Runnable uiRun) {
		handler = uihandler;
		threadrunnable = threadRun;
		uirunnable = uiRun;

	}

	@Override
	public void run() {
		if (threadrunnable != null) {
			threadrunnable.run();
			if (uirunnable != null) {
				handler.post(uirunnable);
			}
		}
	}

}
