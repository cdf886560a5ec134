/*
 * Stand-in for QMUI's arch module (com.qmuiteam:qmui-arch), which no registry here serves: only what
 * BaseActivity and its subclasses call. The back press goes through doOnBackPressed().
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
