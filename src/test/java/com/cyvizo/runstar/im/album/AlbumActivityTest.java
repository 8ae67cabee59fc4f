/*
 * Creates real files under the external storage directory that Robolectric provides, then opens
 * the album picker with an empty "dataList". The picker's image list starts with the camera tile
 * entry "chat_tool_camera_nor", followed by picture paths. One test picks a picture and reads back
 * the activity result; the other switches folders through the spinner. Both poll by sleeping and
 * running the main looper, because the picker fills its list asynchronously.
 */
package com.cyvizo.runstar.im.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.FileInfos;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The album picker: the camera tile and the pictures of the camera folders, a pick, its return. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

	@Test
	public void picksAPictureOfTheCameraFolderAndReturnsIt() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// mkdirs returns false when the folder already exists, so this also asserts that each test
		// starts from fresh storage.
		assertTrue(folder.mkdirs());
		File picture = new File(folder, "run.jpg");
		// An empty file is enough, since only its path is compared.
		new FileOutputStream(picture).close();

		// An empty "dataList" means nothing starts selected; the button label later counts from
		// zero.
		Intent open = new Intent().putExtra("dataList", new ArrayList<String>());
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// At most 200 rounds of 20 ms, about 4 seconds, until the camera tile and the picture are
		// both in. A timeout ends the loop quietly and the assertion below reports it.
		for (int i = 0; i < 200 && grid.getAdapter().getCount() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the camera tile first, then the picture with its toggle
		assertEquals(Arrays.asList("chat_tool_camera_nor", picture.getPath()), album.imagePaths);
		// Position 1 is the picture; position 0 is the camera tile.
		View cell = grid.getAdapter().getView(1, null, grid);
		View toggle = cell.findViewById(R.id.toggle_button);
		assertEquals(View.VISIBLE, toggle.getVisibility());

		toggle.performClick();
		assertEquals(1, ((LinearLayout) album.findViewById(R.id.selected_image_layout)).getChildCount());
		Button ok = (Button) album.findViewById(R.id.ok_button);
		// One picture selected out of a maximum of three.
		assertEquals("完成(1/3)", ok.getText().toString());
		ok.performClick();
		ShadowActivity shadow = shadowOf(album);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The result holds only the picked path, never the camera tile entry.
		assertEquals(Arrays.asList(picture.getPath()), shadow.getResultIntent().getStringArrayListExtra("dataList"));
		assertTrue(album.isFinishing());
	}

	@Test
	public void aFolderChosenInTheFolderListShowsItsOwnPictures() throws Exception {
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		assertTrue(new File(dcim, "Camera").mkdirs() && new File(dcim, "Screenshots").mkdirs());
		File run = new File(dcim, "Camera/run.jpg"), shot = new File(dcim, "Screenshots/shot.png");
		new FileOutputStream(run).close();
		new FileOutputStream(shot).close();

		Intent open = new Intent().putExtra("dataList", new ArrayList<String>());
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
		Spinner folders = (Spinner) album.findViewById(R.id.dir_spinner);
		// The folder is chosen by its FileInfos name rather than by position, since the test does
		// not fix the spinner's order.
		for (int i = 0; i < folders.getCount(); i++)
			if (((FileInfos) folders.getItemAtPosition(i)).getFileName().equals("Screenshots"))
				folders.setSelection(i);
		// Waits until the list holds exactly two entries: the camera tile and the one Screenshots
		// picture.
		for (int i = 0; i < 200 && album.imagePaths.size() != 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("chat_tool_camera_nor", shot.getPath()), album.imagePaths);
	}
}
