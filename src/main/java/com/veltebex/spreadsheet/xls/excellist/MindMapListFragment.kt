/*
 * Shows saved mind maps in a two-column grid, with a fixed entry at the top for starting a new
 * one. Records are read from LitePal, newest first, and the list is rebuilt only when the editor
 * activity returns RESULT_OK. Tapping a saved map toggles a selected position that reveals its
 * action buttons. Each action clears that selection and then deletes, edits, renames or shares the
 * map. Sharing renders the map to an image on a worker thread the first time, reuses that image
 * afterwards, and posts the UI updates back to the main thread.
 */
package com.veltebex.spreadsheet.xls.excellist

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.TextUtils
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
import com.veltebex.spreadsheet.xls.activity.ModifyMindMapActivity
import com.veltebex.spreadsheet.xls.adapter.MindMapAdapter
import com.veltebex.spreadsheet.xls.base.BaseFragment
import com.veltebex.spreadsheet.xls.entity.MindMapModel
import com.veltebex.spreadsheet.xls.util.BitmapUtils
import com.veltebex.spreadsheet.xls.util.FileUtils
import com.veltebex.spreadsheet.xls.util.PermissionUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import com.qmuiteam.qmui.util.QMUIKeyboardHelper

import java.io.File

import kotlin.concurrent.thread

import org.litepal.LitePal

class MindMapListFragment : BaseFragment() {
    private lateinit var mindMapLauncher: ActivityResultLauncher<Intent>
    private lateinit var adapter: MindMapAdapter

    override fun getLayoutId(): Int = R.layout.fragment_main2

    override fun initView() {
        requireView().findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("思维导图")
        // The menu button goes through onFirstShow, which opens the editor with no model, just as
        // the first showing does.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_menu).setOnClickListener {
            onFirstShow()
        }

        // The adapter's list always begins with the default entry, so position 0 means "new" and
        // positions 1 and above are saved maps.
        adapter = MindMapAdapter(loadMindMaps())
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                //新建
                startEditor(adapter.getItem(position))
                // Opening the editor also clears any selection, so no action buttons stay visible
                // when the user comes back.
                adapter.setSelectedPosition(-1)
            } else {
                //已有的导图
                if (adapter.selectedPosition == position) {
                    //隐藏编辑条目
                    adapter.setSelectedPosition(-1)
                } else {
                    //显示编辑条目
                    adapter.setSelectedPosition(position)
                }
            }
        }

        adapter.addChildClickViewIds(R.id.qib_share, R.id.qib_edit, R.id.qib_delete, R.id.qib_rename)
        // Selection is cleared before the action is dispatched, so the action buttons hide
        // whichever button was pressed.
        adapter.setOnItemChildClickListener { _, view, position ->
            adapter.setSelectedPosition(-1)
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.qib_delete -> showDeleteDialog(item)
                R.id.qib_edit -> startEditor(item)
                R.id.qib_rename -> showRenameDialog(item)
                // Sharing runs only from the granted callback; if the permission is refused,
                // nothing is shared.
                R.id.qib_share -> PermissionUtils.requestPermission(this@MindMapListFragment, object : PermissionUtils.Callback {
                    override fun onGranted() {
                        shareMindMap(item)
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_main2)
        // Two columns, so, for example, the new-map entry and the newest saved map share the first
        // row.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The Activity Result API requires registration before the fragment is started, so the
        // launcher is created here rather than in initView.
        mindMapLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) {
            // A cancelled or failed edit leaves the list untouched; RESULT_OK rebuilds it from the
            // database, including the default entry at index 0.
            if (it.resultCode == Activity.RESULT_OK) {
                adapter.setList(loadMindMaps())
            }
        }
    }

    override fun onFirstShow() {
        super.onFirstShow()
        startEditor(null)
    }

    private fun shareMindMap(model: MindMapModel) {
        // The image name is keyed on model.time, so a map that has already been rendered is shared
        // directly from its file without being rendered again.
        val fileName = "${App.getContext().getImageDir()}/${model.time}.jpg"
        if (File(fileName).exists()) {
            FileUtils.shareImage(context, fileName)
        } else {
            showLoading("")
            // Render the mind map to an image off the main thread, then share it
            thread {
                val bitmap = BitmapUtils.toBitmap(model.img)
                // The bitmap is saved under the same time value that fileName uses, so the exists
                // check finds it on the next share.
                BitmapUtils.saveBitmap(context, bitmap, "${model.time}")
                // The list reload, the loading's end and the share all touch views, so they are
                // posted back to the UI thread.
                requireActivity().runOnUiThread {
                    adapter.notifyDataSetChanged()
                    dismissDialog()
                    FileUtils.shareImage(context, fileName)
                }
            }
        }
    }

    private fun startEditor(model: MindMapModel?) {
        val intent = Intent(context, ModifyMindMapActivity::class.java)
        // With a null model no "data" extra is added, and the editor opens empty.
        model?.let {
            intent.putExtra("data", it)
        }
        mindMapLauncher.launch(intent)
    }

    private fun loadMindMaps(): ArrayList<MindMapModel> {
        val list = ArrayList<MindMapModel>()
        // This entry keeps index 0 fixed. With three saved maps, for example, the list has four
        // items, and positions 1 to 3 are those maps, newest first.
        list.add(MindMapModel.getDefaultDocuments())
        // Passing true asks LitePal to load the models' associations eagerly.
        list.addAll(LitePal.order("time desc").find(MindMapModel::class.java, true))
        return list
    }

    private fun showDeleteDialog(model: MindMapModel) {
        val dialog = QMUIDialog.MessageDialogBuilder(context).apply {
            setMessage("确定删除${model.title}?")
            addAction("取消", DismissDialogAction)
            addAction("确定") { dialog, _ ->
                if (!model.img.isNullOrEmpty()) {
                    FileUtils.deleteFile(model.img)
                }
                LitePal.delete(MindMapModel::class.java, model.id)
                dialog.dismiss()
                // The adapter removes the item in place instead of reloading, so the other
                // positions shift down by one.
                adapter.remove(model)
            }
        }
        dialog.show()
    }

    private fun showRenameDialog(model: MindMapModel) {
        val dialog = Dialog(activity, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_input)
        dialog.findViewById<TextView>(R.id.tv_title).text = "重命名"
        dialog.findViewById<EditText>(R.id.et_content).hint = "请输入思维导图名称"
        // The field is prefilled with the current title so that the user edits it rather than
        // retyping it.
        dialog.findViewById<EditText>(R.id.et_content).setText(model.title)
        dialog.findViewById<QMUIAlphaTextView>(R.id.tv_cancel).setOnClickListener(
                DialogDismissClickListener(
                        dialog))
        dialog.findViewById<QMUIAlphaTextView>(R.id.tv_confirm).setOnClickListener {
            val editText = dialog.findViewById<EditText>(R.id.et_content)
            val text = editText.text.toString()
            // An empty field keeps the dialog open and shows a toast. The check does not trim, so
            // a title made only of spaces is accepted.
            if (!TextUtils.isEmpty(text)) {
                dialog.dismiss()

                // Both the in-memory model and the row with the same id in the "title" column are
                // changed, so the two stay in step.
                model.title = text
                val value = ContentValues().apply {
                    put("title", text)
                }
                LitePal.update(MindMapModel::class.java, value, model.id)

                showSuccessToast(requireView().findViewById<QMUITopBarLayout>(R.id.top_bar), "修改成功")
            } else {
                Toast.makeText(requireActivity(), "请输入思维导图名称！", Toast.LENGTH_SHORT).show()
            }
        }
        dialog.show()
        // The keyboard is requested after show so that the field is already attached to the
        // dialog's window.
        QMUIKeyboardHelper.showKeyboard(dialog.findViewById<EditText>(R.id.et_content), true)
    }
}
