/*
 * Gives the image selector a fake media provider with three paths and a preselected a.jpg. It then
 * clicks grid cells to check that the maximum count holds and that commit returns the chosen
 * paths. The provider is registered under the "media" authority, which MediaStore content URIs
 * use, so the selector's queries reach it. ImageLoader is initialised and the read permission
 * granted before the activity is built, because setup already queries and binds the grid.
 */
package com.cyvizo.runstar.im.multphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.cyvizo.runstar.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorActivityTest {

    /** The device's images: three files, newest first. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same three rows, whatever its URI, selection or order.
         * MatrixCursor.addRow needs as many values as there are columns, so this serves only a
         * one-column projection, the path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : new String[] { "/sdcard/DCIM/c.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg" }) {
                cursor.addRow(new Object[] { path });
            }
            return cursor;
        }
        /**
         * Only query matters to this test; the other operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picksUpToMaxAfterDefaultsAndReturnsSelectResult() {
        Application app = RuntimeEnvironment.getApplication();
        // Universal Image Loader must be initialised before any image is displayed, so this comes
        // before the grid binds its cells.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        // Granted up front so the activity's permission check passes without a request.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider());
        // Camera tile on, at most 2 selections, count mode 1, and a.jpg preselected. One more pick
        // therefore reaches the limit.
        Intent intent = new Intent(app, MultiImageSelectorActivity.class)
                .putExtra("show_camera", true).putExtra("max_select_count", 2).putExtra("select_count_mode", 1)
                .putExtra("default_list", new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg")));
        MultiImageSelectorActivity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Four cells: the camera tile plus the three images.
        assertEquals(4, grid.getAdapter().getCount());
        // With the camera tile at 0, positions 1 to 3 are c.jpg, b.jpg and a.jpg in provider
        // order.
        grid.performItemClick(null, 2, 2); // b.jpg (position 0 is the camera tile)
        grid.performItemClick(null, 1, 1); // c.jpg: over the maximum of 2, refused
        activity.findViewById(R.id.commit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default comes first, then the new pick, in the order they were selected.
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
