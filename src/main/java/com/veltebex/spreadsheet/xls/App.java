/*
 * Holds the single Application instance for static access, starts LitePal when the process starts,
 * and gives the rest of the app its private folders and clipboard access. getContext returns null
 * until onCreate has run, so callers depend on the Application having been created first.
 */
package com.veltebex.spreadsheet.xls;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.litepal.LitePal;

import java.io.File;

/**
 * The application: storage setup, the app's folders and the system clipboard.
 */
public class App extends Application {

    private static App instance;

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }

    /** The folder of the .xls tables, made when missing. */
    public String getExcelDir() {
        return getDir("excel");
    }

    /** The folder of the shared mind-map pictures, made when missing. */
    public String getImageDir() {
        return getDir("image");
    }

    /**
     * Unlike Context.getDir(name, mode), which makes an app_-prefixed folder, this one-argument
     * overload resolves under getFilesDir. mkdirs returns false for a folder that already exists,
     * and that result is ignored, so repeated calls give the same path.
     */
    private String getDir(String name) {
        File dir = new File(getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's text, or null when it holds none. */
    public String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        CharSequence text = clip.getItemAt(0).coerceToText(this);
        return text == null ? null : text.toString();
    }
}
