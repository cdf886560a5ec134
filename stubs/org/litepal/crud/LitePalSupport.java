/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a stored model, one row of its
 * class's table in Android's SQLite (see LitePal).
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Collection;

public class LitePalSupport {

    /**
     * Inserts this object's row and sets its id, or replaces the row of the id it has (stored again
     * if the row was deleted). Then links the saved models in its lists to it.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.database();
        String table = LitePal.table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                LitePal.put(values, LitePal.column(field), field.get(this));
            }
            long id = LitePal.idOf(this);
            if (id > 0) {
                values.put("id", id);
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                id = db.insert(table, null, values);
                if (id < 0) return false;
                LitePal.idField(getClass()).setLong(this, id);
            }
            for (Field field : LitePal.lists(getClass())) {
                Collection<?> items = (Collection<?>) field.get(this);
                if (items == null) continue;
                ContentValues link = new ContentValues();
                link.put(LitePal.foreignKey(getClass()), id);
                String itemTable = LitePal.table(LitePal.itemClass(field));
                for (Object item : items) {
                    long itemId = LitePal.idOf(item);
                    if (itemId > 0) db.update(itemTable, link, "id = ?", new String[]{String.valueOf(itemId)});
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
