/*
 * Click handler for cancel buttons that only closes the dialog it was built with.
 */
package com.veltebex.spreadsheet.xls.activity

import android.app.Dialog
import android.view.View

class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
