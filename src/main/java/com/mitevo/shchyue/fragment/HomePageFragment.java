/*
 * Shows a three-image banner carousel above a vertical list of recommended articles. onCreateView
 * makes an empty item list, registers with EventBus, reads the recommended article ids and sets up
 * the banner and the list. When the sticky DBCopyCompletedMessage arrives, the ids are read again
 * and a worker thread loads the full articles, appends one display item per article to the shared
 * item list, and posts message 0 to the handler, which hands that list to the adapter. A tap on an
 * article passes the loaded article list to ArticleContentActivity through its static field.
 * Banner taps are refused until SharedCommonData.dbLoadFinished is set.
 */
package com.mitevo.shchyue.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitevo.shchyue.R;
import com.mitevo.shchyue.activity.common.ArticleContentActivity;
import com.mitevo.shchyue.activity.common.ArticleRefreshActivity;
import com.mitevo.shchyue.activity.common.ArticleTitleActivity;
import com.mitevo.shchyue.adapter.common.ArticleFullItemAdapter;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.data.SharedCommonData;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.mitevo.shchyue.model.use.ArticleItemModel;
import com.mitevo.shchyue.util.ArticleUtil;
import com.mitevo.shchyue.util.DBCopyCompletedMessage;
import com.mitevo.shchyue.util.GetAppInfoMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页碎片
 */
public class HomePageFragment extends Fragment {
    private static final String TAG = "wgh";
    /**
     * Recommended article ids from PreferencesDataManager; the worker thread queries articles with
     * them.
     */
    private List<Integer> listForRecommendArticle;
    /**
     * Full articles loaded by the worker thread, in the same order as the display items, so an
     * item position also indexes this list.
     */
    private ArrayList<ArticleMsgModel> recommondArticleList;
    private ArticleFullItemAdapter articleFullItemAdapter;

    private XBanner mXBanner;
    private RecyclerView recommend_article;
    /**
     * Shared with the adapter from loadRecommendArticle onward; the worker thread appends to it,
     * then the handler passes it to setNewData.
     */
    List<ArticleItemModel> articleItemModelList;
    /**
     * Created with the looper of the thread that builds the fragment, so the adapter update runs
     * there; only what == 0 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    articleFullItemAdapter.setNewData(articleItemModelList);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the views exist, so a sticky event already posted can be delivered at
        // once; the list its loader thread fills is made first.
        articleItemModelList = new ArrayList<>();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // First read of the ids; the DB-copy subscriber reads them again before loading.
        listForRecommendArticle = PreferencesDataManager.getListForRecommendArticle();

        mXBanner = view.findViewById(R.id.xbanner);
        recommend_article = view.findViewById(R.id.recommend_article);

        // The adapter exists before any handler message runs, because a message posted during
        // registration is handled only after onCreateView returns.
        loadBanner();
        loadRecommendArticle();

        return view;
    }

    private void loadBanner() {
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Taps are refused with a toast until the database load flag is set.
                if (!SharedCommonData.dbLoadFinished) {
                    Toast.makeText(getActivity(), "数据加载尚未完成，请稍后。", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = null;
                String headTitle;
                // Positions match bannerImageList order: 0 opens ArticleTitleActivity, and 1 and 2
                // open ArticleRefreshActivity; the position is also sent as "type".
                switch (position) {
                    case 0:
                        headTitle = "毛泽东诗词";
                        intent = new Intent(getActivity(), ArticleTitleActivity.class);
                        break;
                    case 1:
                        headTitle = "唐诗三百首";
                        intent = new Intent(getActivity(), ArticleRefreshActivity.class);
                        break;
                    case 2:
                        headTitle = "宋词三百首";
                        intent = new Intent(getActivity(), ArticleRefreshActivity.class);
                        break;

                    default:
                        headTitle = "作品列表";
                        break;
                }
                intent.putExtra("headTitle", headTitle);
                intent.putExtra("type", position);
                startActivity(intent);
            }
        });
        mXBanner.setBannerPlaceholderImg(R.mipmap.logo_1024, ImageView.ScaleType.CENTER_CROP);//设置占位图

        //设置轮播要显示的数据
        final List<Integer> bannerImageList = new ArrayList<>();

        // This order fixes which position the click switch and the image loader see for each
        // image.
        bannerImageList.add(R.mipmap.banner_maozedong);
        bannerImageList.add(R.mipmap.banner_tangshi);
        bannerImageList.add(R.mipmap.banner_songci);

        mXBanner.setData(bannerImageList, null);//第二个参数为提示文字的数据源
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                //这里使用Glide加载图片
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(40));  //设置圆角弧度
                // Each page loads the drawable resource at its own position, with corners rounded
                // at radius 40.
                Glide.with(getActivity()).load(bannerImageList.get(position)).apply(options).into((ImageView) view);

            }
        });
        mXBanner.setPageTransformer(Transformer.Default);//轮播效果
    }

    private void loadRecommendArticle() {
        // Holds articleItemModelList, the same list the worker thread later fills and passes to
        // setNewData.
        articleFullItemAdapter = new ArticleFullItemAdapter(R.layout.item_for_full_article, articleItemModelList);
        recommend_article.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommend_article.setAdapter(articleFullItemAdapter);
        articleFullItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // posForArticle indexes the list handed over through listTmp; turnScope 1 is
                // passed unchanged.
                intent.putExtra("turnScope", 1);
                intent.putExtra("posForArticle", position);
                // Items exist only after the worker thread has assigned recommondArticleList, so
                // the list passed here matches the tapped positions.
                ArticleContentActivity.listTmp = recommondArticleList;
                intent.setClass(getActivity(), ArticleContentActivity.class);
                startActivity(intent);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPostingEvent(DBCopyCompletedMessage msg) {
        Log.i(TAG, "db copy info");
        // Ids are read again after the database copy, before the articles are loaded.
        listForRecommendArticle = PreferencesDataManager.getListForRecommendArticle();
        refreshRecommendArticle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPostingEvent(GetAppInfoMessage msg) {
        // Only logs; nothing else depends on this event here.
        Log.i(TAG, "app info finished");
    }

    private void refreshRecommendArticle() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (Integer id : listForRecommendArticle) {
                    Log.i(TAG, "recommend author id:" + id);
                }
                // Blocking database query, run on this worker thread instead of the UI thread.
                recommondArticleList = SQLCipherForArticle.getArticleFullMsg(listForRecommendArticle);
                for (ArticleMsgModel model : recommondArticleList) {
                    ArticleItemModel articleItemModel = new ArticleItemModel();
                    articleItemModel.titleShow = model.articleTitle;
                    // The author line is the dynasty in brackets followed by the author: dynasty D
                    // and author A give "[D] A".
                    String infoArticle = String.format("[%s] %s", model.articleDynasty, model.articleAuthor);
                    articleItemModel.authorShow = infoArticle;
                    articleItemModel.contentShow = ArticleUtil.extractFromContent(model.articleContent);
                    articleItemModelList.add(articleItemModel);
                }
                // Message 0 moves the adapter update from this thread to the handler's thread.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始轮播
        mXBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 结束轮播
        mXBanner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view, so the next onCreateView registers again, gets the sticky
        // event and fills its new item list.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
