/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity (no served version has the 2.x
 * API): an item that names the view type BaseMultiItemQuickAdapter shows it with.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
