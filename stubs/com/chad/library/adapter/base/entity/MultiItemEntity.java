// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry serves in 2.x form:
// only the members the app calls.
package com.chad.library.adapter.base.entity;

/**
 * A list item that tells a multi-type adapter which layout it takes.
 */
public interface MultiItemEntity {
    int getItemType();
}
