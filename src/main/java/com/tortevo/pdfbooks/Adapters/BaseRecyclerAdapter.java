/*
 * Generic RecyclerView adapter that keeps its items in a list it shares with the caller, inflates
 * every row from one layout resource, and passes taps and long presses on a row to optional
 * listeners with the row's current position. Subclasses supply only the view holder through
 * onCreateView and call up to onBindViewHolder to keep the click wiring. The add, remove, clear
 * and dataset methods change the list first and then send the matching RecyclerView change notice,
 * so items should be changed through them rather than through the list directly.
 */
package com.tortevo.pdfbooks.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> list;
    /**
     * Static, so each constructor call replaces the activity that every adapter instance uses to
     * inflate rows.
     */
    protected static Activity activity;
    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;
    /**
     * When false, addItem skips an element the list already contains, compared with equals through
     * contains; it stays true until removeDuplicates is called.
     */
    protected boolean duplicates = true;
    /**
     * Layout resource inflated for each row; only the three-argument constructor sets it, so the
     * other constructors leave it at the int default of 0.
     */
    protected int itemId;

    public BaseRecyclerAdapter() {
        super();
    }

    public BaseRecyclerAdapter(Activity activity, List<T> Items) {
        this();
        BaseRecyclerAdapter.activity = activity;
        // A null list is replaced by a new empty one, so getItemCount and the add methods can use
        // it right away.
        if (Items == null) {
            list = new ArrayList<>();
        } else {
            list = Items;
        }
    }

    public BaseRecyclerAdapter(Activity activity, List<T> list, int itemId) {
        this();
        BaseRecyclerAdapter.activity = activity;
        this.itemId = itemId;
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
    }

    public BaseRecyclerAdapter(Activity activity, List<T> Items, OnItemClickListener clickListener) {
        this();
        BaseRecyclerAdapter.activity = activity;
        this.clickListener = clickListener;

        if (Items == null) {
            list = new ArrayList<>();
        } else {
            list = Items;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        boolean onLongClick(View v, int position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(activity).inflate(itemId, parent, false);
        return onCreateView(v);
    }

    public abstract VH onCreateView(View v);

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final View v = holder.itemView;
        // The listeners read the position from the holder at tap time rather than using the bound
        // position, because rows can move after binding without being rebound; NO_POSITION marks a
        // row with no current adapter position, such as one being removed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true, consuming the long press, only when a listener exists, the
                // position is valid and the listener itself returns true.
                return longClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION && longClickListener.onLongClick(v, holder.getAdapterPosition());
            }
        });
    }

    public void removeDuplicates() {
        duplicates = false;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public void addItem(T element) {
        // Appends at the end with animation, still subject to the duplicates rule.
        addItem(element, list.size());
    }

    /**
     * Add a list of items
     * @param items
     */
    public void addItems(List<T> items) {
        for (T item: items) {
            addItem(item);
        }
    }

    public void addItem(T element, int where) {
        addItem(element, where, true);
    }

    /*
    * Add a single item
    */
    public void addItem(final T element, int where, boolean animation) {
        // where must lie between 0 and the list size or List.add throws; with animation off no
        // notice is sent, so the caller must notify afterwards, as the array setDataset does.
        if (duplicates || !list.contains(element)) {
            list.add(where, element);
            if (animation) {
                notifyItemInserted(where);
            }
        }
    }

    public void remove(int i) {
        list.remove(i);
        notifyItemRemoved(i);
    }

    public void remove(T object) {
        // The index is taken before removal, because afterwards it no longer points at the
        // element.
        int i = list.indexOf(object);
        list.remove(object);
        notifyItemRemoved(i);
    }

    /**
     * Replaces the list reference, and reports the old items as removed and all of ds as newly
     * inserted starting at 0.
     */
    public void setDataset(List<T> ds) {
        // The old size is read before the swap so the removal notice covers the rows that were
        // shown; 5 old and 3 new items give removed(0, 5) then inserted(0, 3).
        int size = list.size();
        list = ds;
        notifyItemRangeRemoved(0, size);
        notifyItemRangeInserted(0, ds.size());
    }

    public void setDataset(T[] ds) {
        // Appends to the existing items instead of replacing them, skipping per-item notices and
        // refreshing the whole list once at the end.
        for (T item: ds) {
            addItem(item, list.size(), false);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void clear() {
        // Read before clearing; afterwards it would be 0 and no rows would be reported removed.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }
}
