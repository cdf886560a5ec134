/*
 * Click listener that closes the dialog passed to its constructor.
 */
package com.veltebex.spreadsheet.xls.excellist

import android.app.Dialog
import android.view.View

internal class CancelClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
