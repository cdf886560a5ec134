/*
 * A stateless, shared QMUI dialog action whose only effect is to dismiss the dialog that invoked
 * it.
 */
package com.veltebex.spreadsheet.xls.excellist

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissDialogAction : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
