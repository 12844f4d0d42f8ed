/*
 * Callback for a click on a list item, given its id, position and view holder.
 */
package app.listener;

import com.common.commonutils.adapter.recyclerview.ViewHolder;

public interface ItemClickListener {
    void onItemClick(long id, int positon, ViewHolder viewHolder);
}
