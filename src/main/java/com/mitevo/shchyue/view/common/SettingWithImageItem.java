/*
 * A row with an icon followed by a label, sized from a single 12 dp padding; the label text and
 * icon are set afterwards through setContent and setImage.
 */
package com.mitevo.shchyue.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//个人中心、设置中的一行：左边图标，右边文字
public class SettingWithImageItem extends LinearLayout {
    private ImageView imageView;
    private TextView contentView;

    public SettingWithImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        // The icon is a square twice the padding, 24 dp: at density 3 the padding is 36 px and the
        // icon is 72 by 72.
        addView(imageView, new LayoutParams(2 * padding, 2 * padding));
        contentView = new TextView(context);
        contentView.setPadding(padding, 0, 0, 0);
        addView(contentView);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }
}
