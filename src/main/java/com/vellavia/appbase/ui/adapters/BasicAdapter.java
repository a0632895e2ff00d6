/*
 * An ArrayAdapter that keeps a page counter for lists loaded in pages. resetData replaces the
 * contents and sets the counter to 0, and addData appends items and increments it. hasNext infers
 * whether another page may follow from whether the item count fills whole pages. Subclasses build
 * rows with getConvertView, which inflates only when no recycled view is passed in, and
 * getViewById, which caches child lookups in a SparseArray kept as the row view's tag.
 */
package com.vellavia.appbase.ui.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.vellavia.appbase.utils.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class BasicAdapter<T> extends ArrayAdapter<T> {

    /**
     * Number of addData calls since construction or the last resetData; it is never derived from
     * the item count.
     */
    private int pageIndex;

    public BasicAdapter(Context context) {
        super(context, 0);
    }

    public BasicAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
    }

    public BasicAdapter(Context context, T[] objects) {
        super(context, 0, objects);
    }

    public BasicAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public void resetData(T[] dataInArray) {
        resetData(Arrays.asList(dataInArray));
    }

    public void resetData(List<T> dataList) {
        clear();
        if (CollectionUtils.isNonempty(dataList)) {
            for (T model : dataList) {
                add(model);
            }
        }
        notifyDataSetChanged();
        // The counter restarts at 0 even when a first page was supplied, so resetData(page1) then
        // addData(page2) gives pageIndex 1.
        pageIndex = 0;
    }

    public void addData(T[] dataInArray) {
        addData(Arrays.asList(dataInArray));
    }

    public void addData(List<T> dataList) {
        if (CollectionUtils.isNonempty(dataList)) {
            for (T model : dataList) {
                add(model);
            }
        }
        notifyDataSetChanged();
        // Incremented even when dataList is empty, so an empty append still counts as a loaded
        // page.
        pageIndex++;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Example: with pagesize 20, a count of 40 gives true and 45 gives false. An empty adapter
     * gives false.
     */
    public boolean hasNext(int pagesize) {
        // Only full pages can have a next one. A pagesize of 0 returns false before the modulo runs.
        return pagesize != 0 && getCount() > 0 && getCount() % pagesize == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Delegates to ArrayAdapter unchanged; subclasses that build their own rows override this.
        convertView = super.getView(position, convertView, parent);

        return convertView;
    }

    protected View getConvertView(View convertView, ViewGroup parent, int itemResId) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(itemResId, parent, false);
        }
        return convertView;
    }

    /**
     * 通过id查找view
     *
     * @param convertView view
     * @param id          id值
     * @param <V>         view属性
     * @return 子view
     */
    protected <V extends View> V getViewById(View convertView, int id) {
        SparseArray<View> viewHolder;
        // The first lookup on a row creates the cache and stores it as the tag. The cast in the
        // else branch assumes no other code has put a different tag on this view.
        if (convertView.getTag() == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SparseArray<View>) convertView.getTag();
        }

        View childView = viewHolder.get(id);
        // On a cache miss the child is looked up once and stored. A null result is stored too, but
        // get returns null for it, so the lookup is repeated on the next call.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        //noinspection unchecked
        return (V) childView;
    }

}
