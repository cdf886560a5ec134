/*
 * Writes real .xls files with JXL into the app's excel folder, starts MainActivity and works its
 * first list, where position 0 is the new-table tile and later positions are the files. Edit and
 * new-table taps are followed by building ModifyExcelActivity from the intent MainActivity
 * started, and what it saves is read back from disk with JXL. Tapping a file tile toggles its edit
 * bar, which holds the edit, rename, share and delete buttons.
 */
package com.veltebex.spreadsheet.xls.excellist;

import static com.veltebex.spreadsheet.xls.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltebex.spreadsheet.xls.App;
import com.veltebex.spreadsheet.xls.MainActivity;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.activity.ModifyExcelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jxl.Cell;
import jxl.CellType;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

@RunWith(RobolectricTestRunner.class)
public class ExcelListFragmentTest {

    private MainActivity activity;

    /**
     * Row 0 of Sheet1 holds a label, the number 1234.5 and the formula B1*2, so tests can check
     * that saving keeps numeric and formula cells. Both write and close are needed for the file to
     * be complete.
     */
    private File writeTable(String name, String a1) throws Exception {
        File file = new File(App.getContext().getExcelDir(), name + ".xls");
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        WritableSheet sheet = workbook.createSheet("Sheet1", 0);
        sheet.addCell(new Label(0, 0, a1));
        sheet.addCell(new Number(1, 0, 1234.5));
        sheet.addCell(new Formula(2, 0, "B1*2"));
        workbook.write();
        workbook.close();
        return file;
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private View tile(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        recycler.measure(0, 0);
        // The explicit layout makes the list create holders, and 4000 px of height leaves room for
        // every tile these tests use.
        recycler.layout(0, 0, 1000, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private View tile(int position) {
        return tile(activity, R.id.recycler_main1, position);
    }

    private String name(int position) {
        return ((TextView) tile(position).findViewById(R.id.tv_item)).getText().toString();
    }

    private int tiles() {
        return activity.<RecyclerView>findViewById(R.id.recycler_main1).getAdapter().getItemCount();
    }

    private void tap(int position, int id) {
        tile(position).findViewById(id).performClick();
        idle();
    }

    private ModifyExcelActivity editor() {
        // peek leaves the intent queued, so editor() can be called again for the same table, as
        // the reopen check does.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(ModifyExcelActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyExcelActivity.class, intent).setup().get();
    }

    private EditText cell(Activity editor, int row, int column) {
        // Rows are the table's children and columns are each row's children, so cell(editor, 2, 1)
        // matches JXL getCell(1, 2), which takes the column first.
        TableRow tableRow = (TableRow) editor.<TableLayout>findViewById(R.id.table_grid).getChildAt(row);
        return (EditText) tableRow.getChildAt(column);
    }

    private void save(ModifyExcelActivity editor) {
        editor.findViewById(R.id.top_bar_right_text).performClick();
        idle();
    }

    @Test
    public void listsTheTablesNamedWithoutXls() throws Exception {
        // Only the final .xls is stripped from the name, so the dot inside q3.v2 stays.
        writeTable("q3.v2", "a");
        start();
        assertEquals(2, tiles());
        // Tile 0 is the new-table tile with its ll_item hidden, and the file is tile 1.
        assertEquals(View.GONE, tile(0).findViewById(R.id.ll_item).getVisibility());
        assertEquals("q3.v2", name(1));

        tile(1).performClick();
        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.cl_item).getVisibility());
        tile(1).performClick();
        assertEquals(View.GONE, tile(1).findViewById(R.id.cl_item).getVisibility());
    }

    @Test
    public void newTableIsSavedUnderItsName() throws Exception {
        start();
        tile(0).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertFalse(intent.hasExtra("data"));
        ModifyExcelActivity editor = editor();
        // A new table opens as a 30-row grid under a default name, and saving first asks for a
        // name.
        assertEquals(30, editor.<TableLayout>findViewById(R.id.table_grid).getChildCount());
        assertNotNull(withText(editor.getWindow().getDecorView(), "未命名表格"));
        cell(editor, 0, 0).setText("x");
        cell(editor, 2, 1).setText("y");
        save(editor);
        input("");
        assertEquals("请输入表格名！", ShadowToast.getTextOfLatestToast());
        input("t");

        assertTrue(editor.isFinishing());
        Workbook workbook = Workbook.getWorkbook(new File(App.getContext().getExcelDir(), "t.xls"));
        assertEquals("x", workbook.getSheet(0).getCell(0, 0).getContents());
        assertEquals("y", workbook.getSheet(0).getCell(1, 2).getContents());
        // Handing the editor's result back to MainActivity makes the list reload, so the new file
        // appears as tile 1; getNextStartedActivity also consumes the queued intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), shadowOf(editor).getResultCode(), null);
        assertEquals("t", name(1));
    }

    private void choose(ModifyExcelActivity editor, int tool, int row) {
        // Picks a tool in the tool list, then the option at row in that tool's option list, and
        // the choice applies to the focused cell.
        tile(editor, R.id.recycler_tools, tool).performClick();
        tile(editor, R.id.recycler_options, row).performClick();
    }

    @Test
    public void editSavesTextColoursAndTypefaceIntoTheFile() throws Exception {
        File file = writeTable("f", "old");
        start();
        tile(1).performClick();
        tap(1, R.id.qib_edit);
        ModifyExcelActivity editor = editor();
        assertEquals("old", cell(editor, 0, 0).getText().toString());
        cell(editor, 0, 0).setText("new");
        cell(editor, 0, 0).requestFocus();
        // With A1 focused, three tools set the styles read back below: red text, a blue background
        // and Times New Roman.
        choose(editor, 0, 2);
        choose(editor, 1, 4);
        choose(editor, 2, 1);
        // Row 1, column 0 gets tool 1's option 3 and then option 0. It reopens with a white
        // background, and the saved sheet still has one row, so this cell adds no row to the file.
        cell(editor, 1, 0).requestFocus();
        choose(editor, 1, 3);
        choose(editor, 1, 0);
        save(editor);

        Cell cell = Workbook.getWorkbook(file).getSheet(0).getCell(0, 0);
        assertEquals("new", cell.getContents());
        assertEquals(Colour.RED, cell.getCellFormat().getFont().getColour());
        assertEquals(Colour.BLUE, cell.getCellFormat().getBackgroundColour());
        assertEquals("Times New Roman", cell.getCellFormat().getFont().getName());
        assertEquals(1, Workbook.getWorkbook(file).getSheet(0).getRows());
        // Saving rewrites A1's text but leaves B1 a number and C1 a formula.
        assertEquals(CellType.NUMBER, Workbook.getWorkbook(file).getSheet(0).getCell(1, 0).getType());
        assertEquals(CellType.NUMBER_FORMULA, Workbook.getWorkbook(file).getSheet(0).getCell(2, 0).getType());

        ModifyExcelActivity reopened = editor();
        assertEquals(Color.RED, cell(reopened, 0, 0).getCurrentTextColor());
        assertEquals(Color.WHITE, ((android.graphics.drawable.ColorDrawable) cell(reopened, 1, 0).getBackground()).getColor());

        // Once the file is deleted from disk, edit shows a dialog and drops the tile, leaving only
        // tile 0.
        assertTrue(file.delete());
        tile(1).performClick();
        tap(1, R.id.qib_edit);
        assertTrue(dialogShows("表格好像被删除了"));
        assertEquals(1, tiles());
    }

    @Test
    public void editBarRenamesDeletesAndShares() throws Exception {
        // Sharing goes through FileProvider, so its static roots are cleared first.
        forgetFileProviderRoots();
        File file = writeTable("f", "a");
        start();
        tile(1).performClick();
        tap(1, R.id.qib_rename);
        input("");
        assertEquals("请输入表格名！", ShadowToast.getTextOfLatestToast());
        input("g");
        File renamed = new File(App.getContext().getExcelDir(), "g.xls");
        assertTrue(renamed.exists() && !file.exists());
        assertEquals("g", name(1));

        tile(1).performClick();
        tap(1, R.id.qib_share);
        // The started intent is a chooser that wraps the ACTION_SEND, so the send intent is read
        // from EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.ms-excel", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("g.xls"));

        tile(1).performClick();
        tap(1, R.id.qib_delete);
        // Delete asks for confirmation before the file and its tile are removed.
        withText(dialog().getWindow().getDecorView(), "确定").performClick();
        idle();
        assertFalse(renamed.exists());
        assertEquals(1, tiles());
    }
}
