/*
 * Runs MediaPickerActivity against a content provider registered under the media authority, with
 * rows the test sets, then taps grid items and the confirm button. Results are read two ways: from
 * the finishing activity's result intent and from the PickerMediaResutl event on the default
 * EventBus, which this test instance receives while registered. The static row list is shared by
 * every query, so pick resets it before each activity is built.
 */
package com.veltebex.spreadsheet.xls.activity;

import static com.veltebex.spreadsheet.xls.Ui.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.entity.MediaModel;
import com.veltebex.spreadsheet.xls.entity.PickerMediaParameter;
import com.veltebex.spreadsheet.xls.entity.PickerMediaResutl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {

    /** Stands in for the device's media store: rows of path and duration for images, video or audio. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can fill it before setupContentProvider creates the provider
         * instance. Each row is a path followed by a duration.
         */
        static final ArrayList<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A one-column projection gets only the path. Any other projection gets the whole row,
            // so it must have exactly two columns or MatrixCursor rejects the row.
            for (Object[] row : rows) cursor.addRow(projection.length == 1 ? new Object[]{row[0]} : row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Set by onPicked while this instance is registered; EventBus delivers on the posting thread
     * by default, so it is already set when confirm returns. It stays null in tests that never
     * register.
     */
    private PickerMediaResutl posted;

    @Subscribe
    public void onPicked(PickerMediaResutl result) {
        posted = result;
    }

    private MediaPickerActivity pick(PickerMediaParameter parameter, Object[]... rows) {
        MediaStoreProvider.rows.clear();
        for (Object[] row : rows) MediaStoreProvider.rows.add(row);
        // Registering under the media authority routes the activity's media-store queries to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPickerActivity.class)
                .putExtra(PickerMediaParameter.PICKER_MEDIA, parameter);
        return Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
    }

    private RecyclerView.ViewHolder item(MediaPickerActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_media);
        // A zero measure spec is UNSPECIFIED. The explicit layout then gives the grid room to
        // create holders, because findViewHolderForAdapterPosition returns null for positions that
        // were never laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid.findViewHolderForAdapterPosition(position);
    }

    private void tap(MediaPickerActivity activity, int position) {
        item(activity, position).itemView.performClick();
        idle();
    }

    private void confirm(MediaPickerActivity activity) {
        // No idle here, because tests read the toast, the result or isFinishing straight after the
        // click.
        activity.findViewById(R.id.top_bar_right_text).performClick();
    }

    @Test
    public void picksPicturesUpToMax() {
        // Registered only around the confirm so the event is captured, then unregistered so this
        // instance does not stay in the default bus after the test.
        EventBus.getDefault().register(this);
        MediaPickerActivity activity = pick(new PickerMediaParameter().picture().max(2).requestCode(7),
                new Object[]{"/p/1.jpg", 0}, new Object[]{"/p/2.jpg", 0}, new Object[]{"/p/3.jpg", 0});
        assertEquals(3, activity.<RecyclerView>findViewById(R.id.recycler_media).getAdapter().getItemCount());
        tap(activity, 0);
        tap(activity, 1);
        tap(activity, 2);
        // The third tap exceeds max(2), so it is refused with a toast and only the first two stay
        // picked, which makes picked.get(1) the second file.
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        confirm(activity);
        EventBus.getDefault().unregister(this);

        assertTrue(activity.isFinishing());
        assertEquals(PickerMediaParameter.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
        assertEquals(2, picked.size());
        assertEquals("/p/2.jpg", ((MediaModel) picked.get(1)).getPath());
        assertEquals(7, posted.getRequestCode());
        assertEquals(picked, posted.getResultData());
    }

    @Test
    public void singleAudioPickReplacesAndMinIsKept() {
        MediaPickerActivity activity = pick(new PickerMediaParameter().audio().min(1).max(1),
                new Object[]{"/a/1.mp3", 1000}, new Object[]{"/a/2.mp3", 2000});
        confirm(activity);
        // Confirming with nothing picked under min(1) shows a toast and keeps the activity open.
        assertEquals("至少选择1个", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        tap(activity, 0);
        // With max(1), tapping a second item replaces the first instead of being refused, so only
        // /a/2.mp3 is returned.
        tap(activity, 1);
        confirm(activity);
        ArrayList<?> picked = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
        assertEquals(1, picked.size());
        assertEquals("/a/2.mp3", ((MediaModel) picked.get(0)).getPath());
    }

    @Test
    public void videosShowTheirDuration() {
        MediaPickerActivity activity = pick(new PickerMediaParameter().video(), new Object[]{"/v/1.mp4", 65000});
        // 65000 ms is 65 s, shown as minutes and zero-padded seconds: 1:05.
        assertEquals("1:05", ((TextView) item(activity, 0).itemView.findViewById(R.id.tv_item)).getText().toString());
    }
}
