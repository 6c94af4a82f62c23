package cn.edu.pelravio.ibtbu.model;

/**
 * One day of the forecast as the weather server sends it; date is the day of month such as "5日".
 */
public class cityweatherBean {
	private String date;
	private String week;
	private String nongli;
	private String temperature;
	private String climate;
	private String wind;

	public String getDate() {
		return date;
	}

	public String getWeek() {
		return week;
	}

	public String getNongli() {
		return nongli;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getClimate() {
		return climate;
	}

	public String getWind() {
		return wind;
	}
}
