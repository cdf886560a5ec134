/*
 * Handles a tap on a quick-action item by closing the popup first and then copying the text value
 * of the node given at construction to the clipboard, through the app context.
 */
package com.veltebex.spreadsheet.xls.activity

import com.veltebex.spreadsheet.xls.App
import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction

/**
 * 复制按钮点击监听器
 */
class CopyNodeClickListener(private val node: NodeModel<String>) : QMUIQuickAction.OnClickListener {

    override fun onClick(quickAction: QMUIQuickAction, action: QMUIQuickAction.Action?, position: Int) {
        quickAction.dismiss()
        App.getContext().copyToClipboard(node.value)
    }
}
