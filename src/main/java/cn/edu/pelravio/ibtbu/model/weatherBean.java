/*
 * Groups a list of cityweatherBean entries, a dt string and one nested PMBean, each reached
 * through its own getter and setter.
 */
package cn.edu.pelravio.ibtbu.model;

import java.util.List;

public class weatherBean {
	@Override
	public String toString() {
		return "weatherBean [cityweather=" + cityweather + ", dt=" + dt
				+ ", pm2d5=" + pm2d5 + "]";
	}

	private List<cityweatherBean> cityweather;

	/**
	 * Returns the stored list itself, so changes a caller makes to it show here too.
	 */
	public List<cityweatherBean> getCityweather() {
		return cityweather;
	}

	public void setCityweather(List<cityweatherBean> cityweather) {
		this.cityweather = cityweather;
	}

	private String dt;

	private PMBean pm2d5;

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public PMBean getPm2d5() {
		return pm2d5;
	}

	public void setPm2d5(PMBean pm2d5) {
		this.pm2d5 = pm2d5;
	}

}
