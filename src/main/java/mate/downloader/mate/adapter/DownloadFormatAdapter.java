/*
 * Lists the download formats offered for a video, showing each one's extension, format name and
 * size. Formats arrive through setFormats, which replaces the list and redraws it. A format whose
 * length is still 0 goes to a StreamingLengthCache, which shows a "getting size" placeholder and
 * fills in the size view. Known lengths are converted from bytes straight away.
 */
package mate.downloader.mate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mine.mysdk.util.ConvertUtils;

import java.util.ArrayList;

import mate.downloader.mate.R;
import mate.downloader.mate.model.DownloadFormatResponse;
import mate.downloader.mate.prefs.StreamingLengthCache;

public final class DownloadFormatAdapter extends BaseAdapter{
	private Activity activity;
	private ArrayList<DownloadFormatResponse> formats;
	/**
	 * One cache per adapter, created from the activity in the constructor and shared by every row.
	 */
	private StreamingLengthCache sizeFetcher;

	public DownloadFormatAdapter(Activity activity) {
		this.activity = activity;
		this.sizeFetcher = new StreamingLengthCache(activity);
	}

	public final void setFormats(ArrayList<DownloadFormatResponse> formats) {
		this.formats = formats;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.formats == null? 0 : this.formats.size();
	}

	@Override
	public final Object getItem(int index) {
		return this.formats == null? null : this.formats.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return 0;
	}
	
	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		FormatViewHolder holder = null;

        if (view == null) {
        	holder = new FormatViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.downd_download_item, parent, false);

            holder.ext =  (TextView)view.findViewById(R.id.downd_text_view_ext);
            holder.format =  (TextView)view.findViewById(R.id.downd_text_view_format);
            holder.length =  (TextView)view.findViewById(R.id.downd_text_view_length);

            view.setTag(holder);
        } else {
        	holder = (FormatViewHolder)view.getTag();
        }

       // formats is read without a null check. getCount returns 0 while it is null, so ListView
       // asks for rows only after setFormats has supplied a list.
       DownloadFormatResponse format = formats.get(pos);
       if(format != null){
        	holder.ext.setText(format.getExt());
        	holder.format.setText(format.getFormat());

			// A length of 0 counts as unknown and is fetched through the cache, with the
			// placeholder string passed along. Any other length is converted from bytes to
			// readable text at once.
			if(format.getLength() == 0){
				sizeFetcher.displaySize(holder.length, format, activity.getResources().getString(R.string.downd_getting_size_notify));
			} else {
				holder.length.setText(ConvertUtils.convertByteToStr(format.getLength()));
			}
        }
       
        return view;
    }
}
