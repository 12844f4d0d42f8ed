package com.common.commonutils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic RecyclerAdapter for RecyclerView
 *
 * @param <T> The type of the model data
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter {

    // 这是一个ArrayList，用于存储所有的model数据。
    private List<T> items = new ArrayList<>();

    // 这是一个监听器，用于处理点击事件。
    private OnItemClickListener<T> listener;

    // 这是绑定的点击监听器，他会获取到item的position并调用OnItemClickListener.onItemClick方法
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Clicks report the position stored as the view's tag in onBindViewHolder, so a view that
        // has never been bound carries no Integer tag and the click is ignored.
        @Override
        public void onClick(View v) {
            //获取位置
            if (listener != null && v.getTag() instanceof Integer) {
                int pos = (int) v.getTag();
                //回调监听器
                listener.onItemClick(items.get(pos), pos);
            }
        }
    };

    /**
     * Creates a new RecyclerHolder with the binder
     * <strong>theme：
     * RecyclerAdapter 为了同一处理Item View的点击事件，会给你的View绑定一个OnClickListener,
     * 并设置tag为你的position
     * 这样，在OnClickListener中就可以根据tag找到对应的position去处理点击事件
     * </strong>
     */
    protected class RecyclerHolder extends RecyclerView.ViewHolder {

        /**
         * One binder per holder, created in onCreateViewHolder for the holder's view type and
         * reused on every rebind of that holder.
         */
        public ItemBinder<T> binder;

        RecyclerHolder(View v) {
            super(v);
        }

        RecyclerHolder setBinder(ItemBinder<T> binder) {
            this.binder = binder;
            return this;
        }
    }

    /**
     * The base implementation returns 0 for every position, so createItemBinder receives viewType
     * 0 unless a subclass overrides this.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * 创建和绑定数据相关的ItemBinder
     * <p>
     * 我们拆分了Adapter的相关职责，使得每一个Adapter不用去处理构建ViewHolder和绑定数据相关的内容，而是通过为viewType对应的ItemView提供一个ItemBinder
     * 去真正的执行这两个操作。
     * ItemBinder的createView中也可以简单的通过当前ViewGroup.getContext或插入器创建View。
     * ItemBinder的bindData可以根据需要做一些处理，例如做图片加载或其他处理，这样你的RecyclerAdapter从数据绑定职责中解脱出来
     *
     * @param viewType 要创建的Item 的 View类型
     * @return 返回一个绑定了Data的Binder
     */
    protected abstract ItemBinder<T> createItemBinder(int viewType);

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //通过子类 createItemBinder为我们提供的
        //我们只需专注于Binder内的代码实现
        ItemBinder<T> binder = createItemBinder(viewType);
        // A view the binder already gave its own click listener keeps it, so onItemClick never
        // fires for that view type.
        View v = binder.createView(parent, viewType);
        //如果当前没有添加则识别的监听去处理
        if (!v.hasOnClickListeners()) {
            //设置统一的点击监听
            v.setOnClickListener(itemClickListener);
        }
        //返回holder
        RecyclerHolder holder = new RecyclerHolder(v)
                .setBinder(binder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //将Item的数据绑定委托给ItemBinder
        RecyclerHolder recyclerHolder = (RecyclerHolder) holder;
        // The tag is rewritten on every bind, which keeps the click position in step with the list
        // once shifted rows are rebound.
        recyclerHolder.binder.bindData(getItem(position), position);
        // 设置Adapter position 到View，使得OnItemClick事件里deliver这个属性
        holder.itemView.setTag(position);
    }

    /**
     * 获取对应的条目
     *
     * @param position 当前的条目
     * @return 返回Item数据类型的引用
     */
    public T getItem(int position) {
        // ArrayList lookup; a position outside 0..size-1 throws IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * 获取Item的数量
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    //删除指定索引的item
    public boolean removeItemAt(int position) {
        //越界检查
        if (position < 0 || position >= items.size())
            return false;
        //从items中删除数据并通知监听者有删除事件进行对应处理
        items.remove(position);
        // The range-changed call below rebinds every row that moved up, so their click tags hold
        // the new positions. Example: removing index 2 of 6 leaves 5 items and rebinds indexes
        // 2..4 (count 3).
        notifyItemRemoved(position);
        //刷新动画
        notifyItemRangeChanged(position, items.size() - position);
        return true;
    }

    /**
     * 更新指定索引的item
     *
     * @param position 索引位置
     * @param item     新的item
     */
    public boolean updateItemAt(int position, T item) {
        // The new item takes the old one's index, so the list size is unchanged.
        if (position >= 0) {
            //移除之前的数据
            items.remove(position);
            //插入新的数据并通知监听者更新对应UI
            items.add(position, item);
            notifyItemChanged(position);
            return true;
        }
        return false;
    }

    /**
     * 移除集合中的Item
     *
     * @param item 需要移除的item
     */
    public boolean removeItem(T item) {
        //查找item所在的索引位置
        int pos = items.indexOf(item);
        //检查是否成功移除并进行对应UI刷新
        if (pos != -1) {
            //移除并刷新
            items.remove(pos);
            notifyItemRemoved(pos);
            // Same rebinding as in removeItemAt, so the click tags of the shifted rows are
            // refreshed.
            notifyItemRangeChanged(pos, items.size() - pos);
            return true;
        }
        return false;
    }

    /**
     * 更新指定条目的Item
     *
     * @param item 需要更新的Item
     */
    public boolean updateItem(T item) {
        //查找当前的索引位置
        int pos = items.indexOf(item);
        //如果不小于零则说明当前存在于集合中，则移除并重新插入
        if (pos >= 0 && items.remove(item)) {
            //添加指定位置并通知数据集更新UI
            items.add(pos, item);
            // indexOf and remove both match by equals, so the passed object replaces the first
            // equal element at that element's index.
            notifyItemChanged(pos);
            return true;
        }
        return false;
    }

    /**
     * 添加一个集合到指定索引位置
     *
     * @param pos  位置
     * @param list 集合
     */
    public void addAllAt(int pos, List<? extends T> list) {
        //数据集检查
        if (list == null || list.isEmpty())
            return;
        //添加到原有集合并通知数据集更新UI
        items.addAll(pos, list);
        notifyItemRangeInserted(pos, list.size());
    }

    /**
     * 添加一个集合
     *
     * @param list the items
     */
    public void appendItems(List<? extends T> list) {
        //检查集合是否可用
        if (list == null || list.isEmpty())
            return;
        //获取原数据集合的大小并添加集合内容到原集合
        int first = items.size();
        // first is read before the add, so it is the index of the first appended element. Example:
        // 3 existing + 2 new gives a range starting at 3 with count 2.
        items.addAll(list);
        //刷新对应的UI
        notifyItemRangeInserted(first, list.size());
    }

    /**
     * 添加Item但不更新视图
     *
     * @param items 集合
     */
    public void addItemsWithoutNotify(List<? extends T> items) {
        //集合不可用
        if (items == null || items.isEmpty())
            return;
        //添加集合到原集合，不刷新UI
        int first = this.items.size();
        // Nothing is notified here; the caller must notify the adapter before the RecyclerView
        // next lays out.
        this.items.addAll(items);
    }

    /**
     * 给集合添加一个Item
     *
     * @param index 添加到的索引
     * @param item  item
     */
    public void insertItem(int index, T item) {
        //添加并更新UI
        items.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * 添加一个Item到集合末尾
     *
     * @param item the item
     */
    public void addItem(T item) {
        //添加并更新UI
        items.add(item);
        // After the add, size - 1 is the index of the new element.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * 清空集合
     */
    public void clearItems() {
        //清空集合并通知更新
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 返回此Adapter的数据集合
     */
    public List<T> getItems() {
        // This is the adapter's own list, not a copy; changes made through it are not notified.
        return items;
    }

    /**
     * 获取集合
     */
    public List<T> getData() {
        // Same list as getItems().
        return items;
    }

    /**
     * 追加集合并刷新
     *
     * @param list 集合
     */
    public void appendItemsAndRefresh(List<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 判断当前数据是否为空
     */
    public boolean isEmpty() {
        // setItems(null) keeps the adapter's cleared list, so items is never null.
        return items == null || items.isEmpty();
    }

    /**
     * 替换掉集合中所有的item
     *
     * @param items the items
     */
    public void replaceItems(List<? extends T> items) {
        // The caller's entries are copied into the adapter's own list; the passed list itself is
        // not kept.
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 替换集合并不刷新
     *
     * @param items 集合
     */
    public void replaceItemsWithoutNotify(List<? extends T> items) {
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
    }

    /**
     * 直接使用传入的集合作为数据集合，不刷新
     *
     * @param list 集合
     */
    public void setItems(List<T> list) {
        //清空原集合后替换为新集合
        if (list != null) {
            if (items != null && !items.isEmpty()) {
                items.clear();
            }
            // From here the adapter uses the caller's list object directly, so the caller's later
            // changes show up without any notify. Passing null keeps the cleared list.
            items = list;
        } else {
            items.clear();
        }
    }

    /**
     * 点击监听器的注册
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        // Passing null turns item clicks off; the shared click listener checks for null.
        this.listener = listener;
    }

    /**
     * 负责创建Item的View并绑定数据
     */
    public abstract static class ItemBinder<D> {

        /**
         * 根据viewType创建ItemView。
         */
        public abstract View createView(ViewGroup parent, int viewType);

        /**
         * 将View和Item数据进行绑定。
         */
        public abstract void bindData(D item, int position);

        /**
         * 创建默认的View，你可以快速使用这个方法，或为某些
         * ItemView设置特殊的属性
         *
         * @param parent ViewGroup
         * @param layout which can use R.layout.xxxx
         */
        public View createDefaultView(ViewGroup parent, @LayoutRes int layout) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only so the layout params are resolved.
            return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }

    }

    /**
     * 为ItemView的点击事件
     *
     * @param <D> item类型
     */
    public interface OnItemClickListener<D> {
        /**
         * When the item clicked
         *
         * @param item     the data bind to this item
         * @param position the position of this item
         */
        void onItemClick(D item, int position);
    }

}
