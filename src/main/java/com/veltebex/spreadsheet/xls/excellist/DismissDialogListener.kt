package com.veltebex.spreadsheet.xls.excellist

/**
 * A single stateless listener that dismisses the dialog whatever the index.
 */
internal object DismissDialogListener : com.qmuiteam.qmui.widget.dialog.c.b {
    override fun a(dialog: com.qmuiteam.qmui.widget.dialog.b, index: Int) {
        dialog.dismiss()
    }
}
