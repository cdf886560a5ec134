/*
 * Wraps File moves and builds share intents that hand one of the app's files to another app
 * through a FileProvider content URI.
 */
package com.veltebex.spreadsheet.xls.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File moves and the share intents of the app's files.
 */
public class FileUtils {

    private static final String AUTHORITY = "com.veltebex.spreadsheet.xls.fileprovider";

    public static boolean renameFile(String from, String to) {
        // renameTo and delete report failure only by returning false, never by throwing.
        return new File(from).renameTo(new File(to));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static void shareFile(Context context, String path) {
        share(context, path, "application/vnd.ms-excel");
    }

    public static void shareImage(Context context, String path) {
        share(context, path, "image/jpeg");
    }

    private static void share(Context context, String path, String type) {
        // The authority must match the provider in the manifest, and the file must lie under its
        // configured paths, or getUriForFile throws IllegalArgumentException. The read grant lets
        // the receiving app open the URI.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
