package cn.edu.pelravio.ibtbu.model;

import android.content.Context;

import java.io.Serializable;

/**
 * A college of the colleges list: its id, its name (resolved from titleRes) and the activity that
 * shows it. Passed as the "ybszBean" extra.
 */
public class YBSZBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int id;
	private final String title;
	private final Class<?> cls;

	public YBSZBean(int id, int titleRes, Class<?> cls, Context context) {
		this.id = id;
		this.title = context.getString(titleRes);
		this.cls = cls;
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getCls() {
		return cls;
	}
}
