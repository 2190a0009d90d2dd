/*
 * A ProgressBar whose setLoadingBuilder makes it indeterminate for ROTATE_CIRCLE and determinate
 * for null, since null never equals the enum's only constant.
 */
package com.mitevo.shchyue.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

//加载中转动的圆圈
public class ZLoadingView extends ProgressBar {

    public ZLoadingView(Context context) {
        super(context);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingBuilder(Z_TYPE type) {
        setIndeterminate(type == Z_TYPE.ROTATE_CIRCLE);
    }
}
