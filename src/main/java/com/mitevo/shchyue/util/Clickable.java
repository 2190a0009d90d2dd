/*
 * A ClickableSpan that forwards its click to the View.OnClickListener given at construction, so
 * spans can reuse ordinary click handlers.
 */
package com.mitevo.shchyue.util;

import android.text.style.ClickableSpan;
import android.view.View;

//文字中可点击的部分，点击时交给传入的监听
public class Clickable extends ClickableSpan {
    private final View.OnClickListener listener;

    public Clickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
