/*
 * Background loader that gathers image paths under the album activity's defaultDir and hands them
 * to its grid. onPreExecute shows the progress bar. doInBackground asks listSubDirectories for
 * folders and lets listImages append each folder's images into one list. onPostExecute copies that
 * list into the activity's images and refreshes the adapter.
 */
package com.cyvizo.runstar.activity;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

class LoadImagesTask extends AsyncTask {
    final ImageAblumActivity activity;

    LoadImagesTask(ImageAblumActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] x0) {
        return loadImages(); // execute() hands an Object[], not a Void[]
    }

    @Override
    protected void onPostExecute(Object x0) {
        showImages((ArrayList)x0);
    }

    protected ArrayList<String> loadImages(Void... params){
    	ArrayList<String> imgList = new ArrayList<String>();
		
		ArrayList<String> scDirList = this.activity.listSubDirectories(new File(this.activity.defaultDir));
    	System.out.println("cameraDir==================" + this.activity.defaultDir);
    	 
    	ArrayList<String> clonedList = new ArrayList<String>();
    	clonedList.addAll(scDirList);
    	 
    	 for(int i=0;i<clonedList.size();i++){
    		 // listImages fills imgList in place, so paths come out grouped by folder in the order
    		 // listSubDirectories returned them.
    		 this.activity.listImages(new File(clonedList.get(i)), imgList);
    	 }
    	return imgList;
	}
	
	protected void showImages( ArrayList<String> result) {
        // Skipped when the activity is finishing, since the task can complete after the screen is
        // closed.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.progressBar.setVisibility(View.GONE);
            // The existing images list is emptied and refilled rather than replaced, so any holder
            // of that list object sees the new paths.
            this.activity.images.clear();
            this.activity.images.addAll(result);
            this.activity.adapter.notifyDataSetChanged();
        }
    }

}
