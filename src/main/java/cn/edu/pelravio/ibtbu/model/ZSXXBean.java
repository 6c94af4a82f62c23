package cn.edu.pelravio.ibtbu.model;

import android.content.Context;

/**
 * An admissions entry: like a home-tab shortcut, its page id, title and the activity that shows it.
 * Passed as the "zsxxBean" extra.
 */
public class ZSXXBean extends XXGKBean {
	private static final long serialVersionUID = 1L;

	public ZSXXBean(String activityId, int titleRes, Class<?> cls, Context context) {
		super(activityId, titleRes, cls, context);
	}
}
