package com.veltebex.spreadsheet.xls.activity

import com.veltebex.spreadsheet.xls.App
import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction

/**
 * 复制按钮点击监听器
 */
class CopyNodeClickListener(private val node: NodeModel<String>) : QMUIQuickAction.h_2 {

    /**
     * Dismisses the menu, then copies the node's current text to the clipboard.
     */
    override fun a(quickAction: QMUIQuickAction, action: QMUIQuickAction.c?, position: Int) {
        quickAction.b()
        App.getContext().copyToClipboard(node.value as String)
    }
}
