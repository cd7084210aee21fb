/*
 * Shows a list of files by name only. setFiles replaces the backing list and triggers a redraw.
 * Each row is inflated once, and its name view is kept in a FileViewHolder tag.
 */
package mate.downloader.mate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import mate.downloader.mate.R;

public final class FileListAdapter extends BaseAdapter{
	private Activity activity;
	private ArrayList<File> files;

	public FileListAdapter(Activity activity){
		this.activity = activity;
	}

	/**
	 * The list is held by reference, so later changes to it appear only after the next
	 * notifyDataSetChanged.
	 */
	public final void setFiles(ArrayList<File> files) {
		this.files = files;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.files == null? 0 : this.files.size();
	}

	@Override
	public final Object getItem(int index) {
		return this.files == null? null : this.files.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return 0;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		FileViewHolder holder = null;

        if (view == null) {
        	holder = new FileViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.downd_list_view_file_item, parent, false);
            holder.name =  (TextView)view.findViewById(R.id.downd_text_view);
            view.setTag(holder);
        } else {
        	holder = (FileViewHolder)view.getTag();
        }
        
        // A null entry leaves the row's text as it was when inflated or last bound. File.getName
        // gives the last path segment, e.g. movie.mp4 for /a/b/movie.mp4.
        File f = files.get(pos);
        if(f != null){
            holder.name.setText(f.getName());
        }
       
        return view;
    }
}
