/*
 * Gives the Robolectric tests shared helpers that act on the UI without view ids: a depth-first
 * search by shown text, typing into the most recent dialog, and draining or polling the main
 * looper. Each action that can post work ends by idling the main looper, so its effects are
 * visible to the next assertion.
 */
package com.veltebex.spreadsheet.xls;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests do as a user does: find by text, type into the input dialog, wait. */
public final class Ui {

    private Ui() {}

    /** The view under root that shows text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // QMUIQQFaceView is not a TextView, so its text is checked separately. The search checks
        // root before its children and returns the first match in child order.
        if (root instanceof QMUIQQFaceView && text.equals(String.valueOf(((QMUIQQFaceView) root).getText()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types text into the latest dialog_input and confirms. */
    public static void input(String text) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    /** Whether the latest dialog is showing text (a tip, a message). */
    public static boolean dialogShows(String text) {
        // isShowing is checked first, so a dismissed dialog that still holds the text does not
        // count.
        return dialog().isShowing() && withText(dialog().getWindow().getDecorView(), text) != null;
    }

    /** FileProvider keeps its roots statically, across tests that each have their own files folder. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Clearing the private static map makes the next FileProvider lookup rebuild its roots for
        // the current test's folders, so call it before anything in the test uses FileProvider.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about five seconds, and idles the main looper
        // every round so work posted back from other threads runs. On timeout it returns quietly
        // and leaves the caller's next assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
