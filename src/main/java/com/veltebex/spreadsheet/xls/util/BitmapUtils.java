/*
 * Renders the tree into a bitmap with a white background, turns a bitmap into one line of Base64
 * text holding a PNG and back again, and writes it as a JPEG file in the image folder.
 */
package com.veltebex.spreadsheet.xls.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;

import com.veltebex.spreadsheet.xls.App;
import com.veltebex.spreadsheet.xls.view.mind.TreeView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The mind map's picture: taken from the tree, kept as text (Base64 of a PNG) and saved as a .jpg.
 */
public class BitmapUtils {

    /** A picture of the whole tree, with margin around it. */
    public static Bitmap getBitmap(TreeView treeView, int margin) {
        // Sized from the content size found at the last layout, so the tree must already be laid
        // out. An 800×600 tree with margin 20 gives 840×640; a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(treeView.getContentWidth() + 2 * margin,
                treeView.getContentHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(margin, margin);
        treeView.drawTree(canvas);
        return bitmap;
    }

    public static String bitmapToImg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so decoding gives back the same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Reads back what bitmapToImg wrote. */
    public static Bitmap toBitmap(String img) {
        byte[] bytes = Base64.decode(img, Base64.NO_WRAP);
        // decodeByteArray returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Writes the picture as <image folder>/<name>.jpg. */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        try (FileOutputStream out = new FileOutputStream(App.getContext().getImageDir() + "/" + name + ".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // IO failures become unchecked, so callers see no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
