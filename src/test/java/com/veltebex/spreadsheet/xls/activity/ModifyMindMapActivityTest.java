/*
 * Drives ModifyMindMapActivity as a user would, through the toolbar buttons, the long-press popup
 * menu on a node and the input dialog, and checks the TreeView's model as well as the screen. It
 * covers node editing, undo and redo of each kind of step, the leave-or-save sheet, storage
 * through LitePal and reopening, and the tree's layout and drag scrolling. Every click helper
 * idles the main looper before anything is asserted.
 */
package com.veltebex.spreadsheet.xls.activity;

import static com.veltebex.spreadsheet.xls.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.veltebex.spreadsheet.xls.App;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.entity.MindMapItemModel;
import com.veltebex.spreadsheet.xls.entity.MindMapModel;
import com.veltebex.spreadsheet.xls.view.mind.TreeView;
import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModifyMindMapActivityTest {

    private ModifyMindMapActivity open(Intent intent) {
        return Robolectric.buildActivity(ModifyMindMapActivity.class, intent).setup().get();
    }

    private ModifyMindMapActivity newMap() {
        // An intent with no data extra opens an empty map whose root holds the default theme text.
        return open(new Intent(RuntimeEnvironment.getApplication(), ModifyMindMapActivity.class));
    }

    private NodeModel<String> root(Activity activity) {
        return activity.<TreeView>findViewById(R.id.tree_view).getTreeModel().getRootNode();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void menu(Activity activity, String node, String action) {
        // Nodes are found by their shown text, so node texts within one test must be unique.
        withText(activity.findViewById(R.id.tree_view), node).performLongClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = withText(popup.getContentView(), action);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        idle();
    }

    @Test
    public void newMapAddsChildrenAndSiblings() {
        ModifyMindMapActivity activity = newMap();
        assertEquals("主题内容", root(activity).getValue());
        assertNotNull(withText(activity.getWindow().getDecorView(), "未命名文件"));

        // Adding a sibling straight after opening is refused with a dialog, and the root stays
        // childless.
        click(activity, R.id.ib_add);
        assertTrue(dialogShows("该级不支持此操作"));
        assertTrue(root(activity).getChildNodes().isEmpty());

        click(activity, R.id.ib_add_child);
        // An empty child text is rejected with a toast and adds nothing; the next input then adds
        // A.
        input("");
        assertEquals("请输入子级内容！", ShadowToast.getTextOfLatestToast());
        input("A");
        // Selecting A makes ib_add add B as A's sibling, so the root ends with two children in
        // that order.
        withText(activity.findViewById(R.id.tree_view), "A").performClick();
        click(activity, R.id.ib_add);
        input("B");
        assertEquals(2, root(activity).getChildNodes().size());
        assertEquals("B", root(activity).getChildNodes().get(1).getValue());
    }

    @Test
    public void nodeMenuEditsDeletesCopiesAndPastes() {
        ModifyMindMapActivity activity = newMap();
        click(activity, R.id.ib_add_child);
        input("A");

        menu(activity, "A", "编辑");
        input("");
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        input("A2");
        NodeModel<String> a = root(activity).getChildNodes().get(0);
        assertEquals("A2", a.getValue());

        menu(activity, "主题内容", "删除");
        assertEquals("该级不支持此操作！", ShadowToast.getTextOfLatestToast());

        // Pasting with an empty clipboard is refused with a dialog. After copyToClipboard, pasting
        // onto A2 replaces that node's value in place, which is why a, still pointing at the same
        // object, now reads X.
        menu(activity, "主题内容", "粘贴");
        assertTrue(dialogShows("剪切板无内容"));
        App.getContext().copyToClipboard("X");
        menu(activity, "A2", "粘贴");
        assertEquals("X", a.getValue());
        menu(activity, "主题内容", "复制");
        assertEquals("主题内容", App.getContext().getClipboardText());

        menu(activity, "X", "删除");
        assertTrue(root(activity).getChildNodes().isEmpty());
        assertNull(withText(activity.findViewById(R.id.tree_view), "X"));
    }

    private void assertButtons(Activity activity, boolean undo, boolean redo) {
        assertEquals(undo, activity.findViewById(R.id.ib_back).isEnabled());
        assertEquals(redo, activity.findViewById(R.id.ib_reback).isEnabled());
    }

    /**
     * Renders the model as text, with a node's children in brackets separated by commas. For
     * example, a root whose child 一季度 holds 社招 gives 主题内容[一季度[社招]], and a leaf is just its value.
     */
    private String tree(NodeModel<String> node) {
        StringBuilder text = new StringBuilder(node.getValue());
        for (NodeModel<String> child : node.getChildNodes()) {
            text.append(child == node.getChildNodes().getFirst() ? "[" : ", ").append(tree(child));
        }
        return node.getChildNodes().isEmpty() ? text.toString() : text + "]";
    }

    /**
     * Counts the node and all its descendants: a root with one child and one grandchild gives 3.
     */
    private int count(NodeModel<String> node) {
        int count = 1;
        for (NodeModel<String> child : node.getChildNodes()) count += count(child);
        return count;
    }

    private void step(Activity activity, int button, String expected) {
        click(activity, button);
        assertEquals(expected, tree(root(activity)));
        // There must be one child view per model node, so undo and redo have to add or remove
        // views in step with the model.
        assertEquals(count(root(activity)), activity.<TreeView>findViewById(R.id.tree_view).getChildCount());
    }

    @Test
    public void undoAndRedoEachStepKind() {
        ModifyMindMapActivity activity = newMap();
        assertButtons(activity, false, false);
        click(activity, R.id.ib_add_child);
        input("一季度");
        assertButtons(activity, true, false);
        withText(activity.findViewById(R.id.tree_view), "一季度").performClick();
        click(activity, R.id.ib_add_child);
        input("招聘");
        menu(activity, "招聘", "编辑");
        input("社招");
        // Four steps are now recorded: add 一季度, add 招聘 under it, edit it to 社招, and delete 一季度
        // together with its child.
        menu(activity, "一季度", "删除");
        assertEquals("主题内容", tree(root(activity)));

        // Undo walks the four steps back in reverse order and redo then replays them forward,
        // ending with the delete again. Each end of the history disables the matching button.
        step(activity, R.id.ib_back, "主题内容[一季度[社招]]");
        step(activity, R.id.ib_back, "主题内容[一季度[招聘]]");
        step(activity, R.id.ib_back, "主题内容[一季度]");
        step(activity, R.id.ib_back, "主题内容");
        assertButtons(activity, false, true);
        step(activity, R.id.ib_reback, "主题内容[一季度]");
        step(activity, R.id.ib_reback, "主题内容[一季度[招聘]]");
        step(activity, R.id.ib_reback, "主题内容[一季度[社招]]");
        step(activity, R.id.ib_reback, "主题内容");
        assertButtons(activity, true, false);

        for (String name : new String[]{"一季度", "二季度", "三季度"}) {
            click(activity, R.id.ib_add_child);
            input(name);
        }
        menu(activity, "二季度", "删除");
        // Undoing the delete puts 二季度 back at its old middle index, not at the end. The next undo
        // removes 三季度, and redo replays both steps in order.
        step(activity, R.id.ib_back, "主题内容[一季度, 二季度, 三季度]");
        step(activity, R.id.ib_back, "主题内容[一季度, 二季度]");
        step(activity, R.id.ib_reback, "主题内容[一季度, 二季度, 三季度]");
        step(activity, R.id.ib_reback, "主题内容[一季度, 三季度]");
    }

    private ModifyMindMapActivity openMap(MindMapModel map) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ModifyMindMapActivity.class).putExtra("data", map));
    }

    @Test
    public void leavingClosesOrAsksToSave() {
        // The default sample is read-only: both add buttons are disabled, a long press opens no
        // popup, and back finishes at once.
        ModifyMindMapActivity sample = openMap(MindMapModel.getDefaultDocuments());
        assertEquals(3, root(sample).getChildNodes().get(2).getChildNodes().size());
        assertFalse(sample.findViewById(R.id.ib_add).isEnabled());
        assertFalse(sample.findViewById(R.id.ib_add_child).isEnabled());
        withText(sample.findViewById(R.id.tree_view), "副主题1").performLongClick();
        // Null holds because Robolectric gives each test a fresh application, so no earlier popup
        // is remembered.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        sample.onBackPressed();
        assertTrue(sample.isFinishing());

        ModifyMindMapActivity activity = newMap();
        // A new map asks on back. The sheet's close button dismisses it and keeps the activity,
        // the top bar's right image shows the same sheet again, and its not-save choice finishes
        // the activity.
        activity.onBackPressed();
        Dialog sheet = dialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.iv_close).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.top_bar_right_image).performClick();
        sheet.findViewById(R.id.iv_not_save).performClick();
        assertTrue(activity.isFinishing());
    }

    private void save(ModifyMindMapActivity activity) throws InterruptedException {
        activity.onBackPressed();
        // A map with no name then asks for one in the input dialog, while a reopened map saves
        // without asking, as the second save below shows.
        dialog().findViewById(R.id.iv_save).performClick();
        idle();
    }

    @Test
    public void savesAndReopensTheWholeTree() throws InterruptedException {
        ModifyMindMapActivity activity = newMap();
        click(activity, R.id.ib_add_child);
        input("A");
        withText(activity.findViewById(R.id.tree_view), "A").performClick();
        click(activity, R.id.ib_add_child);
        input("A1");
        save(activity);
        input("");
        assertEquals("请输入思维导图名称！", ShadowToast.getTextOfLatestToast());
        input("M");
        // Finishing comes after work that a single idle does not cover, so this polls instead.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The true argument loads the associated items eagerly, and ordering by time desc puts the
        // newest map first.
        List<MindMapModel> maps = LitePal.order("time desc").find(MindMapModel.class, true);
        assertEquals(1, maps.size());
        MindMapModel map = maps.get(0);
        assertEquals("M", map.getTitle());
        assertEquals("主题内容", map.getMainTheme());
        assertTrue(map.getTime() > 0 && !map.getImg().isEmpty());

        ModifyMindMapActivity unchanged = openMap(map);
        assertEquals("A1", root(unchanged).getChildNodes().get(0).getChildNodes().get(0).getValue());
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        ModifyMindMapActivity again = openMap(map);
        click(again, R.id.ib_add_child);
        input("B");
        save(again);
        waitFor(again::isFinishing);
        map = LitePal.order("time desc").find(MindMapModel.class, true).get(0);
        assertEquals(2, map.getMindMapItems().size());
        // A's children are fetched by passing its id as a string. Re-saving keeps A1 nested under
        // A and adds B, and the item table then holds 3 rows in all, so the earlier items were not
        // stored twice.
        assertEquals("A1", map.getMindMapItems().get(0).getMindMapItems(String.valueOf(map.getMindMapItems().get(0).getId())).get(0).getSecondaryTheme());
        assertEquals(3, LitePal.order("id").find(MindMapItemModel.class).size());
    }

    @Test
    public void treeIsLaidOutLeftToRightAndDragged() {
        ModifyMindMapActivity activity = newMap();
        click(activity, R.id.ib_add_child);
        input("A");
        // This second add_child also puts B under the root, next to A, as the equal left edges
        // below show.
        click(activity, R.id.ib_add_child);
        input("B");
        TreeView tree = activity.findViewById(R.id.tree_view);
        tree.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 1000, 1000);
        View root = withText(tree, "主题内容"), a = withText(tree, "A"), b = withText(tree, "B");
        int gap = QMUIDisplayHelper.dpToPx(40);
        assertEquals(0, root.getLeft());
        // Children sit one 40 dp gap to the right of the parent and 40 dp apart vertically, and
        // the children's block is centred on the parent within 1 px, because the halves use
        // integer division.
        assertEquals(root.getRight() + gap, a.getLeft());
        assertEquals(a.getLeft(), b.getLeft());
        assertEquals(a.getBottom() + gap, b.getTop());
        assertEquals((root.getTop() + root.getBottom()) / 2, (a.getTop() + b.getBottom()) / 2, 1);

        int scrollX = tree.getScrollX();
        long now = SystemClock.uptimeMillis();
        tree.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        tree.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 500, 0));
        tree.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 500, 0));
        // Dragging the finger 200 px to the left, in two 100 px moves, scrolls the content exactly
        // 200 px, so neither move is swallowed.
        assertEquals(scrollX + 200, tree.getScrollX());
    }
}
