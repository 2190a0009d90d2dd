/*
 * Shows the authors of one dynasty in a three-column grid and opens an author's summary when one
 * is tapped. The dynasty is found by matching the intent's dynasty_id against the cached list from
 * SharedSQLiteData, which already carries each dynasty's authors, so no further query is made
 * here.
 */
package com.mitevo.shchyue.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.adapter.common.AuthorForDynastyAdapter;
import com.mitevo.shchyue.data.SharedSQLiteData;
import com.mitevo.shchyue.model.base.AuthorMsgModel;
import com.mitevo.shchyue.model.base.DynastyModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

//朝代作者列表页
public class AuthorForDynastyActivity extends Activity {
    private final static String TAG = "wgh";
    private TextView dynasty_name;
    private RecyclerView author_rv;
    private List<AuthorMsgModel> listForAuthor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_for_dynasty);
        Intent intent = getIntent();
        //获取的是朝代列表中的朝代ID
        int dynasty_id = intent.getIntExtra("dynasty_id",-1);
        // dynasty_id is -1 when the extra is missing.
        Log.i(TAG, "dynasty id:" + dynasty_id);
        dynasty_name = findViewById(R.id.dynasty_name);
        author_rv = findViewById(R.id.author_rv);
        //以三列的形式分布
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AuthorForDynastyActivity.this, 3);
        author_rv.setLayoutManager(gridLayoutManager);
        List<DynastyModel> allDynastyAndAuthor = SharedSQLiteData.getAllDynastyAndAuthor();
        DynastyModel dynastyModel = null;
        // Linear scan that stops at the first dynasty whose id matches, so later entries with the
        // same id are ignored.
        for(DynastyModel dynasty : allDynastyAndAuthor){
            if(dynasty.dynasty_id == dynasty_id){
                dynastyModel = dynasty;
                break;
            }
        }
        // With no match the method returns before the title, adapter and click listener are set,
        // leaving an empty grid with nothing clickable.
        if (dynastyModel == null) {
            return;
        }
        // Kept in a field so the click listener can map the tapped position back to its author.
        listForAuthor = dynastyModel.arrForAuthor;
        dynasty_name.setText(dynastyModel.dynasty);

        AuthorForDynastyAdapter authorForDynastyAdapter = new AuthorForDynastyAdapter(R.layout.item_for_author_for_dynasty, listForAuthor);
        author_rv.setAdapter(authorForDynastyAdapter);
        authorForDynastyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AuthorMsgModel authorMsgModel = listForAuthor.get(position);
                Intent intent = new Intent();
                // Only the id is passed; AuthorSummaryActivity looks the author up again from it.
                intent.putExtra("author_id",authorMsgModel.author_id);
                intent.setClass(AuthorForDynastyActivity.this,AuthorSummaryActivity.class);
                startActivity(intent);
            }
        });
    }
}
