/*
 * Robolectric tests for the mind-map list in MainActivity's recycler_main2. Each test first stores
 * MindMapModel rows with saveMap(), then builds the activity with start(). It then clicks through
 * tile() and tap() and checks item(), the database or the intents the activity started. The
 * assertions expect a sample map at position 0, so saved maps begin at position 1.
 */
package com.veltebex.spreadsheet.xls.excellist;

import static com.veltebex.spreadsheet.xls.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.veltebex.spreadsheet.xls.App;
import com.veltebex.spreadsheet.xls.MainActivity;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.activity.ModifyMindMapActivity;
import com.veltebex.spreadsheet.xls.adapter.MindMapAdapter;
import com.veltebex.spreadsheet.xls.entity.MindMapModel;
import com.veltebex.spreadsheet.xls.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MindMapListFragmentTest {

    private MainActivity activity;
    private RecyclerView list;

    /**
     * Stores a map with flag 1, while the sample opened in the second test is expected to carry
     * flag 0. save() sets the id, which the later lookups by id use.
     */
    private MindMapModel saveMap(String title, long time, String img) {
        MindMapModel map = new MindMapModel();
        map.setTitle(title);
        map.setTime(time);
        map.setMainTheme("主题内容");
        map.setFlag(1);
        map.setImg(img);
        map.save();
        return map;
    }

    private void start() {
        // setup() drives the activity to resumed, so a map saved after this call shows only once
        // something makes the list reload, as the OK result does in the second test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_main2);
        idle();
    }

    private RecyclerView.ViewHolder tile(int position) {
        // RecyclerView binds holders only during layout. Without measure and layout,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void tap(int position, int id) {
        tile(position).itemView.findViewById(id).performClick();
        idle();
    }

    private MindMapModel item(int position) {
        return ((MindMapAdapter) list.getAdapter()).getItem(position);
    }

    @Test
    public void listsTheSampleThenSavedMapsNewestFirst() {
        // "old" gets an 8 by 8 bitmap as its image and "new" gets none. The checks below expect
        // the empty one to fall back to the example mipmap and the stored one to give a
        // BitmapDrawable.
        saveMap("old", 1, BitmapUtils.bitmapToImg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        saveMap("new", 2, "");
        start();

        // After the sample, maps are expected newest first: time 2 ("new") ahead of time 1
        // ("old").
        assertEquals("示例", item(0).getTitle());
        assertEquals("new", item(1).getTitle());
        assertEquals("old", item(2).getTitle());
        ImageView example = tile(1).itemView.findViewById(R.id.qiv2_item);
        assertEquals(R.mipmap.ic_main2_example, shadowOf(example.getDrawable()).getCreatedFromResId());
        assertTrue(((ImageView) tile(2).itemView.findViewById(R.id.qiv2_item)).getDrawable() instanceof BitmapDrawable);

        // Clicking a saved map's tile toggles its cl_item bar: the first click shows it and the
        // second hides it again.
        tile(1).itemView.performClick();
        assertEquals(android.view.View.VISIBLE, tile(1).itemView.findViewById(R.id.cl_item).getVisibility());
        tile(1).itemView.performClick();
        assertEquals(android.view.View.GONE, tile(1).itemView.findViewById(R.id.cl_item).getVisibility());
    }

    @Test
    public void opensTheEditorAndReloadsOnSave() {
        start();
        tile(0).itemView.performClick();
        Intent sample = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyMindMapActivity.class.getName(), sample.getComponent().getClassName());
        assertEquals(0, ((MindMapModel) sample.getSerializableExtra("data")).getFlag());

        // qib_menu starts the editor with no "data" extra, unlike a tile click, which passes the
        // map.
        activity.findViewById(R.id.qib_menu).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertFalse(create.hasExtra("data"));
        // Saved after start(), this row appears only because the OK result reloads the list. As
        // the only saved map, it lands at position 1.
        saveMap("saved", 3, "");
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, null);
        assertEquals("saved", item(1).getTitle());
    }

    @Test
    public void editBarEditsRenamesAndDeletes() {
        MindMapModel map = saveMap("map", 1, "");
        start();
        tile(1).itemView.performClick();
        tap(1, R.id.qib_edit);
        assertEquals("map", ((MindMapModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("data")).getTitle());

        tap(1, R.id.qib_rename);
        // An empty name gives a toast. A non-empty one is checked by reloading the row by its id.
        input("");
        assertEquals("请输入思维导图名称！", ShadowToast.getTextOfLatestToast());
        input("renamed");
        assertEquals("renamed", LitePal.where("id = ?", String.valueOf(map.getId())).find(MindMapModel.class).get(0).getTitle());

        tap(1, R.id.qib_delete);
        // Deleting waits for the "确定" button of the confirmation dialog. Afterwards only the
        // sample is left, so the count is 1.
        withText(dialog().getWindow().getDecorView(), "确定").performClick();
        idle();
        assertTrue(LitePal.where("id = ?", String.valueOf(map.getId())).find(MindMapModel.class).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid and package. The share test
     * switches it from IGNORED to ALLOWED to take both branches.
     */
    private void allFilesAccess(int mode) {
        ShadowEnvironment.addExternalDir("storage");
        activity.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), mode);
    }

    @Test
    public void shareSendsThePictureOnlyWithThePermission() throws Exception {
        forgetFileProviderRoots();
        saveMap("map", 42, BitmapUtils.bitmapToImg(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        start();
        File picture = new File(App.getContext().getImageDir(), "42.jpg");

        allFilesAccess(AppOpsManager.MODE_IGNORED);
        // Without the permission, sharing only opens the all-files-access settings screen and
        // writes no picture.
        tap(1, R.id.qib_share);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(picture.exists());

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        View share = tile(1).itemView.findViewById(R.id.qib_share);
        // The first tap's dialog is kept so the test can later check that it was closed too, not
        // only the latest one.
        share.performClick();
        Dialog first = dialog();
        share.performClick();
        // The chooser is not started within the click, so the test polls for it. The send intent
        // itself sits in the chooser's EXTRA_INTENT.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Both taps share: the second starts its own loading before the first picture is written.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(picture.length() > 0);
        assertTrue(dialog() instanceof QMUITipDialog);
        assertFalse(dialog().isShowing());
        assertFalse(first.isShowing());
    }
}
