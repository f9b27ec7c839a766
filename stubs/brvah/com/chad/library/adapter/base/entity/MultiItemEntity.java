// Stand-in for BaseRecyclerViewAdapterHelper 2.x (BRVAH): a row whose layout depends on its type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
