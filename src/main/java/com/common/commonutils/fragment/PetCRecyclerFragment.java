/*
 * Adds offset-based paging and item editing on top of PetRecyclerFragment, backed by a
 * RecyclerAdapter whose changes are announced through the header adapter. onRefresh resets
 * loadOffset to 1 and onLoadMore moves it forward one page at a time until a cap; both hand the
 * fetch to requestData. Results come back through onDataLoaded or onDataLoadedWithMessage, which
 * replace the items at offset 1 and append them otherwise.
 */
package com.common.commonutils.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.ListUtils;
import com.common.commonutils.RecyclerAdapter;
import com.common.commonutils.net.entity.PageRequest;

import java.util.List;

public abstract class PetCRecyclerFragment<T> extends PetRecyclerFragment  {

    protected int loadOffset;


    @Override
    protected void onLoadMore() {
        // Offsets grow by the page size and stop at 300. With a page size of 20, offsets run 1,
        // 21, …, 281, and the next step to 301 turns paging off instead of requesting.
        this.loadOffset = this.loadOffset + PageRequest.DEFAULT_PAGE_SIZE;
        if (this.loadOffset >= 300) {
            setHasMore(false);
        } else {
            requestData();
        }
    }

    @Override
    protected void onRefresh() {
        this.loadOffset = 1;
        setHasMore(true);
        requestData();
    }

    public void appendData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            getRecyclerAdapter().appendItems(data);
            getHeaderAdapter().notifyDataSetChanged();
        }
    }

    public boolean removeItem(int position) {
        // Removal is bounds-checked. Afterwards every row from position to the end is reported as
        // changed: removing index 1 of 5 notifies one removal, then 3 changed rows starting at
        // index 1.
        if (position >= 0 && position < getItems().size()) {
            getItems().remove(position);
            getHeaderAdapter().notifyItemRemoved(position);
            getHeaderAdapter().notifyItemRangeChanged(position, getItems().size() - position);
            return true;
        } else {
            return false;
        }
    }

    public boolean updateItem(int position, T object) {
        // Replaces the item by removing it and inserting the new one at the same index, then
        // notifies one changed row. A negative position returns false and leaves the list
        // unchanged.
        if (position >= 0) {
            getItems().remove(position);
            getItems().add(position, object);
            getHeaderAdapter().notifyItemChanged(position);
            return true;
        } else {
            return false;
        }
    }


    @NonNull
    public RecyclerAdapter<T> createRecyclerAdapter() {
        return new RecyclerAdapter() {
            @Override
            protected RecyclerAdapter.ItemBinder createItemBinder(int viewType) {
                return PetCRecyclerFragment.this.createItemHolder();
            }

            @Override
            public int getItemViewType(int position) {
                // Each position reports its own view type, so createItemBinder is asked once per
                // position. The type value itself is ignored and every call goes to
                // createItemHolder.
                return position;
            }
        };
    }


    public RecyclerAdapter.ItemBinder createItemHolder() {
        // Returns null here; the adapter above hands whatever this returns to every view type.
        return null;
    }


    public List getItems() {
        return getRecyclerAdapter().getData();
    }




    public void setItems(List<T> items) {
        getRecyclerAdapter().replaceItems(items);
        getHeaderAdapter().notifyDataSetChanged();
    }


    @Override
    public RecyclerAdapter<T> getRecyclerAdapter() {
        return (RecyclerAdapter<T>) super.getRecyclerAdapter();
    }

    public void requestData(){

    }

    public void onDataLoaded(List items) {
        // Offset 1 means a refresh, so the results replace the list. Any other offset, including
        // the initial 0 before onRefresh has run, appends.
        if (loadOffset == 1) {
            setItems(items);
        } else {
            appendData(items);
        }

        notifyDataChanged();
        // Only an empty page ends paging; a page shorter than the page size does not.
        if (ListUtils.isEmpty(items) || items.size() < 1) {
            setHasMore(false);
        }
        super.finishLoadWithState();
    }
    public void onDataLoadedWithMessage(List items,String message) {
        if (loadOffset == 1) {
            setItems(items);
        } else {
            appendData(items);
        }

        notifyDataChanged();
        if (ListUtils.isEmpty(items) || items.size() < 1) {
            setHasMore(false);
        }
        super.finishLoadWithMessage(message);
    }
    @NonNull
    @Override
    public RecyclerView.Adapter createAdapter() {
        return createRecyclerAdapter();
    }
}
