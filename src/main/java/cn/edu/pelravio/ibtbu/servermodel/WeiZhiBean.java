/*
 * Holds two strings, biaoshiid and xuehao, and two boxed Double values, jingdu and weidu, in a
 * mutable bean; because the Doubles are objects, either may be null, and unboxing a null one into
 * a double throws.
 */
package cn.edu.pelravio.ibtbu.servermodel;

public class WeiZhiBean {
	private String biaoshiid;
	private String xuehao;
	private Double jingdu;
	private Double weidu;

	public String getBiaoshiid() {
		return biaoshiid;
	}

	public void setBiaoshiid(String biaoshiid) {
		this.biaoshiid = biaoshiid;
	}

	public String getXuehao() {
		return xuehao;
	}

	public void setXuehao(String xuehao) {
		this.xuehao = xuehao;
	}

	public Double getJingdu() {
		return jingdu;
	}

	public void setJingdu(Double jingdu) {
		this.jingdu = jingdu;
	}

	public Double getWeidu() {
		return weidu;
	}

	public void setWeidu(Double weidu) {
		this.weidu = weidu;
	}

	@Override
	public String toString() {
		return "WeiZhiBean [biaoshiid=" + biaoshiid + ", xuehao=" + xuehao
				+ ", jingdu=" + jingdu + ", weidu=" + weidu + "]";
	}
}
