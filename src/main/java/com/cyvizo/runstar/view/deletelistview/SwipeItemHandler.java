/*
 * Per-list hooks: whether a position may be deleted, and binding an item.
 */
package com.cyvizo.runstar.view.deletelistview;

public interface SwipeItemHandler {

    boolean isDeletable(int position);

    void bind(Object item);

}
