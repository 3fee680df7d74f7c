// Stand-in for the maker's base library (com.yy), which can't be had: a small annotation-driven object store over Android SQLite.
package com.yy.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.util.LogUtils;
import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 每个类一张表(@Table 的名字，默认类名)，字段即列(基本类型、包装类型和 String，static/transient 除外)，
 * 主键是 @Id 字段(默认名为 id 或 _id 的字段)。
 */
public class FinalDb {
	private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();
	private final SQLiteDatabase db;
	private final boolean isDebug;
	private final Set<String> createdTables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db, boolean isDebug) {
		this.db = db;
		this.isDebug = isDebug;
	}

	/** 应用私有目录下的数据库 */
	public static synchronized FinalDb create(Context context, String dbName) {
		return open(context.getDatabasePath(dbName), false);
	}

	/** targetDirectory 目录下的数据库 */
	public static synchronized FinalDb create(Context context, String targetDirectory, String dbName, boolean isDebug) {
		return open(new File(targetDirectory, dbName), isDebug);
	}

	private static FinalDb open(File file, boolean isDebug) {
		String key = file.getAbsolutePath();
		FinalDb finalDb = DBS.get(key);
		if (finalDb == null || !finalDb.db.isOpen()) {
			file.getParentFile().mkdirs();
			finalDb = new FinalDb(SQLiteDatabase.openOrCreateDatabase(file, null), isDebug);
			DBS.put(key, finalDb);
		}
		return finalDb;
	}

	public String getPath() {
		return db.getPath();
	}

	/** 删除与本库同目录、名为 dbName 的数据库文件 */
	public synchronized boolean deleteDb(String dbName) {
		File file = new File(new File(db.getPath()).getParentFile(), dbName);
		FinalDb other = DBS.remove(file.getAbsolutePath());
		if (other != null) {
			other.db.close();
		}
		return file.exists() && SQLiteDatabase.deleteDatabase(file);
	}

	public synchronized void save(Object entity) {
		db.insert(table(entity.getClass()), null, values(entity));
	}

	public synchronized void update(Object entity) {
		Field id = idField(entity.getClass());
		db.update(table(entity.getClass()), values(entity), column(id) + "=?", new String[] {String.valueOf(get(id, entity))});
	}

	/** 主键为 id 的行存在时更新，否则插入 */
	public synchronized void saveOrUpdate(Object entity, Object id, Class<?> clazz) {
		ContentValues values = values(entity);
		if (findById(id, clazz) != null) {
			db.update(table(clazz), values, column(idField(clazz)) + "=?", new String[] {String.valueOf(id)});
		} else {
			db.insert(table(clazz), null, values);
		}
	}

	public synchronized <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, column(idField(clazz)) + "=?", new String[] {String.valueOf(id)}, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null, null);
	}

	public synchronized <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return query(clazz, null, null, orderBy);
	}

	/** where 中的值用 ? 占位，由 whereArgs 给出 */
	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String[] whereArgs) {
		return query(clazz, where, whereArgs, null);
	}

	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String[] whereArgs, String orderBy) {
		return query(clazz, where, whereArgs, orderBy);
	}

	public synchronized void deleteById(Class<?> clazz, Object id) {
		db.delete(table(clazz), column(idField(clazz)) + "=?", new String[] {String.valueOf(id)});
	}

	public synchronized void deleteByWhere(Class<?> clazz, String where, String[] whereArgs) {
		db.delete(table(clazz), where, whereArgs);
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] whereArgs, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table(clazz), null, where, whereArgs, null, null, orderBy);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<Field> fields = fields(clazz);
			while (c.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(column(f));
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new IllegalStateException("FinalDb read " + clazz.getName(), e);
		} finally {
			c.close();
		}
		return list;
	}

	private static Object read(Cursor c, int i, Class<?> type) {
		if (type == String.class) return c.getString(i);
		if (type == int.class || type == Integer.class) return c.getInt(i);
		if (type == long.class || type == Long.class) return c.getLong(i);
		if (type == short.class || type == Short.class) return c.getShort(i);
		if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
		if (type == float.class || type == Float.class) return c.getFloat(i);
		return c.getDouble(i);
	}

	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field f : fields(entity.getClass())) {
			Object v = get(f, entity);
			String col = column(f);
			if (v == null) values.putNull(col);
			else if (v instanceof Boolean) values.put(col, (Boolean) v ? 1 : 0);
			else if (v instanceof Float || v instanceof Double) values.put(col, ((Number) v).doubleValue());
			else if (v instanceof Number) values.put(col, ((Number) v).longValue());
			else values.put(col, v.toString());
		}
		return values;
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 表名，第一次用到时建表 */
	private String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		String name = t != null && t.name().length() > 0 ? t.name() : clazz.getName().replace('.', '_');
		if (!createdTables.contains(name)) {
			Field id = idField(clazz);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			List<Field> fields = fields(clazz);
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				sql.append(i > 0 ? ", " : "").append(column(f)).append(' ').append(sqlType(f.getType()));
				if (f.equals(id)) {
					sql.append(" PRIMARY KEY");
				}
			}
			sql.append(')');
			if (isDebug && LogUtils.DEBUG) {
				LogUtils.d("FinalDb", sql.toString());
			}
			db.execSQL(sql.toString());
			createdTables.add(name);
		}
		return name;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) return "TEXT";
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
		return "INTEGER";
	}

	private static String column(Field f) {
		Id id = f.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : f.getName();
	}

	private static Field idField(Class<?> clazz) {
		Field named = null;
		for (Field f : fields(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (named == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
				named = f;
			}
		}
		if (named == null) {
			throw new IllegalStateException(clazz.getName() + " has no @Id field");
		}
		return named;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				Class<?> t = f.getType();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
						&& (t.isPrimitive() && t != char.class && t != byte.class || t == String.class
						|| Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang.") || t == Boolean.class)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}
}
