// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of T with, once an ad of type A is set, one ad row at position 0 (view type 0); the
 * data rows follow (view type 1). Subclasses write getView.
 */
public abstract class BaseAdAdapter<T, A> extends BaseAdapter {
    // mContext and mAdData are public: the app's click listeners (not subclasses) read them.
    public Activity mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mDataList;
    public A mAdData;

    public BaseAdAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<T> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setAd(A adData) {
        mAdData = adData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mDataList == null ? 0 : mDataList.size()) + (mAdData != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdData != null && position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        if (mAdData != null) return position == 0 ? mAdData : mDataList.get(position - 1);
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected static class ViewHolderAd {
        public ImageView imageView;
        public TextView textViewTitle;
        public TextView textViewDes;
        public Button buttonAction;

        // Public so that subclasses in other packages can create holders.
        public ViewHolderAd() {
        }
    }
}
