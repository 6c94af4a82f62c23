// Stand-in for the afinal ORM: maps a class's fields onto a table of the app's SQLite database, named
// after the class and created on first use; the field marked @Id (else "id") is its autoincrement key.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
	private final SQLiteDatabase db;
	private final Set<Class<?>> checked = new HashSet<Class<?>>();

	private FinalDb(Context context) {
		db = context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context);
	}

	public void save(Object entity) {
		Field key = key(entity.getClass());
		ContentValues values = values(entity);
		Object keyValue = values.get(key.getName());
		if (keyValue == null || ((Number) keyValue).longValue() == 0) {
			values.remove(key.getName());
		}
		long rowId = db.insert(table(entity.getClass()), null, values);
		// Unlike afinal, whose save leaves the key field unset and has saveBindId for that, this
		// save writes the new row id back into the entity's key field.
		setField(key, entity, rowId);
	}

	public void update(Object entity) {
		Field key = key(entity.getClass());
		db.update(table(entity.getClass()), values(entity), key.getName() + "=?",
				new String[] { String.valueOf(getField(key, entity)) });
	}

	public void delete(Object entity) {
		Field key = key(entity.getClass());
		db.delete(table(entity.getClass()), key.getName() + "=?",
				new String[] { String.valueOf(getField(key, entity)) });
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> found = query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + key(clazz).getName() + "=?",
				new String[] { String.valueOf(id) });
		return found.isEmpty() ? null : found.get(0);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + where, null);
	}

	public DbModel findDbModelBySQL(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DbModel model = new DbModel();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_INTEGER:
					model.set(cursor.getColumnName(i), cursor.getLong(i));
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					model.set(cursor.getColumnName(i), cursor.getDouble(i));
					break;
				case Cursor.FIELD_TYPE_NULL:
					model.set(cursor.getColumnName(i), null);
					break;
				default:
					model.set(cursor.getColumnName(i), cursor.getString(i));
				}
			}
			return model;
		} finally {
			cursor.close();
		}
	}

	private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
		table(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields(clazz)) {
					int i = cursor.getColumnIndex(field.getName());
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(entity, cursor.getString(i));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(entity, cursor.getInt(i) != 0);
					} else if (type == Date.class) {
						field.set(entity, new Date(cursor.getLong(i)));
					} else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
						setField(field, entity, cursor.getDouble(i));
					} else {
						setField(field, entity, cursor.getLong(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private String table(Class<?> clazz) {
		String name = clazz.getSimpleName();
		if (checked.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			Field key = key(clazz);
			for (Field field : fields(clazz)) {
				Class<?> type = field.getType();
				sql.append(field.getName()).append(field.equals(key) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
						: type == String.class ? " TEXT" : type == double.class || type == float.class ? " REAL" : " INTEGER")
						.append(',');
			}
			sql.setCharAt(sql.length() - 1, ')');
			db.execSQL(sql.toString());
		}
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field key(Class<?> clazz) {
		Field id = null;
		for (Field field : fields(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			if (field.getName().equals("id")) {
				id = field;
			}
		}
		return id;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			Object value = getField(field, entity);
			String name = field.getName();
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value ? 1 : 0);
			} else if (value instanceof Date) {
				values.put(name, ((Date) value).getTime());
			} else if (value instanceof Double || value instanceof Float) {
				values.put(name, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(name, ((Number) value).longValue());
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private static Object getField(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setField(Field field, Object entity, Number value) {
		try {
			Class<?> type = field.getType();
			if (type == int.class || type == Integer.class) {
				field.set(entity, value.intValue());
			} else if (type == double.class || type == Double.class) {
				field.set(entity, value.doubleValue());
			} else if (type == float.class || type == Float.class) {
				field.set(entity, value.floatValue());
			} else {
				field.set(entity, value.longValue());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
