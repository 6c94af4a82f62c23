package cn.edu.pelravio.ibtbu.service;

/**
 * Runs task over and over on its own daemon thread, waiting the given interval between runs, until it
 * is interrupted (also when the task itself swallowed the interrupt: it ends before the next run).
 */
public class MonitorThread extends Thread {
	public Runnable task;
	private long interval;
	private volatile boolean stopped;

	public MonitorThread() {
		setDaemon(true);
	}

	public void start(long intervalMs) {
		interval = intervalMs;
		start();
	}

	@Override
	public void interrupt() {
		stopped = true;
		super.interrupt();
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				task.run();
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
