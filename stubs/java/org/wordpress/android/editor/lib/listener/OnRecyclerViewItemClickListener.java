/*
 * Stand-in for the modified editor module's
 * org.wordpress.android.editor.lib.listener.OnRecyclerViewItemClickListener.
 */
package org.wordpress.android.editor.lib.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {

    void OnItemClick(View view, int position);

    void OnItemLongClick(View view, int position);

    void onClickMore(View view, int position);
}
