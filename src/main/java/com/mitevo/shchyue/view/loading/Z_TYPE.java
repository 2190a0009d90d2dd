/*
 * Loading style choices; ZLoadingView reacts only to ROTATE_CIRCLE.
 */
package com.mitevo.shchyue.view.loading;

//加载动画的样式
public enum Z_TYPE {
    ROTATE_CIRCLE
}
