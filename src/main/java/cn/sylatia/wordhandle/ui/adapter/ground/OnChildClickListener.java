/*
 * Receives taps on child rows, with their group and child index.
 */
package cn.sylatia.wordhandle.ui.adapter.ground;

import android.view.View;

public interface OnChildClickListener {
    void onChildClick(View view, int groupPosition, int childPosition);
}
