// Stand-in for the ORM library's row of a free SQL query: column name to value.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, Object> columns = new HashMap<String, Object>();

	public Object get(String column) {
		return columns.get(column);
	}

	public int getInt(String column) {
		return ((Number) columns.get(column)).intValue();
	}

	public void set(String column, Object value) {
		columns.put(column, value);
	}
}
