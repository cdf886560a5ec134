/*
 * Stateless QMUI dialog action listener that dismisses the dialog it is attached to.
 */
package com.veltebex.spreadsheet.xls.excellist

internal object DismissDialogListener : com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {
    override fun onClick(dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
