/*
 * Header bar with a back image, a title and a right-hand button. A back tap always finishes the
 * hosting Activity, cast from the constructor's context. A button tap goes to the listener stored
 * by setButtonClick, which is read at tap time, and does nothing while none is set.
 */
package com.mitevo.shchyue.view.navigation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevo.shchyue.R;

public class HeadWithButtonNavigation extends LinearLayout {
	private TextView tvTitle;
	private ImageView ivLeave;
	private Button button_for_navigation;
	private OnClickListener navagationRightButtonClick;
	public HeadWithButtonNavigation(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_head_with_button_navigation, this);
		//返回按钮
		ivLeave = findViewById(R.id.ivLeave);
		ivLeave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		//标题
		tvTitle = findViewById(R.id.tvTitle);
		//右侧按钮
		button_for_navigation = findViewById(R.id.button_for_navigation);
		button_for_navigation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The permanent listener forwards to the stored one, so setButtonClick may replace
				// or clear it without re-registering on the button.
				if(navagationRightButtonClick != null){
					navagationRightButtonClick.onClick(v);
				}
			}
		});
	}
	
	/**
	 * 设置标题文字
	 * @param title
	 */
	public void setTitle(String title){
		tvTitle.setText(title);
	}
	/**
	 * 设置右侧按钮的Click事件
	 */
	public void setButtonClick(OnClickListener onclick){
		navagationRightButtonClick = onclick;
	}
	public void setButtonEnabled(Boolean enabled){
		button_for_navigation.setEnabled(enabled);
	}
	public void setButtonShow(Boolean show){
		// False gives GONE, so the hidden button frees its space instead of leaving a gap; a null
		// Boolean throws on unboxing.
		int vis = (show) ? VISIBLE : GONE;
		button_for_navigation.setVisibility(vis);
	}
}
