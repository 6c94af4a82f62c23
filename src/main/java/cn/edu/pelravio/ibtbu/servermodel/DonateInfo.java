package cn.edu.pelravio.ibtbu.servermodel;

/**
 * A sponsor of the sponsors list: name, message and when.
 */
public class DonateInfo {
	private String name;
	private String text;
	private String timestr;

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getTimestr() {
		return timestr;
	}
}
