/*
 * Carries four text readings (nbg1, nbg2, aqi, pm2_5) through plain getters and setters, and
 * toString prints all four for logging.
 */
package cn.edu.pelravio.ibtbu.model;

public class PMBean {

	@Override
	public String toString() {
		return "weatherBean [nbg1=" + nbg1 + ", nbg2=" + nbg2 + ", aqi=" + aqi
				+ ", pm2_5=" + pm2_5 + "]";
	}
	/**
	 * Each field stays null until its setter runs; nothing here parses or checks the text.
	 */
	private String nbg1;

	private String nbg2;

	private String aqi;

	private String pm2_5;

	public String getNbg1() {
		return nbg1;
	}

	public void setNbg1(String nbg1) {
		this.nbg1 = nbg1;
	}

	public String getNbg2() {
		return nbg2;
	}

	public void setNbg2(String nbg2) {
		this.nbg2 = nbg2;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getPm2_5() {
		return pm2_5;
	}

	public void setPm2_5(String pm2_5) {
		this.pm2_5 = pm2_5;
	}

}
