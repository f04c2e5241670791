/*
 * Receives taps on group title rows, with the group's index.
 */
package cn.sylatia.wordhandle.ui.adapter.ground;

import android.view.View;

public interface OnGroupClickListener {
    void onGroupItemClick(View view, int groupPosition);
}
