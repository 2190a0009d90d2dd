/*
 * Shows a two-column grid of dynasties, each followed by its recommended authors, built only after
 * a sticky DBCopyCompletedMessage arrives through EventBus. onCreateView inflates the layout,
 * sends search-box taps to ArticleSearchActivity, makes an empty row list and registers with the
 * bus. The main-thread subscriber then calls showContent, or, when the copy result is nonzero,
 * shows a dialog whose action restarts the app. showContent flattens dynasties and authors into
 * one row list, and the adapter, the click listener and the span lookup all index that list by the
 * same position.
 */
package com.mitevo.shchyue.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.activity.common.ArticleSearchActivity;
import com.mitevo.shchyue.activity.common.AuthorForDynastyActivity;
import com.mitevo.shchyue.activity.common.AuthorSummaryActivity;
import com.mitevo.shchyue.adapter.bookstore.BookStoreDynastyRecommendAdapter;
import com.mitevo.shchyue.data.SharedSQLiteData;
import com.mitevo.shchyue.model.base.AuthorMsgModel;
import com.mitevo.shchyue.model.base.DynastyModel;
import com.mitevo.shchyue.model.base.RecommendDynastyAndAuthorModel;
import com.mitevo.shchyue.util.AppUtil;
import com.mitevo.shchyue.util.DBCopyCompletedMessage;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.util.UserFunction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书城板块
 */
public class BookStoreFragment extends Fragment {
    private static final String TAG = "wgh";

    /**
     * Set from getActivity() in onCreateView; used for the search intent, the grid layout manager
     * and the app restart.
     */
    private Context context;
    private RecyclerView dynasty_recommend_rv;
    private BookStoreDynastyRecommendAdapter bookStoreDynastyRecommendAdapter;
    /**
     * Raw list from SharedSQLiteData whose items showContent casts to AuthorMsgModel.
     */
    private List listForRecommendAuthor;
    /**
     * Flat row list: a type 0 dynasty header followed by the type 1 rows of that dynasty's
     * recommended authors.
     */
    private List<RecommendDynastyAndAuthorModel> dynastyAndAuthorList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_store, container, false);
        context = getActivity();
        dynasty_recommend_rv = view.findViewById(R.id.dynasty_recommend_rv);
        view.findViewById(R.id.search_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticleSearchActivity.class);
                startActivity(intent);
            }
        });
        // Made before registering, because registering can deliver the sticky event at once and
        // showContent appends to this list.
        dynastyAndAuthorList = new ArrayList<>();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Sticky, so a copy result posted before this fragment registered is still delivered when it
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPostingEvent(DBCopyCompletedMessage msg) {
        Log.d(TAG, "onPostingEvent :" + msg + " " + Thread.currentThread().getName());
        // A result of 0 means the database copy succeeded; any other value shows the failure
        // dialog instead of content.
        if (msg.getRetForCopyDB() == 0) {
            showContent();
        } else {
            UserFunction.showOneChoiceDialog(getActivity(), "您的app初始化失败，请重新启动。", new DoSomething() {
                @Override
                public void doFunc() {
                    Log.i(TAG, "We need to exit from app");
                    AppUtil.restartApp(context);
                }
            });
        }
    }

    private void showContent() {
        // Items are cast to DynastyModel below; the row order follows the order of this list.
        List listForDynasty = SharedSQLiteData.getAllDynastyAndAuthor();
        listForRecommendAuthor = SharedSQLiteData.getRecommendAuthorList();

        List<String> dynastyList = new ArrayList<>();
        for (int i = 0; i < listForDynasty.size(); i++) {
            dynastyList.add(((DynastyModel) listForDynasty.get(i)).dynasty);
        }
        // For each dynasty, a header row is added, then every recommended author whose dynasty_id
        // matches, in recommend-list order. For dynasties A(1), B(2) and authors x(1), y(2), z(1),
        // the rows are A, x, z, B, y; an author whose dynasty_id matches no dynasty gets no row.
        for (int i = 0; i < listForDynasty.size(); i++) {
            DynastyModel dynastyModel = ((DynastyModel) listForDynasty.get(i));

            RecommendDynastyAndAuthorModel msgModel = new RecommendDynastyAndAuthorModel();
            // Header row: number carries the dynasty_id that the click handler passes on.
            msgModel.type = 0;
            msgModel.number = dynastyModel.dynasty_id;
            msgModel.content = dynastyModel.dynasty;
            dynastyAndAuthorList.add(msgModel);
            for (AuthorMsgModel authorModel : (List<AuthorMsgModel>) listForRecommendAuthor) {
                if (authorModel.dynasty_id == dynastyModel.dynasty_id) {
                    RecommendDynastyAndAuthorModel dynastyAndAuthorModel = new RecommendDynastyAndAuthorModel();
                    // Author row: number carries the author_id that the click handler passes on.
                    dynastyAndAuthorModel.type = 1;
                    dynastyAndAuthorModel.number = authorModel.author_id;
                    dynastyAndAuthorModel.content = authorModel.author_name;
                    dynastyAndAuthorList.add(dynastyAndAuthorModel);
                }
            }
        }
        bookStoreDynastyRecommendAdapter = new BookStoreDynastyRecommendAdapter(dynastyAndAuthorList);
        bookStoreDynastyRecommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dynastyAndAuthorList directly, so the adapter must keep
                // holding this same list in the same order.
                RecommendDynastyAndAuthorModel msgModel = dynastyAndAuthorList.get(position);
                // Type 0 opens AuthorForDynastyActivity with dynasty_id, and type 1 opens
                // AuthorSummaryActivity with author_id; any other type does nothing.
                switch (msgModel.type) {
                    case 0:
                        Intent intent = new Intent();
                        intent.putExtra("dynasty_id", msgModel.number);
                        intent.setClass(getActivity(), AuthorForDynastyActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent();
                        intent.putExtra("author_id", msgModel.number);
                        intent.setClass(getActivity(), AuthorSummaryActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // Two spans per row: a header fills both spans, and authors sit two to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With rows A, x, z, B, y, header A spans the full width, x and z share a row, B
                // spans the full width and y takes the left column alone.
                return dynastyAndAuthorList.get(position).getItemType() == 0 ? 2 : 1;
            }
        });
        dynasty_recommend_rv.setLayoutManager(layoutManager);

        dynasty_recommend_rv.setAdapter(bookStoreDynastyRecommendAdapter);
    }


    /**
     * Unregisters with the view, so a recreated view registers again in onCreateView and gets the
     * sticky event that fills its new list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
