/*
 * A horizontal row with a weighted label and a ✓ text at its end; setChecked keeps the checked
 * field and the mark's visibility in step.
 */
package com.mitevo.shchyue.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

//设置页面中的一行：左边文字，选中时右边显示对勾
public class CheckMarkItem extends LinearLayout {
    private TextView textView;
    private TextView checkMark;
    private boolean checked;

    public CheckMarkItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels and truncated: density 2.75 gives 44.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        textView = new TextView(context);
        // Zero width with weight 1 makes the label take all spare width, pushing the mark to the
        // right edge.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkMark = new TextView(context);
        checkMark.setText("✓");
        checkMark.setTextColor(0xFF8B2323);
        addView(checkMark);
        setChecked(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // INVISIBLE rather than GONE keeps the mark's space, so the label does not shift when the
        // row is toggled.
        checkMark.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public boolean getChecked() {
        return checked;
    }
}
