/*
 * Shows the .xls files from the app's excel directory as a three-column grid and lets the user
 * share, edit, delete or rename each one. initView builds the adapter from loadExcelFiles, whose
 * position 0 is a placeholder entry. Tapping the placeholder goes through resetState to open the
 * editor for a new sheet, while tapping other items toggles the selected position. Item buttons
 * clear the selection and dispatch to sharing, openEditor, confirmDelete or showRenameDialog. An
 * OK result from the editor reloads the whole list from disk.
 */
package com.veltebex.spreadsheet.xls.excellist

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.veltebex.spreadsheet.xls.App
import com.veltebex.spreadsheet.xls.R
import com.veltebex.spreadsheet.xls.activity.ModifyExcelActivity
import com.veltebex.spreadsheet.xls.base.BaseFragment
import com.veltebex.spreadsheet.xls.adapter.Main1Adapter
import com.veltebex.spreadsheet.xls.entity.Main1Model
import com.veltebex.spreadsheet.xls.util.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File

class ExcelListFragment : BaseFragment() {

    /**
     * Holds the placeholder at index 0 followed by one entry per file; it is assigned in initView.
     */
    private lateinit var adapter: Main1Adapter
    /**
     * Registered in onAttach because registerForActivityResult must be called before the fragment
     * is started.
     */
    private lateinit var modifyLauncher: ActivityResultLauncher<Intent>

    /**
     * Cancel only closes the dialog; confirm deletes the file on disk, then removes the row from
     * the adapter.
     */
    private fun confirmDelete(model: Main1Model) {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        builder.setMessage("确定删除" + model.name + "?")
        builder.addAction("取消", DismissDialogListener)
        builder.addAction("确定") { dialog, _ ->
            FileUtils.deleteFile(model.path)
            dialog.dismiss()
            adapter.remove(model)
        }
        builder.show()
    }

    /**
     * Builds a fresh list on each call, so real files start at index 1. Only names ending in
     * ".xls" (case-sensitive) are kept, e.g. "budget.xls" becomes name "budget". A missing
     * directory makes listFiles return null, which leaves only the placeholder.
     */
    private fun loadExcelFiles(): ArrayList<Main1Model> {
        val list = arrayListOf<Main1Model>()

        // First entry is a placeholder item without a file
        list.add(Main1Model("", ""))

        val rootDir = App.getContext().getExcelDir()

        File(rootDir).listFiles()?.forEach {
            if (it.name.endsWith(".xls")) {
                val path = it.absolutePath
                val name = it.name.removeSuffix(".xls")
                list.add(Main1Model(path, name))
            }
        }
        return list
    }


    /**
     * A null model opens the editor for a new sheet with no "data" extra.
     */
    private fun openEditor(model: Main1Model?) {
        val intent = Intent(context, ModifyExcelActivity::class.java)

        if (model != null) {
            intent.putExtra("data", model)
        }

        modifyLauncher.launch(intent)
    }

    /**
     * The input is prefilled with the current name, and position lets only this row be redrawn
     * after the rename.
     */
    private fun showRenameDialog(model: Main1Model, position: Int) {
        val dialog = Dialog(activity, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_input)

        dialog.findViewById<TextView>(R.id.tv_title).text = "重命名"
        dialog.findViewById<EditText>(R.id.et_content).hint = "请输入表格名"
        dialog.findViewById<EditText>(R.id.et_content).setText(model.name)

        dialog.findViewById<QMUIAlphaTextView>(R.id.tv_cancel).setOnClickListener(CancelClickListener(dialog))
        dialog.findViewById<QMUIAlphaTextView>(R.id.tv_confirm).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val name = dialog.findViewById<EditText>(R.id.et_content).text.toString()
                    // An empty name keeps the dialog open and shows a toast instead.
                    if (!TextUtils.isEmpty(name)) {
                        dialog.dismiss()
                        // The new path always points into the excel directory, e.g. name "q3"
                        // gives "<excelDir>/q3.xls".
                        val to = App.getContext().getExcelDir() + "/" + name + ".xls"
                        FileUtils.renameFile(model.path, to)
                        // The model is updated in place, so notifyItemChanged redraws the row with
                        // the new path and name.
                        model.path = to
                        model.name = name
                        adapter.notifyItemChanged(position)
                        showSuccessToast(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), "修改成功")
                    } else {
                        Toast.makeText(requireActivity(), "请输入表格名！", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })
        dialog.show()
        // Focuses the input and raises the soft keyboard once the dialog is showing.
        QMUIKeyboardHelper.showKeyboard(dialog.findViewById<EditText>(R.id.et_content), true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main1
    }

    override fun initView() {
        val topBar = requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("表格")

        adapter = Main1Adapter(loadExcelFiles())
        adapter.setOnItemClickListener { a, v, p ->
            if (p == 0) {
                resetState()
            } else {
                // Tapping the selected item clears the selection (-1); tapping any other item
                // selects it.
                if (adapter.selectedPosition == p) {
                    adapter.setSelectedPosition(-1)
                } else {
                    adapter.setSelectedPosition(p)
                }
            }
        }

        // Only these child views are forwarded to the child click listener below.
        adapter.addChildClickViewIds(
            R.id.qib_share,
            R.id.qib_edit,
            R.id.qib_delete,
            R.id.qib_rename
        )
        adapter.setOnItemChildClickListener { a, v, p ->
            adapter.setSelectedPosition(-1)
            val data = adapter.getItem(p)
            when (v.id) {
                R.id.qib_share -> {
                    FileUtils.shareFile(context, data.path)
                }
                R.id.qib_edit -> {
                    // The file may have been removed outside the app; in that case the stale entry
                    // is dropped instead of opening the editor.
                    if (File(data.path).exists()) {
                        openEditor(data)
                    } else {
                        showErrorToast(
                            requireView().findViewById<QMUITopBarLayout>(R.id.topBar),
                            "表格好像被删除了"
                        )
                        adapter.remove(data)
                    }
                }
                R.id.qib_delete -> {
                    confirmDelete(data)
                }
                R.id.qib_rename -> {
                    showRenameDialog(data, p)
                }
            }

            // A full refresh after every child action redraws the cleared selection.
            adapter.notifyDataSetChanged()
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_main1)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter

        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        modifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only an OK result reloads the files; a cancelled edit leaves the list as it is.
            if (it.resultCode == Activity.RESULT_OK) {
                adapter.setList(loadExcelFiles())
            }
        }
    }

    /**
     * Clears the selection, then starts a new sheet; it is also the handler for tapping the
     * placeholder item.
     */
    override fun resetState() {
        super.resetState()
        adapter.setSelectedPosition(-1)
        openEditor(null)
    }
}
