/*
 * Stand-in for the LitePal ORM, written for this project (LitePal is not served by any
 * registry). It has only the members the project calls.
 *
 * Mapping: one table per model class, named after its simple name in lower case, with an
 * "id" INTEGER PRIMARY KEY AUTOINCREMENT column and one column per non-static, non-transient
 * field (String, integer, boolean and floating-point types) of the class and its superclasses
 * up to DataSupport, named after the field in lower case. Tables are created the first time a
 * class is used and get missing columns added when the class has grown.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

    /** Row id of this object once it has been saved or loaded; 0 when it has no row yet. */
    private long baseObjId;

    protected DataSupport() {
    }

    // ---------------------------------------------------------------- instance members

    /** Inserts this object, or updates its row if it was saved or loaded before. */
    public boolean save() {
        Class<?> cls = getClass();
        SQLiteDatabase db = ensureTable(cls);
        if (baseObjId > 0) {
            int rows = db.update(tableName(cls), toValues(true), "id = ?",
                    new String[]{String.valueOf(baseObjId)});
            if (rows > 0) {
                return true;
            }
        }
        long id = db.insert(tableName(cls), "id", toValues(false));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * Updates every row matching the conditions with this object's values, or inserts this
     * object when none matches. Without conditions it is the same as save().
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        Class<?> cls = getClass();
        SQLiteDatabase db = ensureTable(cls);
        List<Long> ids = new ArrayList<Long>();
        Cursor c = db.query(tableName(cls), new String[]{"id"}, conditions[0], args(conditions),
                null, null, "id");
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        if (ids.isEmpty()) {
            baseObjId = 0;
            return save();
        }
        int rows = db.update(tableName(cls), toValues(true), conditions[0], args(conditions));
        baseObjId = ids.get(0);
        return rows > 0;
    }

    // ---------------------------------------------------------------- static members

    /** Starts a query that loads the given columns ("*" or none for all). */
    public static ClusterQuery select(String... columns) {
        ClusterQuery q = new ClusterQuery();
        q.columns = columns;
        return q;
    }

    /** Starts a query with a where clause ("a = ? and b = ?") followed by its bound values. */
    public static ClusterQuery where(String... conditions) {
        ClusterQuery q = new ClusterQuery();
        q.conditions = conditions;
        return q;
    }

    /** Sets the given values on every row of modelClass's table matching the conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = ensureTable(modelClass);
        return db.update(tableName(modelClass), values, clause(conditions), args(conditions));
    }

    /** Deletes every row of modelClass's table matching the conditions (all rows without). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = ensureTable(modelClass);
        String where = clause(conditions);
        return db.delete(tableName(modelClass), where == null ? "1" : where, args(conditions));
    }

    // ---------------------------------------------------------------- helpers

    static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions,
            String limit) {
        SQLiteDatabase db = ensureTable(modelClass);
        String[] cols = null;
        if (columns != null && columns.length > 0 && !Arrays.asList(columns).contains("*")) {
            cols = Arrays.copyOf(columns, columns.length + 1);
            cols[columns.length] = "id";
        }
        List<Field> fields = fields(modelClass);
        List<T> result = new ArrayList<T>();
        Cursor c = db.query(tableName(modelClass), cols, clause(conditions), args(conditions),
                null, null, "id", limit);
        try {
            while (c.moveToNext()) {
                result.add(load(modelClass, fields, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    private static <T> T load(Class<T> modelClass, List<Field> fields, Cursor c) {
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Field f : fields) {
                int i = c.getColumnIndex(columnName(f));
                if (i < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(obj, null);
                    }
                } else if (t == String.class) {
                    f.set(obj, c.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(obj, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(obj, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(obj, c.getShort(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(obj, c.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(obj, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(obj, c.getDouble(i));
                }
            }
            ((DataSupport) obj).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot load " + modelClass.getName(), e);
        }
    }

    /** This object's field values; nulls are written only when includeNulls is set. */
    private ContentValues toValues(boolean includeNulls) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                String name = columnName(f);
                Object v = f.get(this);
                if (v == null) {
                    if (includeNulls) {
                        values.putNull(name);
                    }
                } else if (v instanceof String) {
                    values.put(name, (String) v);
                } else if (v instanceof Integer) {
                    values.put(name, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Short) {
                    values.put(name, (Short) v);
                } else if (v instanceof Boolean) {
                    values.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Float) {
                    values.put(name, (Float) v);
                } else if (v instanceof Double) {
                    values.put(name, (Double) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Creates modelClass's table if needed and adds columns for fields it lacks. */
    private static synchronized SQLiteDatabase ensureTable(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(modelClass);
        List<Field> fields = fields(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            sql.append(", ").append(columnDef(f));
            Column col = f.getAnnotation(Column.class);
            if (col != null && col.unique()) {
                sql.append(" UNIQUE");
            }
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            c.close();
        }
        for (Field f : fields) {
            String name = columnName(f);
            if (existing.contains(name)) {
                continue;
            }
            // SQLite does not allow UNIQUE in ADD COLUMN, so a unique index stands in for it.
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columnDef(f));
            Column col = f.getAnnotation(Column.class);
            if (col != null && col.unique()) {
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + table + "_" + name
                        + "_unique ON " + table + " (" + name + ")");
            }
        }
        return db;
    }

    private static String columnDef(Field f) {
        String def = columnName(f) + " " + sqlType(f.getType());
        Column col = f.getAnnotation(Column.class);
        if (col != null && !col.defaultValue().isEmpty()) {
            def += " DEFAULT " + DatabaseUtils.sqlEscapeString(col.defaultValue());
        }
        return def;
    }

    /** Mapped fields of modelClass and its superclasses up to (not including) DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class
                || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String columnName(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    /** The where clause of a conditions array, or null when there is none. */
    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    /** The bound values following the where clause, or null when there are none. */
    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2
                ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
