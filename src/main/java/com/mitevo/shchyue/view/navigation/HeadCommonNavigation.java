/*
 * Header bar with a back image and a title, inflated from its own layout. A back tap runs the
 * handler given to SetBackPress if one is set, otherwise it finishes the hosting Activity.
 */
package com.mitevo.shchyue.view.navigation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.util.DoSomething;

public class HeadCommonNavigation extends LinearLayout {
	private TextView tvTitle;
	private ImageView ivLeave;
	private DoSomething doSomething;
	public HeadCommonNavigation(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_head_common_navigation, this);
		doSomething = null;
		//返回按钮
		ivLeave = findViewById(R.id.ivLeave);
		// The fallback casts the constructor's context to Activity, so this view must be created
		// with an Activity context.
		ivLeave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, so SetBackPress can be called any time after construction;
				// passing null restores finishing the Activity.
				if(doSomething != null){
					doSomething.doFunc();
				}
				else{
					((Activity) context).finish();
				}
				
			}
		});
		//标题
		tvTitle = findViewById(R.id.tvTitle);
	}
	/**
	 * 为返回按钮添加点击事件
	 * @param ds
	 */
	public void SetBackPress(DoSomething ds){
		this.doSomething = ds;
	}
	/**
	 * 设置标题文字
	 * @param title
	 */
	public void setTitle(String title){
		tvTitle.setText(title);
	}

}
