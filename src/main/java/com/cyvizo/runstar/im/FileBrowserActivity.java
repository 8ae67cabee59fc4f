/*
 * Activity that browses the device's external storage: onCreate finds the views, attaches
 * listeners, then shows the storage root. Each showDirectory call rebuilds the files array and
 * sets a new adapter over it, and onKeyUp's back key moves to the parent directory or finishes at
 * the root.
 */
package com.cyvizo.runstar.im;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.helper.ImUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists a directory under the device's storage with subdirectories first, then files, each sorted
 * by name; back walks up one level until the parent is /.
 */
public class FileBrowserActivity extends Activity {
    ListView listView;
    File root;
    File currentDir;
    FileListAdapter adapter;

    private TextView pathText;
	private Activity activity;

    /**
     * Position the list scrolls to on the next showDirectory when scrollPending is set; both are
     * reset after that one scroll.
     */
    int scrollPosition = 0;

    boolean scrollPending = false;

    ArrayList<File> fileList = new ArrayList<File>();
    /**
     * Entries of the directory on screen, directories first; the adapter reads this array
     * directly, so it is replaced before each new adapter is set.
     */
    File[] files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filebrowser);
        // initViews must run first, since initListeners attaches to pathText and listView found
        // there.
        initViews();
        initActivity();
        initListeners();

        // When the storage does not exist nothing is listed and the list gets no adapter.
        root = Environment.getExternalStorageDirectory();
        if (root.exists()) {
            showDirectory(root);
        }
    }

	private void initListeners() {
		pathText.setOnClickListener(new ParentDirClickListener(this));
		listView.setOnItemClickListener(new FileItemClickListener(this));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
        pathText = (TextView) findViewById(R.id.tv_path);
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new CloseClickListener(this));
	}
    private void initActivity() {
        activity = this;
    }

    void showDirectory(File directory) {
        currentDir = directory;
        // Paths are compared as strings; only the storage root shows its path without the back
        // label and icon.
        if (currentDir.getPath().equals(root.getPath())) {
            pathText.setText(currentDir.getPath());
            pathText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
            pathText.setText("返回" + currentDir.getPath());
			pathText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file_browser_back, 0, 0, 0);
		}
        // listFiles returns null for unreadable or non-directory paths, which leaves both lists
        // empty.
        File[] files = directory.listFiles();
        ArrayList<File> dirs = new ArrayList<File>();
        ArrayList<File> fs = new ArrayList<File>();
		if (files != null)
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				// Directories whose name starts with a dot are skipped, files are kept regardless,
				// and entries that are neither are dropped; for example ".cache" as a folder is
				// hidden but ".nomedia" as a file is listed.
				if (f.isDirectory() && !f.getName().substring(0, 1).equals(".")) {
					dirs.add(f);
				} else if (f.isFile()) {
					fs.add(f);
				}
			}

		// Sort each list individually
		FileNameComparator comparator = new FileNameComparator();
		Collections.sort(dirs, comparator);
		Collections.sort(fs, comparator);
		this.files = new File[dirs.size() + fs.size()];

		// Add directories first, then files
		System.arraycopy(dirs.toArray(), 0, this.files, 0, dirs.size());
		// Files start at offset dirs.size(); with 3 directories and 2 files they fill slots 3 and
		// 4.
		System.arraycopy(fs.toArray(), 0, this.files, dirs.size(), fs.size());

		adapter = new FileListAdapter(this);
		listView.setAdapter(adapter);

		// The back key sets the flag before calling here, so the scroll happens once and then both
		// fields are reset.
		if (scrollPending) {
			listView.smoothScrollToPosition(scrollPosition);
			scrollPosition = 0;
			scrollPending = false;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String parent = currentDir == null ? null : currentDir.getParent();
			// At the browser's root (the device's storage) the key closes the screen.
			if (currentDir == null || currentDir.getPath().equals(root.getPath())) {
				finish();
				return true;
			}
			scrollPending = true;
			showDirectory(new File(parent));
			Log.i("test", parent);
			break;
		default:
			// Keys other than back go to the default handling, and its result is returned.
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

	class FileViewHolder {
		private ImageView icon;
		private TextView name;
	}

	/**
	 * Raw Comparator that casts each element to File, so it only suits lists of File.
	 */
	class FileNameComparator implements Comparator {
        public int compare(Object one, Object two) {
            return compareByName((File) one, (File) two);
        }

        public int compareByName(File f1, File f2) {
            // String.compareTo is case-sensitive, so for example "Zeta" sorts before "alpha".
            return f1.getName().compareTo(f2.getName());
        }

    }

    // 添加文件列表时显示类型
    private class FileListAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public FileListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Rows are recycled through the tag holder; a file first gets the generic icon, which is
         * then replaced by the one ImUtils picks for its extension.
         */
        public View getView(int position, View coverView, ViewGroup parent) {
            FileViewHolder holder;
            if (coverView == null) {
                coverView = inflater.inflate(R.layout.view_listview_item_filebrowser, null);
                holder = new FileViewHolder();
                holder.icon = (ImageView) coverView.findViewById(R.id.image_type);
                holder.name = (TextView) coverView.findViewById(R.id.text_name);
                coverView.setTag(holder);
            } else {
                holder = (FileViewHolder) coverView.getTag();
            }
            File f = files[position];
            if (f.isDirectory()) {
				holder.icon.setImageResource(R.drawable.folder);
			} else {
                holder.icon.setImageResource(R.drawable.file_explorer_file);
                String fName = f.getName();
                String extent = ImUtils.getExtension(fName);
				int resource = ImUtils.getIconResource(activity, extent);
				holder.icon.setImageResource(resource);
			}
			holder.name.setText(f.getName());
			return coverView;
		}

		public int getCount() {
			// Reads the activity's files array, so the count follows whichever directory was shown
			// last.
			return files.length;
		}

		public Object getItem(int position) {
			return files[position];
		}

		public long getItemId(int position) {
			return position;
		}
	}
}
