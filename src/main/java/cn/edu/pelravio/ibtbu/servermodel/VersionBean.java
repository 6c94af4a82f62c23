/*
 * Holds four string values, banben, daxiao, dizhi and info, in a mutable bean with no checks: each
 * setter stores its argument as given, null included, and each getter returns it unchanged.
 */
package cn.edu.pelravio.ibtbu.servermodel;

public class VersionBean {
	private String banben;
	private String daxiao;
	private String dizhi;
	private String info;

	public String getBanben() {
		return banben;
	}

	public void setBanben(String banben) {
		this.banben = banben;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public String getDaxiao() {
		return daxiao;
	}

	public void setDaxiao(String daxiao) {
		this.daxiao = daxiao;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public String toString() {
		// Prints the fields in the order banben, dizhi, daxiao, info, which is not the declaration
		// order; a null field prints as null.
		return "VersionBean [banben=" + banben + ", dizhi=" + dizhi
				+ ", daxiao=" + daxiao + ", info=" + info + "]";
	}
}
