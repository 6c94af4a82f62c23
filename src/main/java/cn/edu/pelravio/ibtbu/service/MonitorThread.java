package cn.edu.pelravio.ibtbu.service;

/**
 * Runs task over and over on its own daemon thread, waiting the given interval between runs.
 */
public class MonitorThread extends Thread {
	public Runnable task;
	private long interval;

	public MonitorThread() {
		setDaemon(true);
	}

	public void start(long intervalMs) {
		interval = intervalMs;
		start();
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			try {
				task.run();
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
