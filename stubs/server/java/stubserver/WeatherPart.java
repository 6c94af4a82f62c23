// Campus-server stand-in for tests (start: CampusServer.start()): the weather service c.3g.163.com (/nc/weather/<base64 city>.html), from forecast.json.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.*;

/**
 * Answers weather requests by decoding the Base64 city from the path and building the reply from
 * forecast.json. Each day's weather and the PM2.5 reading are picked by the date's epoch day
 * modulo the length of the city's list, so the values repeat in a fixed cycle, and the lunar date
 * comes from a local table. The real service instead reports actual forecasts and readings.
 */
public final class WeatherPart implements Part {
    private static final String NUM = "一二三四五六七八九十", MONTHS = "正二三四五六七八九十冬腊";
    /** The forecast data by city; a test may remove a city to make it unknown. */
    public final Map<String, Object> cities;
    private final List<Object> lunar;

    @SuppressWarnings("unchecked")
    public WeatherPart() {
        Map<String, Object> f = (Map<String, Object>) CampusServer.json("forecast.json");
        cities = (Map<String, Object>) f.get("cities");
        lunar = (List<Object>) f.get("lunar");
    }

    @Override
    public boolean accepts(Request r) {
        return r.host.equals("c.3g.163.com") && r.path.startsWith("/nc/weather/") && r.path.endsWith(".html");
    }

    @Override
    public Response handle(Request r) {
        String b64 = URLDecoder.decode(r.path.substring(12, r.path.length() - 5).replace("+", "%2B"), StandardCharsets.UTF_8);
        String city = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        return Response.text(Json.str(forecast(city, LocalDate.now())), StandardCharsets.UTF_8, "application/json");
    }

    /** The answer for city on day today: {city: [days from yesterday to 5 days on], dt, pm2d5}, or just {dt} for an unknown city. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> forecast(String city, LocalDate today) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> c = (Map<String, Object>) cities.get(city);
        if (c != null) {
            List<Object> patterns = (List<Object>) c.get("days"), days = new ArrayList<>();
            for (int off = -1; off <= 5; off++) {
                LocalDate d = today.plusDays(off);
                List<Object> p = (List<Object>) patterns.get((int) Math.floorMod(d.toEpochDay(), (long) patterns.size()));
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("date", d.getDayOfMonth() + "日"); // the app matches today by "<day>日"
                day.put("week", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
                day.put("nongli", nongli(d));
                day.put("temperature", p.get(1) + "°C~" + p.get(2) + "°C");
                day.put("climate", p.get(0));
                day.put("wind", p.get(3));
                days.add(day);
            }
            out.put(city, days);
        }
        out.put("dt", today.toString());
        if (c != null) {
            List<Object> pms = (List<Object>) c.get("pm25");
            long pm = (Long) pms.get((int) Math.floorMod(today.toEpochDay(), (long) pms.size()));
            int aqi = aqi(pm);
            String[] level = aqi <= 50 ? new String[] {"优", "#00e400"} : aqi <= 100 ? new String[] {"良", "#ffff00"}
                    : aqi <= 150 ? new String[] {"轻度污染", "#ff7e00"} : aqi <= 200 ? new String[] {"中度污染", "#ff0000"}
                    : aqi <= 300 ? new String[] {"重度污染", "#99004c"} : new String[] {"严重污染", "#7e0023"};
            Map<String, Object> pm25 = new LinkedHashMap<>();
            pm25.put("nbg1", level[0]); // quality level and its colour
            pm25.put("nbg2", level[1]);
            pm25.put("aqi", String.valueOf(aqi));
            pm25.put("pm2_5", String.valueOf(pm));
            out.put("pm2d5", pm25);
        }
        return out;
    }

    /** The air quality index of a PM2.5 concentration (µg/m³), by China's breakpoints. */
    static int aqi(long pm) {
        int[] c = {0, 35, 75, 115, 150, 250, 350, 500}, a = {0, 50, 100, 150, 200, 300, 400, 500};
        for (int k = 1; k < c.length; k++)
            if (pm <= c[k]) return (int) Math.round(a[k - 1] + (double) (a[k] - a[k - 1]) * (pm - c[k - 1]) / (c[k] - c[k - 1]));
        return 500;
    }

    /**
     * The lunar date like 冬月初七, from forecast.json's "lunar" table: per lunar year [first day of 正月, month lengths
     * in order (1 = 30 days, 0 = 29, the leap month included), the month the leap month follows or 0]; "" outside it.
     */
    @SuppressWarnings("unchecked")
    public String nongli(LocalDate d) {
        for (Object o : lunar) {
            List<Object> y = (List<Object>) o;
            LocalDate start = LocalDate.parse((String) y.get(0));
            String lengths = (String) y.get(1);
            int leap = ((Long) y.get(2)).intValue(), month = 1;
            boolean isLeap = false;
            for (char len : lengths.toCharArray()) {
                LocalDate next = start.plusDays(len == '1' ? 30 : 29);
                if (!d.isBefore(start) && d.isBefore(next)) {
                    int day = (int) (d.toEpochDay() - start.toEpochDay()) + 1;
                    return (isLeap ? "闰" : "") + MONTHS.charAt(month - 1) + "月" + dayName(day);
                }
                start = next;
                if (month == leap && !isLeap) isLeap = true;
                else { month++; isLeap = false; }
            }
        }
        return "";
    }

    private static String dayName(int day) {
        if (day <= 10) return "初" + NUM.charAt(day - 1);
        if (day == 20 || day == 30) return NUM.charAt(day / 10 - 1) + "十";
        return "十廿三".charAt(day / 10 - 1) + String.valueOf(NUM.charAt(day % 10 - 1));
    }
}
