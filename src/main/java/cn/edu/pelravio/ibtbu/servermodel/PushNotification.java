package cn.edu.pelravio.ibtbu.servermodel;

import net.tsz.afinal.annotation.sqlite.Id;

import java.util.Date;

/**
 * A notice of the push list. id is the server's; localUid is the key of the local table.
 */
public class PushNotification {
	@Id
	private int localUid;
	private int id;
	private String title;
	private String url;
	private Date date;
	private boolean readed;

	public int getLocalUid() {
		return localUid;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public Date getDate() {
		return date;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}
}
