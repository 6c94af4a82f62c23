package cn.edu.pelravio.ibtbu.model;

import android.content.Context;

import java.io.Serializable;

/**
 * A home-tab shortcut: the page id, its title (resolved from titleRes) and the activity it opens.
 * Passed between activities as the "xxgkBean" extra.
 */
public class XXGKBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String activityId;
	private final String title;
	private final Class<?> cls;

	public XXGKBean(String activityId, int titleRes, Class<?> cls, Context context) {
		this.activityId = activityId;
		this.title = context.getString(titleRes);
		this.cls = cls;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getCls() {
		return cls;
	}
}
