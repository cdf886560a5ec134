/*
 * Reads the device's media store into MediaModel items, shows them in a four-column grid through
 * MediaPickerAdapter, and on confirm checks the minimum count before returning the adapter's
 * selection. The request parameter decides the media type, the limits, and the request code that
 * tags the EventBus result.
 */
package com.veltebex.spreadsheet.xls.activity

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.veltebex.spreadsheet.xls.R
import com.veltebex.spreadsheet.xls.adapter.MediaPickerAdapter
import com.veltebex.spreadsheet.xls.base.BaseActivity
import com.veltebex.spreadsheet.xls.entity.MediaModel
import com.veltebex.spreadsheet.xls.entity.PickerMediaParameter
import com.veltebex.spreadsheet.xls.entity.PickerMediaResutl
import org.greenrobot.eventbus.EventBus

/**
 * Picks media of the device: started with a PickerMediaParameter under PICKER_MEDIA, it lists the
 * media of that type, newest first, and returns the selection under PICKER_MEDIA_DATA with
 * PickerMediaParameter.RESULT_OK, and as a PickerMediaResutl on EventBus.
 */
class MediaPickerActivity : BaseActivity() {

    private lateinit var parameter: PickerMediaParameter
    private lateinit var adapter: MediaPickerAdapter

    override fun getLayoutId(): Int = R.layout.activity_media_picker

    override fun initView() {
        // A missing extra gives a default PickerMediaParameter, so the screen still opens with its
        // default type and limits.
        parameter = intent.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA) ?: PickerMediaParameter()
        val topBar = findViewById<QMUITopBarLayout>(R.id.top_bar)
        topBar.setTitle("选择")
        topBar.addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener { confirm() }

        // The adapter receives parameter.max; the listener only tells the user the limit.
        adapter = MediaPickerAdapter(loadMedia(), parameter.max)
        adapter.setOnMaxSelectListener {
            Toast.makeText(this, "最多选择" + parameter.max + "个", Toast.LENGTH_SHORT).show()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_media)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter
    }

    private fun loadMedia(): ArrayList<MediaModel> {
        // The flag is MediaModel's kind: 2 for video, 1 for audio, and 0 for images, which is also
        // the choice for any unknown type.
        val (uri: Uri, flag) = when (parameter.type) {
            PickerMediaParameter.TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI to 2
            PickerMediaParameter.TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI to 1
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI to 0
        }
        // Only audio and video ask for DURATION, so column 1 is read only when flag is not 0.
        val projection = if (flag == 0) arrayOf(MediaStore.MediaColumns.DATA)
        else arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION)
        val list = ArrayList<MediaModel>()
        // A null cursor leaves the list empty; use closes the cursor when reading ends.
        contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) {
                // DURATION is in milliseconds: 125000 ms is 125 s, giving "2:05". Minutes are not
                // wrapped into hours, so 3725 s gives "62:05".
                val duration = if (flag == 0) "" else (it.getLong(1) / 1000).let { s -> "%d:%02d".format(s / 60, s % 60) }
                list.add(MediaModel(flag, it.getString(0), duration))
            }
        }
        return list
    }

    private fun confirm() {
        val selected = adapter.selectedMedia
        if (selected.size < parameter.min) {
            Toast.makeText(this, "至少选择" + parameter.min + "个", Toast.LENGTH_SHORT).show()
            return
        }
        // The selection is copied into an ArrayList so that it travels as a Serializable extra.
        setResult(PickerMediaParameter.RESULT_OK, Intent().putExtra(PickerMediaParameter.PICKER_MEDIA_DATA, ArrayList(selected)))
        EventBus.getDefault().post(PickerMediaResutl(parameter.requestCode).apply { addData(selected) })
        finish()
    }
}
