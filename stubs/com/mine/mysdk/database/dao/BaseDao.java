// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
// Maps a model class to a table named after the class: each non-static, non-transient field is a
// column (camelCase -> snake_case, id -> _id). Names are always double-quoted (one column is "desc").
package com.mine.mysdk.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mine.mysdk.database.DatabaseConnection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;

public class BaseDao<T> {
    /** The open database; null when the DAO was built while the connection was still opening. */
    protected SQLiteDatabase mDB;

    private final Class<T> tClass;
    private final DatabaseConnection connection;
    private final String table;

    public BaseDao(Class<T> tClass, DatabaseConnection database, Context context) {
        this.tClass = tClass;
        this.connection = database;
        this.table = quote(tClass.getSimpleName());
        this.mDB = database != null ? database.getDatabase() : null;
    }

    public void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        for (Field f : fields()) {
            if (!first) sql.append(", ");
            first = false;
            sql.append(quote(column(f))).append(' ');
            sql.append(isId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
    }

    /** Inserts every column except the id (SQLite assigns it); returns the new row id, -1 on failure. */
    public long insert(T model) {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        ArrayList<Object> values = new ArrayList<>();
        for (Field f : fields()) {
            if (isId(f)) continue;
            if (values.size() > 0) {
                names.append(',');
                marks.append(',');
            }
            names.append(quote(column(f)));
            marks.append('?');
            values.add(get(f, model));
        }
        String sql = values.isEmpty()
                ? "INSERT INTO " + table + " DEFAULT VALUES"
                : "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
        SQLiteStatement statement = db().compileStatement(sql);
        try {
            for (int i = 0; i < values.size(); i++) {
                Object v = values.get(i);
                int index = i + 1;
                if (v == null) statement.bindNull(index);
                else if (v instanceof Float || v instanceof Double) statement.bindDouble(index, ((Number) v).doubleValue());
                else if (v instanceof Number) statement.bindLong(index, ((Number) v).longValue());
                else if (v instanceof Boolean) statement.bindLong(index, (Boolean) v ? 1 : 0);
                else statement.bindString(index, v.toString());
            }
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** Deletes the row with this _id; returns the number of rows deleted. */
    public int delete(String id) {
        return db().delete(table, quote("_id") + " = ?", new String[]{id});
    }

    /** Deletes the row whose _id is the model's id field. */
    public int delete(T model) {
        for (Field f : fields()) {
            if (isId(f)) return delete(String.valueOf(get(f, model)));
        }
        return 0;
    }

    /** Every row, in _id order, read into new models. */
    public ArrayList<T> getAll() {
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = db().query(table, null, null, null, null, null, quote("_id") + " ASC");
        try {
            while (cursor.moveToNext()) {
                T model = newModel();
                for (Field f : fields()) {
                    int i = cursor.getColumnIndex(column(f));
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> type = f.getType();
                    Object v;
                    if (type == int.class || type == Integer.class) v = cursor.getInt(i);
                    else if (type == long.class || type == Long.class) v = cursor.getLong(i);
                    else if (type == float.class || type == Float.class) v = cursor.getFloat(i);
                    else if (type == double.class || type == Double.class) v = cursor.getDouble(i);
                    else if (type == boolean.class || type == Boolean.class) v = cursor.getInt(i) != 0;
                    else if (type == String.class) v = cursor.getString(i);
                    else continue;
                    set(f, model, v);
                }
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private SQLiteDatabase db() {
        if (mDB == null && connection != null) mDB = connection.getDatabase();
        if (mDB == null) throw new IllegalStateException("The database is not open");
        return mDB;
    }

    private ArrayList<Field> fields() {
        ArrayList<Field> list = new ArrayList<>();
        for (Field f : tClass.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private static boolean isId(Field f) {
        return f.getName().equals("id");
    }

    private static String column(Field f) {
        if (isId(f)) return "_id";
        return f.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.US);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == byte.class || type == Integer.class || type == Long.class
                || type == Boolean.class || type == Short.class || type == Byte.class) return "INTEGER";
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) return "REAL";
        return "TEXT";
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private T newModel() {
        try {
            Constructor<T> c = tClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + tClass.getName(), e);
        }
    }

    private static Object get(Field f, Object model) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object model, Object value) {
        try {
            f.set(model, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
