/*
 * Pairs each JExcelApi font the editor can write with an Android typeface that shows it on screen,
 * plus a plain and a checked icon. The editor indexes the list by option position and treats index
 * 0 as its default.
 */
package com.veltebex.spreadsheet.xls.entity;

import android.graphics.Typeface;

import com.veltebex.spreadsheet.xls.R;

import java.util.ArrayList;

import jxl.write.WritableFont;

/**
 * A typeface of the editor's list: the font that JExcelApi writes, the typeface that shows it, and
 * its two icons.
 */
public class TypefaceModel {

    private final WritableFont.FontName font;
    private final Typeface typeface;
    private final int icon;
    private final int iconCheck;

    public TypefaceModel(WritableFont.FontName font, Typeface typeface, int icon, int iconCheck) {
        this.font = font;
        this.typeface = typeface;
        this.icon = icon;
        this.iconCheck = iconCheck;
    }

    /** The fonts that JExcelApi can write; the first is its default. */
    public static ArrayList<TypefaceModel> getTypefaceData() {
        // Every call builds new objects, and equals is not overridden, so models from two calls
        // never match. A caller must compare within one list.
        ArrayList<TypefaceModel> data = new ArrayList<>();
        data.add(new TypefaceModel(WritableFont.ARIAL, Typeface.SANS_SERIF, R.mipmap.ic_typeface_arial, R.mipmap.ic_typeface_arial_check));
        data.add(new TypefaceModel(WritableFont.TIMES, Typeface.SERIF, R.mipmap.ic_typeface_times, R.mipmap.ic_typeface_times_check));
        data.add(new TypefaceModel(WritableFont.COURIER, Typeface.MONOSPACE, R.mipmap.ic_typeface_courier, R.mipmap.ic_typeface_courier_check));
        // Tahoma is shown on screen with the sans-serif-condensed family, while the file still
        // records Tahoma.
        data.add(new TypefaceModel(WritableFont.TAHOMA, Typeface.create("sans-serif-condensed", Typeface.NORMAL), R.mipmap.ic_typeface_tahoma, R.mipmap.ic_typeface_tahoma_check));
        return data;
    }

    public WritableFont.FontName getFont() { return this.font; }

    public Typeface getTypeface() { return this.typeface; }

    public int getIcon() { return this.icon; }

    public int getIconCheck() { return this.iconCheck; }
}
