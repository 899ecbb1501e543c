// Stands in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter: holds the item list (mData),
// takes each item's itemType as view type and binds rows through convert. Subclasses create the holders.
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected List<T> mData;

    public BaseMultiItemQuickAdapter(List<T> data) { mData = data == null ? new ArrayList<T>() : data; }

    protected abstract void convert(K helper, T item);

    @Override
    public void onBindViewHolder(K holder, int position) { convert(holder, mData.get(position)); }

    @Override
    public int getItemCount() { return mData.size(); }

    @Override
    public int getItemViewType(int position) { return mData.get(position).getItemType(); }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }
}
