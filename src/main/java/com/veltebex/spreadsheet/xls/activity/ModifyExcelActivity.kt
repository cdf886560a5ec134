/*
 * Turns a sheet read with JExcelApi into a TableLayout of EditText cells and writes them back with
 * the same library. Each cell carries a CellStyle in its tag, and that tag connects the steps:
 * loadTable fills it from the file, the option lists change it for the focused cell, showStyle
 * paints it, and writeTable reads it. Throughout, a null excel marks a new table.
 */
package com.veltebex.spreadsheet.xls.activity

import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.veltebex.spreadsheet.xls.App
import com.veltebex.spreadsheet.xls.R
import com.veltebex.spreadsheet.xls.adapter.ColorAdapter
import com.veltebex.spreadsheet.xls.adapter.IconAdapter
import com.veltebex.spreadsheet.xls.adapter.TypefaceAdapter
import com.veltebex.spreadsheet.xls.base.BaseActivity
import com.veltebex.spreadsheet.xls.entity.Main1Model
import com.veltebex.spreadsheet.xls.entity.TypefaceModel
import jxl.CellType
import jxl.Workbook
import jxl.format.Colour
import jxl.format.Pattern
import jxl.write.Blank
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import java.io.File

/**
 * Editor for one table: the first sheet of the .xls given as "data" (or an empty one) as a grid of
 * editable cells. The tools row sets the selected cell's text colour, background and typeface.
 * Save writes the sheet to the file (a new table asks its name first); back leaves without saving.
 */
class ModifyExcelActivity : BaseActivity() {

    /**
     * One cell's format; background null means none. text is what the file held there, and changed
     * is set once a format is picked for the cell.
     */
    private class CellStyle(var textColour: Colour, var background: Colour?, var typeface: TypefaceModel,
                            var text: String = "", var changed: Boolean = false)

    /**
     * Positions in the colour adapter index this list directly. For the background tool, position
     * 0 means no background rather than black.
     */
    private val colours = listOf(Colour.BLACK, Colour.WHITE, Colour.RED, Colour.BRIGHT_GREEN, Colour.BLUE,
        Colour.YELLOW, Colour.PINK, Colour.TURQUOISE, Colour.DARK_RED, Colour.GREEN, Colour.DARK_BLUE,
        Colour.VIOLET, Colour.TEAL, Colour.GREY_25_PERCENT, Colour.GREY_50_PERCENT, Colour.ORANGE,
        Colour.LIGHT_GREEN, Colour.SKY_BLUE, Colour.GOLD, Colour.BROWN)
    /**
     * Index 0 is the default typeface. Styles are compared by identity against this list's own
     * objects, so it must be the same list the cells were given.
     */
    private val typefaces = TypefaceModel.getTypefaceData()

    private var excel: Main1Model? = null
    /**
     * cells[r][c] is the EditText at row r, column c, in the same order the sheet is written back.
     */
    private val cells = ArrayList<ArrayList<EditText>>()
    /**
     * The last cell that got focus; the tools do nothing until one has.
     */
    private var selectedCell: EditText? = null
    private var nameDialog: Dialog? = null

    override fun getLayoutId(): Int = R.layout.activity_modify_excel

    override fun initView() {
        excel = intent.getSerializableExtra("data") as Main1Model?
        val topBar = findViewById<QMUITopBarLayout>(R.id.top_bar)
        topBar.setTitle(excel?.name ?: "未命名表格")
        topBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener { save() }
        loadTable()
        initTools()
    }

    private fun loadTable() {
        val sheet = excel?.let { Workbook.getWorkbook(File(it.path)).getSheet(0) }
        // The grid is at least 30 rows by 8 columns and grows to the sheet's size. A sheet with 12
        // rows and 20 columns gives 30 rows and 20 columns.
        val rows = maxOf(30, sheet?.rows ?: 0)
        val columns = maxOf(8, sheet?.columns ?: 0)
        val grid = findViewById<TableLayout>(R.id.table_grid)
        val width = QMUIDisplayHelper.dpToPx(96)
        for (r in 0 until rows) {
            val row = TableRow(this)
            val rowCells = ArrayList<EditText>()
            for (c in 0 until columns) {
                val cell = EditText(this)
                cell.width = width
                cell.setSingleLine()
                val style = CellStyle(Colour.BLACK, null, typefaces[0])
                cell.tag = style
                // Cells beyond the sheet's extent stay empty; getCell takes the column first, then
                // the row.
                val stored = if (sheet != null && r < sheet.rows && c < sheet.columns) sheet.getCell(c, r) else null
                if (stored != null) {
                    cell.setText(stored.contents)
                    // Kept so that writeTable can tell whether the text was edited.
                    style.text = stored.contents
                    // Text colours outside the colours list fall back to black, and unknown font
                    // names fall back to the first typeface. A background, however, keeps whatever
                    // colour the file holds, even one that no option shows.
                    stored.cellFormat?.let { format ->
                        style.textColour = colours.firstOrNull { it.value == format.font.colour.value } ?: Colour.BLACK
                        style.background = if (format.pattern == Pattern.NONE) null else format.backgroundColour
                        style.typeface = typefaces.firstOrNull { WritableFont(it.font).name == format.font.name } ?: typefaces[0]
                    }
                }
                showStyle(cell)
                cell.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) selectedCell = v as EditText }
                // The grid's lines are its background, showing between the cells.
                row.addView(cell, TableRow.LayoutParams().apply { setMargins(0, 0, 1, 1) })
                rowCells.add(cell)
            }
            grid.addView(row)
            cells.add(rowCells)
        }
    }

    private fun showStyle(cell: EditText) {
        val style = cell.tag as CellStyle
        // defaultRGB gives the colour's red, green and blue parts, which Color.rgb packs into an
        // Android colour; no background is shown as white.
        cell.setTextColor(style.textColour.defaultRGB.let { Color.rgb(it.red, it.green, it.blue) })
        val background = style.background?.defaultRGB
        cell.setBackgroundColor(if (background == null) Color.WHITE else Color.rgb(background.red, background.green, background.blue))
        cell.typeface = style.typeface.typeface
    }

    private fun initTools() {
        val options = findViewById<RecyclerView>(R.id.recycler_options)
        options.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val tools = findViewById<RecyclerView>(R.id.recycler_tools)
        tools.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The icon's position is the tool number used below: 0 for text colour, 1 for background,
        // 2 for typeface.
        val iconAdapter = IconAdapter(listOf(R.mipmap.ic_tools_text_color, R.mipmap.ic_tools_bg, R.mipmap.ic_tools_typeface))
        iconAdapter.setOnItemClickListener { _, _, tool ->
            val adapter = if (tool == 2) TypefaceAdapter() else ColorAdapter(colours, tool)
            // A tap on an option highlights it and, if a cell has focus, updates that cell's
            // CellStyle and repaints it. Setting changed makes writeTable rewrite the cell even
            // when its text is unchanged.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.setSelectedPosition(position)
                val cell = selectedCell ?: return@setOnItemClickListener
                val style = cell.tag as CellStyle
                when (tool) {
                    0 -> style.textColour = colours[position]
                    1 -> style.background = if (position == 0) null else colours[position]
                    else -> style.typeface = typefaces[position]
                }
                style.changed = true
                showStyle(cell)
            }
            options.adapter = adapter
            options.visibility = View.VISIBLE
        }
        tools.adapter = iconAdapter
    }

    private fun save() {
        val model = excel
        // An opened table is written back to its own path without asking; only a new table needs a
        // name.
        if (model != null) {
            writeTable(model.path)
            return
        }
        // The dialog is built once and reused, so its listeners are set only on the first save.
        if (nameDialog == null) {
            nameDialog = Dialog(this, R.style.CustomDialog)
            nameDialog?.setContentView(R.layout.dialog_input)
            nameDialog?.findViewById<TextView>(R.id.tv_title)?.text = "保存"
            nameDialog?.findViewById<EditText>(R.id.et_content)?.hint = "请输入表格名"
            nameDialog?.findViewById<QMUIAlphaTextView>(R.id.tv_cancel)?.setOnClickListener(DismissClickListener(nameDialog!!))
            nameDialog?.findViewById<QMUIAlphaTextView>(R.id.tv_confirm)?.setOnClickListener {
                val name = nameDialog!!.findViewById<EditText>(R.id.et_content).text.toString()
                if (!TextUtils.isEmpty(name)) {
                    nameDialog?.dismiss()
                    // The name becomes the file name, so "Budget" is saved as Budget.xls in the
                    // app's table folder.
                    writeTable(App.getContext().getExcelDir() + "/" + name + ".xls")
                } else {
                    Toast.makeText(this, "请输入表格名！", Toast.LENGTH_SHORT).show()
                }
            }
        }
        nameDialog?.show()
        QMUIKeyboardHelper.showKeyboard(nameDialog!!.findViewById<EditText>(R.id.et_content), true)
    }

    /** Writes the changed cells into the first sheet; an opened file keeps the rest. */
    private fun writeTable(path: String) {
        val file = File(path)
        // For an opened file, the existing workbook is copied into a writable one at the same
        // path, so other sheets and untouched cells survive. A new table, or an opened file that
        // no longer exists, starts a fresh workbook with one empty sheet.
        val workbook = if (excel != null && file.exists()) {
            Workbook.createWorkbook(file, Workbook.getWorkbook(file))
        } else {
            Workbook.createWorkbook(file).also { it.createSheet("Sheet1", 0) }
        }
        val sheet = workbook.getSheet(0)
        cells.forEachIndexed { r, row ->
            row.forEachIndexed { c, cell ->
                val style = cell.tag as CellStyle
                val text = cell.text.toString()
                // A cell that the user left alone keeps what the file holds there.
                if (!style.changed && text == style.text) return@forEachIndexed
                // Empty text with every style at its default is treated as no cell at all.
                // Anything else, even empty text with a colour, is written as a formatted label.
                if (text.isEmpty() && style.textColour == Colour.BLACK && style.background == null && style.typeface == typefaces[0]) {
                    // An empty cell is written only to clear what the file held there.
                    if (sheet.getCell(c, r).type != CellType.EMPTY) sheet.addCell(Blank(c, r))
                    return@forEachIndexed
                }
                // Label writes a text cell, so an edited number is stored as text. The format
                // carries the chosen font, the colour and any background.
                val font = WritableFont(style.typeface.font)
                font.colour = style.textColour
                val format = WritableCellFormat(font)
                style.background?.let { format.setBackground(it) }
                sheet.addCell(Label(c, r, text, format))
            }
        }
        // Nothing reaches the file until write, and close must follow to finish it.
        workbook.write()
        workbook.close()
        Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show()
        setResult(RESULT_OK)
        finish()
    }
}
