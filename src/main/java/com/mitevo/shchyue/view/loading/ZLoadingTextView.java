/*
 * A TextView subclass with the standard code and XML constructors; ZLoadingDialog sets its text
 * and color.
 */
package com.mitevo.shchyue.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//加载动画下的提示文字
public class ZLoadingTextView extends TextView {

    public ZLoadingTextView(Context context) {
        super(context);
    }

    public ZLoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
