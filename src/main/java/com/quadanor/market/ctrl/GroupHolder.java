/*
 * Per-row cache for AppGridAdapter2 holding three ItemHolders (left, centre, right) and the left
 * and right child views.
 */
package com.quadanor.market.ctrl;

import android.view.View;

/*
*视图的根元素布局
*包含的元素项(左中右)
*/
final class GroupHolder {
    final AppGridAdapter2 owner;
    ItemHolder leftHolder;
    ItemHolder centerHolder;
    ItemHolder rightHolder;
    View leftView;
    View rightView;
    GroupHolder(AppGridAdapter2 owner) {
        this.owner = owner;
    }
}
