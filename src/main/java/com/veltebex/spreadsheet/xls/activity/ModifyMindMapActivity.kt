/*
 * Edits or views a mind map stored with LitePal and draws it in a TreeView laid out to the right.
 * On start the activity either rebuilds the tree from a MindMapModel passed in the intent or
 * begins a new map with one root node. Each add, edit, paste or delete is recorded as a step in
 * one list. opIndex marks the last applied step, redoSteps holds the undone ones, and the undo and
 * redo buttons are enabled to match. Saving takes a bitmap of the tree, then on a worker thread
 * replaces the stored records with the current tree and finishes with RESULT_OK.
 */
package com.veltebex.spreadsheet.xls.activity

import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.veltebex.spreadsheet.xls.App
import com.veltebex.spreadsheet.xls.R
import com.veltebex.spreadsheet.xls.base.BaseActivity
import com.veltebex.spreadsheet.xls.entity.MindMapItemModel
import com.veltebex.spreadsheet.xls.entity.MindMapModel
import com.veltebex.spreadsheet.xls.entity.MindMapStepModel
import com.veltebex.spreadsheet.xls.util.BitmapUtils
import com.veltebex.spreadsheet.xls.view.mind.NodeView
import com.veltebex.spreadsheet.xls.view.mind.RightTreeLayoutManager
import com.veltebex.spreadsheet.xls.view.mind.TreeView
import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel
import com.veltebex.spreadsheet.xls.view.mind.model.TreeModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction

import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

import org.litepal.LitePal

import kotlin.concurrent.thread

class ModifyMindMapActivity : BaseActivity() {

    /**
     * True when no MindMapModel came with the intent. A new map has no stored records to delete on
     * save, and because its flag is set to 1 it always gets the save prompt on exit.
     */
    private var isNewFile = false
    /**
     * Replaced by the intent's model when editing. Its flag chooses between view-only (0) and
     * editable, and a non-empty title lets a save skip the name prompt.
     */
    private var mindMap = MindMapModel()

    private var treeModel: TreeModel<String>? = null
    /**
     * Index in undoSteps of the last applied step; -1 means there is nothing to undo. addStep sets
     * it to the last index, undo moves it down by one and redo moves it up by one.
     */
    private var opIndex = -1
    /**
     * Holds every recorded step in order, applied and undone alike. Entries after opIndex are the
     * undone ones that redo can apply again.
     */
    private val undoSteps = ArrayList<MindMapStepModel>()
    /**
     * The steps that are currently undone. addStep strips them out of undoSteps, so a new edit
     * discards the redo history.
     */
    private val redoSteps = ArrayList<MindMapStepModel>()

    /**
     * These input dialogs are built on first use and then reused. Each confirm handler therefore
     * clears its field before dismissing, so the dialog opens empty next time.
     */
    private var addSiblingDialog: Dialog? = null
    private var addChildDialog: Dialog? = null
    private var firstSaveDialog: Dialog? = null
    private var saveBottomSheet: BottomSheetDialog? = null

    /**
     * 增加OpIndex的值并且更新按钮显示状态
     */
    private fun incrementOpIndex() {
        // Called at the start of a redo; once a step is applied again there is something to undo.
        opIndex++
        findViewById<View>(R.id.ib_back).isEnabled = true
    }

    /**
     * 减少OpIndex的值并且更新按钮显示状态
     */
    private fun decrementOpIndex() {
        // Called after an undo; the step just undone can now be redone.
        opIndex--
        findViewById<View>(R.id.ib_reback).isEnabled = true
    }

    /**
     * 显示编辑节点对话框
     */
    private fun showEditNodeDialog(node: NodeModel<String>) {
        // Kept before the change so that undo can put it back.
        val originalValue = node.value
        // A new dialog is built on each call, unlike the cached ones, because it is pre-filled
        // with this node's current value.
        val dialog = Dialog(this, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_input)
        dialog.findViewById<TextView>(R.id.tv_title).text = "编辑内容"
        dialog.findViewById<EditText>(R.id.et_content).hint = "请输入内容"
        dialog.findViewById<EditText>(R.id.et_content).setText(originalValue)
        dialog.findViewById<QMUIAlphaTextView>(R.id.tv_cancel)
            .setOnClickListener(DismissClickListener(dialog))
        dialog.findViewById<QMUIAlphaTextView>(R.id.tv_confirm)
            .setOnClickListener {
                val text = dialog.findViewById<EditText>(R.id.et_content).text.toString()
                // Empty input is refused with a toast, and the dialog stays open.
                if (!TextUtils.isEmpty(text)) {
                    dialog.findViewById<EditText>(R.id.et_content).setText("")
                    val editNode = findViewById<TreeView>(R.id.tree_view).changeNodeValue(node, text)
                    // Recorded as a value-change step that carries the old value, which undo swaps
                    // back in.
                    addStep(MindMapStepModel(editNode, originalValue, 0, 1))
                    dialog.dismiss()
                } else {
                    Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show()
                }
            }
        dialog.show()
        QMUIKeyboardHelper.showKeyboard(dialog.findViewById<EditText>(R.id.et_content), true)
    }

    /**
     * 往步骤中新增数据并且更新按钮显示状态
     */
    private fun addStep(step: MindMapStepModel) {
        // Steps undone earlier are dropped first, so redo cannot bring them back after a new edit.
        // For example, with steps A, B, C where C is undone, adding D leaves A, B, D and sets
        // opIndex to 2.
        undoSteps.removeAll(redoSteps)
        redoSteps.clear()
        undoSteps.add(step)
        // The new step is now the last applied one, so undo is enabled and redo is disabled.
        opIndex = undoSteps.size - 1
        findViewById<View>(R.id.ib_back).isEnabled = true
        findViewById<View>(R.id.ib_reback).isEnabled = false
    }

    /**
     * 显示添加同级对话框
     */
    private fun showAddSiblingDialog() {
        val treeView = findViewById<TreeView>(R.id.tree_view)
        // The root has no parent and so can have no sibling; the request stops with an error
        // toast.
        if (treeView.getCurrentFocusNode().parentNode == null) {
            showErrorToast(findViewById<QMUITopBarLayout>(R.id.top_bar), "该级不支持此操作")
            return
        }
        // Built and wired only on the first call; later calls reuse the same dialog.
        if (addSiblingDialog == null) {
            addSiblingDialog = Dialog(this, R.style.CustomDialog)
            addSiblingDialog?.setContentView(R.layout.dialog_input)
            addSiblingDialog?.findViewById<TextView>(R.id.tv_title)?.text = "添加同级"
            addSiblingDialog?.findViewById<EditText>(R.id.et_content)?.hint = "请输入同级内容"
            addSiblingDialog?.findViewById<QMUIAlphaTextView>(R.id.tv_cancel)
                ?.setOnClickListener {
                    addSiblingDialog?.dismiss()
                }
            addSiblingDialog?.findViewById<QMUIAlphaTextView>(R.id.tv_confirm)
                ?.setOnClickListener {
                    val text = addSiblingDialog!!.findViewById<EditText>(R.id.et_content).text.toString()
                    if (!TextUtils.isEmpty(text)) {
                        addSiblingDialog?.findViewById<EditText>(R.id.et_content)?.setText("")
                        val addSibling = findViewById<TreeView>(R.id.tree_view).addNode(text)
                        // Recorded as an add step with add kind 1. Undo deletes the returned node,
                        // and redo adds that same node back.
                        addStep(MindMapStepModel(addSibling, 1, 0))
                        addSiblingDialog?.dismiss()
                    } else {
                        Toast.makeText(this, "请输入同级内容！", Toast.LENGTH_SHORT).show()
                    }
                }
        }
        // The isShowing check keeps the dialog from being shown twice; the keyboard is raised for
        // the input field.
        if (addSiblingDialog?.isShowing == false) {
            addSiblingDialog?.show()
            QMUIKeyboardHelper.showKeyboard(addSiblingDialog!!.findViewById<EditText>(R.id.et_content), true)
        }
    }

    /**
     * 显示添加子级对话框
     */
    private fun showAddChildDialog() {
        // Built lazily like the sibling dialog, but no parent check is made, so a child can also
        // be added when the root is focused.
        if (addChildDialog == null) {
            addChildDialog = Dialog(this, R.style.CustomDialog)
            addChildDialog?.setContentView(R.layout.dialog_input)
            addChildDialog?.findViewById<TextView>(R.id.tv_title)?.text = "添加子级"
            addChildDialog?.findViewById<EditText>(R.id.et_content)?.hint = "请输入子级内容"
            addChildDialog?.findViewById<QMUIAlphaTextView>(R.id.tv_cancel)
                ?.setOnClickListener {
                    addChildDialog?.dismiss()
                }
            addChildDialog?.findViewById<QMUIAlphaTextView>(R.id.tv_confirm)
                ?.setOnClickListener {
                    val text = addChildDialog!!.findViewById<EditText>(R.id.et_content).text.toString()
                    if (!TextUtils.isEmpty(text)) {
                        addChildDialog?.findViewById<EditText>(R.id.et_content)?.setText("")
                        val child = findViewById<TreeView>(R.id.tree_view).addSubNode(text)
                        // Add step with add kind 2. Redo handles it exactly like a sibling add and
                        // re-adds the same node.
                        addStep(MindMapStepModel(child, 2, 0))
                        addChildDialog?.dismiss()
                    } else {
                        Toast.makeText(this, "请输入子级内容！", Toast.LENGTH_SHORT).show()
                    }
                }
        }
        if (addChildDialog?.isShowing == false) {
            addChildDialog?.show()
            QMUIKeyboardHelper.showKeyboard(addChildDialog!!.findViewById<EditText>(R.id.et_content), true)
        }
    }

    /**
     * Rebuilds the view tree from stored items, depth first. Each item becomes a node under
     * parentNode and is added to the view, and then the items stored under its id are loaded
     * beneath it.
     */
    private fun addMindMapItemsToTree(parentNode: NodeModel<String>, items: ArrayList<MindMapItemModel>) {
        items.forEach { child ->
            val childNode = NodeModel<String>(child.secondaryTheme)
            // The parent link is set before addNode is called.
            childNode.parentNode = parentNode
            findViewById<TreeView>(R.id.tree_view).addNode(childNode)
            // 递归地处理子项
            val grandChildren = child.getMindMapItems(child.id.toString())
            addMindMapItemsToTree(childNode, grandChildren)
        }
    }

    /**
     * 撤销步骤中的操作
     */
    private fun undoStep() {
        // Assumes opIndex is at least 0. The undo button's enabled state tracks this, because it
        // is turned off once opIndex drops below 0.
        val step = undoSteps[opIndex]
        // By the step's kind: 0 is an add, undone by deleting the node. 1 is a value
        // change, undone by swapping the value back. 2 is a delete, undone by re-adding the node.
        when (step.kind) {
            0 -> {
                findViewById<TreeView>(R.id.tree_view).deleteNode(step.node)
                redoSteps.add(step)
                decrementOpIndex()
            }

            1 -> {
                val oldValue = step.node.value
                val node = findViewById<TreeView>(R.id.tree_view).changeNodeValue(step.node, step.updateValue)
                // The stored step is replaced by one holding the value that was just overwritten,
                // so redo can swap again. For example, after a node was edited from A to B, undo
                // shows A and stores a step holding B.
                undoSteps[opIndex] = MindMapStepModel(node, oldValue, 0, 1)
                redoSteps.add(undoSteps[opIndex])
                decrementOpIndex()
            }

            2 -> {
                // The deleted node itself goes back to its place, with its subtree.
                findViewById<TreeView>(R.id.tree_view).addNode(step.node)
                redoSteps.add(step)
                decrementOpIndex()
            }
        }
        // Once the first recorded step has been undone nothing is left, so undo is disabled.
        if (opIndex < 0) {
            findViewById<View>(R.id.ib_back).isEnabled = false
        }
    }

    /**
     * 递归删除思维节点相关主题
     */
    private fun deleteMindMapItemsRecursively(items: ArrayList<MindMapItemModel>) {
        // Each item's children are loaded by its id and deleted before the item itself, so the
        // whole subtree is removed depth first, deepest rows first.
        items.forEach { child ->
            val grandChildren = child.getMindMapItems(child.id.toString())
            deleteMindMapItemsRecursively(grandChildren)
            LitePal.delete(MindMapItemModel::class.java, child.id)
        }
    }

    /**
     * 将操作持久化
     */
    private fun persistMindMap(filename: String) {
        // The loading dialog stays up until the worker thread reports back.
        showLoading("")
        // The tree view is drawn here on the UI thread. Database writes and image conversion run
        // off it; the result is reported back through runOnUiThread.
        // 清空焦点
        findViewById<TreeView>(R.id.tree_view).clearCurrentSelectedNode()
        val imgWidth = QMUIDisplayHelper.dpToPx(40)
        val img = BitmapUtils.getBitmap(findViewById<TreeView>(R.id.tree_view), imgWidth)
        thread {
            // 获得树模型
            treeModel = findViewById<TreeView>(R.id.tree_view).treeModel
            val rootNode = treeModel!!.rootNode
            // For an existing map, all its old item rows and its own row are deleted first. The
            // whole current tree is then saved as new records rather than patched.
            if (!isNewFile) {
                // 首先，删除所有与 mindMap 相关联的 MindMapItemModel 记录
                if (mindMap.mindMapItems.size > 0) {
                    deleteMindMapItemsRecursively(mindMap.mindMapItems)
                    // Emptied so that only the items saved below end up in the list.
                    mindMap.mindMapItems.clear() // 清空列表，确保不再持有已删除的条目引用
                }
                // 然后，删除 mindMap 本身
                LitePal.delete(mindMap.javaClass, mindMap.id)
            }
            // Title, time, root text and image are set on the same model object before it is saved
            // again.
            mindMap.title = filename
            mindMap.time = System.currentTimeMillis()
            mindMap.mainTheme = rootNode.value
            mindMap.img = BitmapUtils.bitmapToImg(img)
            // Only the root's direct children go into mindMap.mindMapItems. Deeper nodes are saved
            // by saveChildItems and linked to their parent item through its id.
            rootNode.childNodes.forEach { child ->
                val mindMapItem = MindMapItemModel()
                mindMapItem.secondaryTheme = child.value
                // Saved before saveChildItems so that it already has the id its children store as
                // mindMapItemId.
                mindMapItem.save()
                saveChildItems(mindMapItem, child)
                mindMap.mindMapItems.add(mindMapItem)
            }
            // 持久化
            mindMap.save()
            // The bitmap is freed only after bitmapToImg has converted it for storage.
            if (!img.isRecycled) {
                img.recycle()
            }
            // Back on the UI thread the loading dialog closes, RESULT_OK is set and the activity
            // finishes.
            runOnUiThread {
                dismissDialog()
                Toast.makeText(this@ModifyMindMapActivity, "保存成功！", Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * 递归保存子节点
     */
    private fun saveChildItems(parentItem: MindMapItemModel, parentNode: NodeModel<String>) {
        // Each child is saved with its parent item's id before its own children, so the links
        // chain downward. For example, if top-level item X gets id 5, its child Y is saved with
        // mindMapItemId 5, and Y's children are saved with Y's id.
        parentNode.childNodes.forEach { child ->
            val mindMapItem = MindMapItemModel()
            mindMapItem.secondaryTheme = child.value
            mindMapItem.mindMapItemId = parentItem.id
            mindMapItem.save()
            saveChildItems(mindMapItem, child)
        }
    }

    /**
     * 显示退出保存确认弹窗
     */
    private fun showSaveConfirmDialog() {
        // Offers three choices: save (asking for a name when there is no title), leave without
        // saving, or just close the sheet.
        if (saveBottomSheet == null) {
            saveBottomSheet = BottomSheetDialog(this)
            saveBottomSheet?.setContentView(R.layout.dialog_save_mind_map)
            saveBottomSheet?.findViewById<ImageView>(R.id.iv_save)?.setOnClickListener {
                saveBottomSheet?.dismiss()
                promptAndSaveMindMap()
            }
            saveBottomSheet?.findViewById<ImageView>(R.id.iv_not_save)?.setOnClickListener {
                saveBottomSheet?.dismiss()
                finish()
            }
            saveBottomSheet?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                saveBottomSheet?.dismiss()
            }
        }
        if (saveBottomSheet?.isShowing == false) {
            saveBottomSheet?.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_mind_map
    }

    override fun initView() {
        // The close button goes through the same exit logic as the back key.
        findViewById<QMUITopBarLayout>(R.id.top_bar).addRightImageButton(R.mipmap.ic_close, R.id.top_bar_right_image)
            .setOnClickListener {
                doOnBackPressed()
            }
        // Both start disabled because no step has been recorded yet.
        findViewById<View>(R.id.ib_back).isEnabled = false
        findViewById<View>(R.id.ib_reback).isEnabled = false
        initTreeView()
        loadAd()
        showBanner(findViewById<FrameLayout>(R.id.banner_view))
    }

    private fun initTreeView() {
        val margin = QMUIDisplayHelper.dpToPx(40)
        findViewById<TreeView>(R.id.tree_view).setTreeLayoutManager(RightTreeLayoutManager(margin, margin))
        // The "data" extra decides the mode: a MindMapModel opens that map for editing, and
        // anything else, including a missing extra, starts a new map.
        val modifyMindMap: Any? = intent.getSerializableExtra("data")
        if (modifyMindMap is MindMapModel) { // 修改
            isNewFile = false
            mindMap = modifyMindMap
            findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle(mindMap.title)
            loadMindMapTree()
        } else {
            isNewFile = true
            // New maps are editable; flag 0 is the view-only mode.
            mindMap.flag = 1
            findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("未命名文件")
            val rootNode = NodeModel<String>("主题内容")
            treeModel = TreeModel(rootNode)
            findViewById<TreeView>(R.id.tree_view).setTreeModel(treeModel)
        }
        // View-only maps get their add buttons disabled and no long-press menu. No step can be
        // recorded, so undo and redo stay disabled too.
        if (mindMap.flag == 0) {
            findViewById<View>(R.id.ib_add).isEnabled = false
            findViewById<View>(R.id.ib_add_child).isEnabled = false
        } else {
            findViewById<TreeView>(R.id.tree_view).setTreeViewItemLongClick { view ->
                showNodeActionMenu(view as NodeView)
            }
        }
        // 初始化屏幕位置到中间位置
        findViewById<TreeView>(R.id.tree_view).focusMidLocation()
        findViewById<TreeView>(R.id.tree_view).setCanScale(false)
    }

    /**
     * 显示节点相关操作菜单
     */
    private fun showNodeActionMenu(view: NodeView) {
        // Every action in the menu works on this long-pressed node.
        val node = view.treeNode
        val popup = QMUIPopups.quickAction(this, QMUIDisplayHelper.dpToPx(45), QMUIDisplayHelper.dpToPx(45))
        popup.shadow(true)
        popup.radius(QMUIDisplayHelper.dpToPx(5))
        popup.bgColor(Color.parseColor("#959595"))
        popup.borderColor(Color.parseColor("#959595"))
        popup.skinManager(QMUISkinManager.defaultInstance(this))
        popup.edgeProtection(QMUIDisplayHelper.dpToPx(20))
        // 编辑按钮
        val editItem = QMUIQuickAction.Action()
        editItem.text("编辑")
        editItem.onClick { quickAction: QMUIQuickAction, _: QMUIQuickAction.Action?, _: Int ->
            quickAction.dismiss()
            showEditNodeDialog(node)
        }
        popup.addAction(editItem)
        // 删除按钮
        val deleteItem = QMUIQuickAction.Action()
        deleteItem.text("删除")
        deleteItem.onClick { quickAction: QMUIQuickAction, _: QMUIQuickAction.Action?, _: Int ->
            quickAction.dismiss()
            // Refused when the tree's focused node has no parent, that is when it is the root.
            val parent = findViewById<TreeView>(R.id.tree_view).getCurrentFocusNode().parentNode
            if (parent == null) {
                Toast.makeText(this, "该级不支持此操作！", Toast.LENGTH_SHORT).show()
            } else {
                findViewById<TreeView>(R.id.tree_view).deleteNode(node)
                // Recorded as a delete step: undo re-adds the same node and redo deletes it again.
                addStep(MindMapStepModel(node, 0, 2))
            }
        }
        popup.addAction(deleteItem)
        // 复制按钮
        val copyItem = QMUIQuickAction.Action()
        copyItem.text("复制")
        copyItem.onClick(CopyNodeClickListener(node))
        popup.addAction(copyItem)
        // 粘贴按钮
        val pasteItem = QMUIQuickAction.Action()
        pasteItem.text("粘贴")
        pasteItem.onClick { quickAction: QMUIQuickAction, _: QMUIQuickAction.Action?, _: Int ->
            quickAction.dismiss()
            val oldValue = node.value
            val sysClip = App.getContext().getClipboardText()
            // Null or empty clipboard text leaves the node unchanged and shows an error.
            if (sysClip.isNullOrEmpty()) {
                showErrorToast(findViewById<QMUITopBarLayout>(R.id.top_bar), "剪切板无内容")
            } else {
                val changedNode = findViewById<TreeView>(R.id.tree_view).changeNodeValue(node, sysClip)
                // A paste is recorded like an edit, keeping the old value for undo.
                addStep(MindMapStepModel(changedNode, oldValue, 0, 1))
            }
        }
        popup.addAction(pasteItem)
        popup.show(view)
    }

    private fun loadMindMapTree() {
        // The root is built from the stored main theme, and the stored items are then attached
        // under it recursively.
        val rootNode = NodeModel<String>(mindMap.mainTheme)
        treeModel = TreeModel(rootNode)
        findViewById<TreeView>(R.id.tree_view).setTreeModel(treeModel)
        val items = mindMap.mindMapItems
        addMindMapItemsToTree(rootNode, items)
    }

    /**
     * 重做步骤中的操作
     */
    private fun redoStep() {
        // opIndex is advanced first, so the step applied is the one after the last applied step.
        // For example, with steps A, B, C and opIndex 0, redo applies B and leaves opIndex at 1.
        incrementOpIndex()
        val step = undoSteps[opIndex]
        // The step counts as applied again, so it leaves the undone list.
        redoSteps.remove(step)
        when (step.kind) {
            0 -> {
                // Sibling adds (1) and child adds (2) are redone the same way, by adding back the
                // very node that undo removed.
                if (step.addKind == 2 || step.addKind == 1) {
                    findViewById<TreeView>(R.id.tree_view).addNode(step.node)
                }
            }

            1 -> {
                val oldValue = step.node.value
                val node = findViewById<TreeView>(R.id.tree_view).changeNodeValue(step.node, step.updateValue)
                // The same swap as in undo: the stored step now holds the value that was just
                // overwritten.
                undoSteps[opIndex] = MindMapStepModel(node, oldValue, 0, 1)
            }

            2 -> {
                findViewById<TreeView>(R.id.tree_view).deleteNode(step.node)
            }
        }
        // Once the last recorded step has been applied again there is nothing left to redo.
        if (opIndex >= undoSteps.size - 1) {
            findViewById<View>(R.id.ib_reback).isEnabled = false
        }
    }

    /**
     * 选择提示并保存新写好的思维导图
     */
    private fun promptAndSaveMindMap() {
        // A map that already has a title is saved under it without asking.
        if (!TextUtils.isEmpty(mindMap.title)) {
            // 如果已命名思维导图则直接保存
            persistMindMap(mindMap.title)
            return
        }
        // 如果没有命名思维导图，则要求输入思维导图的文件名，然后再保存
        if (firstSaveDialog == null) {
            firstSaveDialog = Dialog(this, R.style.CustomDialog)
            firstSaveDialog?.setContentView(R.layout.dialog_input)
            firstSaveDialog?.findViewById<TextView>(R.id.tv_title)?.text = "保存"
            firstSaveDialog?.findViewById<EditText>(R.id.et_content)?.hint = "请输入思维导图名称"
            firstSaveDialog?.findViewById<QMUIAlphaTextView>(R.id.tv_cancel)
                ?.setOnClickListener {
                    firstSaveDialog?.dismiss()
                }
            firstSaveDialog?.findViewById<QMUIAlphaTextView>(R.id.tv_confirm)
                ?.setOnClickListener {
                    val text = firstSaveDialog!!.findViewById<EditText>(R.id.et_content).text.toString()
                    if (!TextUtils.isEmpty(text)) {
                        firstSaveDialog?.dismiss()
                        persistMindMap(text)
                    } else {
                        Toast.makeText(this, "请输入思维导图名称！", Toast.LENGTH_SHORT).show()
                    }
                }
        }
        if (firstSaveDialog?.isShowing == false) {
            firstSaveDialog?.show()
            QMUIKeyboardHelper.showKeyboard(firstSaveDialog!!.findViewById<EditText>(R.id.et_content), true)
        }
    }

    /**
     * Handles the toolbar buttons by comparing the clicked view with each one; any other view is
     * ignored.
     */
    fun onMindMapBtnClick(view: View) {
        if (view == findViewById<View>(R.id.ib_back)) {
            undoStep()
        } else if (view == findViewById<View>(R.id.ib_reback)) {
            redoStep()
        } else if (view == findViewById<View>(R.id.ib_add)) {
            showAddSiblingDialog()
        } else if (view == findViewById<View>(R.id.ib_add_child)) {
            showAddChildDialog()
        }
    }

    /**
     * Closes without asking when the map is view-only, or when an existing map has both undo and
     * redo disabled, which only holds before any step is recorded. In every other case, including
     * every new map, the save sheet is shown.
     */
    override fun doOnBackPressed() {
        if (mindMap.flag == 0) { // 仅供查看，直接关闭
            finish()
        } else if (!isNewFile && !findViewById<QMUIAlphaImageButton>(R.id.ib_back).isEnabled &&
            !findViewById<View>(R.id.ib_reback).isEnabled
        ) {
            finish()
        } else {
            showSaveConfirmDialog()
        }
    }
}
