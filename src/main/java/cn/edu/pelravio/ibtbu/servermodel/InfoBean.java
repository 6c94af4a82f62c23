package cn.edu.pelravio.ibtbu.servermodel;

/**
 * What a phone tells the app server once per version: its id, the app's version, model and system.
 */
public class InfoBean {
	private final String biaoshiid;
	private final String banbenhao;
	private final String shoujixinghao;
	private final String xitongbanben;

	public InfoBean(String biaoshiid, String banbenhao, String shoujixinghao, String xitongbanben) {
		this.biaoshiid = biaoshiid;
		this.banbenhao = banbenhao;
		this.shoujixinghao = shoujixinghao;
		this.xitongbanben = xitongbanben;
	}

	public String getBiaoshiid() {
		return biaoshiid;
	}

	public String getBanbenhao() {
		return banbenhao;
	}

	public String getShoujixinghao() {
		return shoujixinghao;
	}

	public String getXitongbanben() {
		return xitongbanben;
	}
}
