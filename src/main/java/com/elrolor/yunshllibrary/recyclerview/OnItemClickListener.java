/*
 * Callback for a tap on a list row, given the row's view and its position.
 */
package com.elrolor.yunshllibrary.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
