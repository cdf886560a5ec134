/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: only the members that this app
 * calls, over Android's SQLite. One table per model class, named after it; its columns come from
 * the class's fields (id is the key; static fields and @Column(ignore = true) are left out; a field
 * of a model type is its row id in <type>_id). A list of models is one-to-many: the items' table
 * holds <owner>_id. Every value goes into SQL as a parameter.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        if (database != null) database.close();
        database = null;
        tables.clear();
    }

    public static synchronized SQLiteDatabase database() {
        // The file name is fixed here, while LitePal takes the database name and version from
        // litepal.xml.
        if (database == null) database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int delete(Class<?> modelClass, long id) {
        return database().delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return database().update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The table of a model class, made when missing. */
    public static synchronized String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        // LitePal creates the tables of the classes in litepal.xml's mapping list when it opens
        // the database, and upgrades them when the version rises. Here a table is made on the
        // first use of its class, and because of IF NOT EXISTS an existing table never gains
        // columns for new fields.
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                String kind = type == String.class ? "TEXT" : type == float.class || type == double.class
                        || type == Float.class || type == Double.class ? "REAL" : "INTEGER";
                sql.append(", ").append(column(field)).append(' ').append(kind);
            }
            database().execSQL(sql.append(')').toString());
        }
        return name;
    }

    /** The stored fields of a model class, other than id and its lists. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Field field : fields(modelClass)) {
            if (!field.getName().equals("id") && !Collection.class.isAssignableFrom(field.getType())) list.add(field);
        }
        return list;
    }

    /** The one-to-many lists of a model class. */
    public static List<Field> lists(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Field field : fields(modelClass)) {
            if (Collection.class.isAssignableFrom(field.getType())) list.add(field);
        }
        return list;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || (column != null && column.ignore())) continue;
                if (Collection.class.isAssignableFrom(field.getType()) && !LitePalSupport.class.isAssignableFrom(itemClass(field))) continue;
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    public static String column(Field field) {
        return LitePalSupport.class.isAssignableFrom(field.getType()) ? foreignKey(field.getType()) : field.getName();
    }

    public static String foreignKey(Class<?> ownerClass) {
        return ownerClass.getSimpleName().toLowerCase(Locale.ROOT) + "_id";
    }

    public static Class<?> itemClass(Field listField) {
        return (Class<?>) ((ParameterizedType) listField.getGenericType()).getActualTypeArguments()[0];
    }

    public static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException(modelClass + " has no id");
    }

    public static long idOf(Object model) {
        try {
            return idField(model.getClass()).getLong(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void put(ContentValues values, String column, Object value) {
        if (value instanceof LitePalSupport) value = idOf(value);
        if (value == null) values.putNull(column);
        else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) values.put(column, ((Number) value).longValue());
        else if (value instanceof Number) values.put(column, ((Number) value).doubleValue());
        else values.put(column, value.toString());
    }

    /** A query: conditions (the SQL, then its values) and an order. */
    public static class FluentQuery {
        private String selection;
        private String[] selectionArgs;
        private String orderBy;

        public FluentQuery where(String... conditions) {
            selection = conditions.length > 0 ? conditions[0] : null;
            selectionArgs = new String[Math.max(0, conditions.length - 1)];
            System.arraycopy(conditions, 1, selectionArgs, 0, selectionArgs.length);
            return this;
        }

        public FluentQuery order(String column) {
            orderBy = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return find(modelClass, false);
        }

        /** Eager loading fills each model's lists with its linked items. */
        public <T> List<T> find(Class<T> modelClass, boolean isEager) {
            List<T> result = new ArrayList<>();
            try (Cursor cursor = database().query(table(modelClass), null, selection, selectionArgs, null, null, orderBy)) {
                while (cursor.moveToNext()) {
                    T model = modelClass.newInstance();
                    idField(modelClass).setLong(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    for (Field field : columns(modelClass)) {
                        if (!LitePalSupport.class.isAssignableFrom(field.getType())) read(cursor, field, model);
                    }
                    if (isEager) {
                        for (Field field : lists(modelClass)) {
                            @SuppressWarnings("unchecked")
                            Collection<Object> items = (Collection<Object>) field.get(model);
                            items.addAll(LitePal.where(foreignKey(modelClass) + " = ?", String.valueOf(idOf(model)))
                                    .order("id").find(itemClass(field)));
                        }
                    }
                    result.add(model);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return result;
        }

        private static void read(Cursor cursor, Field field, Object model) throws IllegalAccessException {
            int i = cursor.getColumnIndexOrThrow(field.getName());
            Class<?> type = field.getType();
            if (cursor.isNull(i) && !type.isPrimitive()) field.set(model, null);
            else if (type == String.class) field.set(model, cursor.getString(i));
            else if (type == int.class || type == Integer.class) field.set(model, cursor.getInt(i));
            else if (type == long.class || type == Long.class) field.set(model, cursor.getLong(i));
            else if (type == boolean.class || type == Boolean.class) field.set(model, cursor.getInt(i) != 0);
            else if (type == float.class || type == Float.class) field.set(model, cursor.getFloat(i));
            else if (type == double.class || type == Double.class) field.set(model, cursor.getDouble(i));
        }
    }
}
