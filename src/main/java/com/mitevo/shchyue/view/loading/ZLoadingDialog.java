/*
 * Builds a plain Dialog holding a ZLoadingView above a ZLoadingTextView, centered in a vertical
 * layout. The setters return this so they can be chained before show. setLoadingBuilder passes the
 * chosen style on to ZLoadingView.
 */
package com.mitevo.shchyue.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mitevo.shchyue.util.DoSomething;

//带转动圆圈和提示文字的加载对话框，取消时执行设置的操作
public class ZLoadingDialog {
    private Dialog dialog;
    private ZLoadingView loadingView;
    private ZLoadingTextView hintView;

    public ZLoadingDialog(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        loadingView = new ZLoadingView(context);
        hintView = new ZLoadingTextView(context);
        layout.addView(loadingView);
        layout.addView(hintView);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        loadingView.setLoadingBuilder(type);
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        // One color tints both the spinner and the hint text.
        loadingView.setIndeterminateTintList(ColorStateList.valueOf(color));
        hintView.setTextColor(color);
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintView.setText(text);
        return this;
    }

    public ZLoadingDialog setOnCancelListener(final DoSomething doSomething) {
        // Runs only when the dialog is cancelled, such as by Back or an outside tap; calling
        // dismiss() does not trigger it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                doSomething.doFunc();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
