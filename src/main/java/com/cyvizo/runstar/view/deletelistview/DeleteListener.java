/*
 * Single-method callback, onDelete, taking no arguments and returning nothing.
 */
package com.cyvizo.runstar.view.deletelistview;

public interface DeleteListener {

    void onDelete();

}
