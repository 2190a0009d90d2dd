/*
 * Exercises the reading screens end to end with Robolectric: home recommendations, banner targets,
 * paged lists, article paging by swipe, the book-store drill-down, fragment recreation and search.
 * Most tests call startAgreed so the article database is loaded before any list is read. Lists are
 * read through AppTest.rows, which lays the RecyclerView out tall enough to bind every row.
 * Activities are followed by checking the intent each screen started last. Asynchronous loads are
 * awaited with waitFor on adapter counts or button labels.
 */
package com.mitevo.shchyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.activity.boot.MainActivity;
import com.mitevo.shchyue.activity.common.ArticleContentActivity;
import com.mitevo.shchyue.activity.common.ArticleRefreshActivity;
import com.mitevo.shchyue.activity.common.ArticleSearchActivity;
import com.mitevo.shchyue.activity.common.ArticleTitleActivity;
import com.mitevo.shchyue.activity.common.AuthorForDynastyActivity;
import com.mitevo.shchyue.activity.common.AuthorSummaryActivity;
import com.mitevo.shchyue.activity.common.SearchReultActivity;
import com.mitevo.shchyue.activity.test.TestContentActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The reading screens, each from the app's start with the database copied from the shipped asset. */
public class ReadingTest extends AppTest {

    /**
     * A drag along y = 100 on the article's scroll view: from left to right turns back a work,
     * from right to left turns forward.
     */
    private static void swipe(Activity article, float fromX, float toX) {
        View view = article.findViewById(R.id.main_scrolll_view);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * A press and release at one point, with no movement, which must not turn the page.
     */
    private static void tap(Activity article) {
        View view = article.findViewById(R.id.main_scrolll_view);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 150, 100, 0));
    }

    private static String title(Activity article) {
        return text(article.findViewById(R.id.article_title));
    }

    /**
     * Jumps to the top first so the smooth scroll always travels the whole list and reaches the
     * last row, where loading more is triggered.
     */
    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // 40 steps of 50 ms advance the looper two seconds of simulated time; the short sleeps let
        // background loading threads run.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void homeListsTheRecommendedArticlesAndOpensOne() throws Exception {
        MainActivity main = startAgreed().get();
        RecyclerView home = main.findViewById(R.id.recommend_article);
        // Four recommended articles; each row reads as title, dynasty, author and first sentence.
        waitFor(() -> home.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("清明 [唐] 杜牧 清明时节雨纷纷，路上行人欲断魂。",
                "登乐游原 [唐] 李商隐 向晚意不适，驱车登古原。",
                "回乡偶书 [唐] 贺知章 少小离家老大回，乡音无改鬓毛衰。",
                "咏柳 [唐] 贺知章 碧玉妆成一树高，万条垂下绿丝绦。"), rows(home));
        click(home, 1);
        Activity article = next(main, ArticleContentActivity.class);
        assertEquals("登乐游原", title(article));
        // The article screen puts two spaces between dynasty and author.
        assertEquals("[唐]  李商隐", text(article.findViewById(R.id.article_author)));
    }

    @Test
    public void bannerOpensTheAuthorsWorksAndTheTwoCategories() throws Exception {
        MainActivity main = startAgreed().get();
        XBanner banner = main.findViewById(R.id.xbanner);
        // child 0 is the placeholder, then one page per banner image
        banner.getChildAt(1).performClick();
        Activity works = next(main, ArticleTitleActivity.class);
        RecyclerView worksList = works.findViewById(R.id.article_title_rv);
        // The first banner page opens a list of seven works.
        waitFor(() -> worksList.getAdapter().getItemCount() == 7);
        assertTrue(rows(worksList).get(0).startsWith("水调歌头·明月几时有 苏轼"));

        banner.getChildAt(2).performClick();
        Activity tang = next(main, ArticleRefreshActivity.class);
        assertEquals("唐诗三百首", text(tang.findViewById(R.id.head_navigation)));
        RecyclerView tangList = tang.findViewById(R.id.recyclerView);
        // 21 items: the first twenty entries plus the footer row.
        waitFor(() -> tangList.getAdapter().getItemCount() == 21);
        assertEquals("静夜思 李白 床前明月光，疑是地上霜。", rows(tangList).get(0));

        banner.getChildAt(3).performClick();
        Activity song = next(main, ArticleRefreshActivity.class);
        RecyclerView songList = song.findViewById(R.id.recyclerView);
        waitFor(() -> songList.getAdapter().getItemCount() == 7);
        assertTrue(rows(songList).get(2).startsWith("如梦令·昨夜雨疏风骤 李清照"));
    }

    @Test
    public void bannerBeforeTheDatabaseIsLoadedOnlyShowsATip() {
        // not agreed yet, so the app has not started loading the database
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XBanner) main.findViewById(R.id.xbanner)).getChildAt(1).performClick();
        // Before the database is ready, a banner click only shows a toast and starts nothing.
        assertEquals("数据加载尚未完成，请稍后。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pagedListLoadsTwentyThenTheRestThenSaysNoMore() throws Exception {
        startAgreed();
        Intent intent = new Intent().putExtra("headTitle", "唐诗三百首").putExtra("type", 1);
        Activity screen = Robolectric.buildActivity(ArticleRefreshActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Row 20 is the footer that invites loading more.
        assertEquals("上拉加载更多...", rows(list).get(20));
        scrollToEnd(list);
        // The second page brings six more entries, 26 in all, plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 27);
        assertEquals("出塞 王昌龄 秦时明月汉时关，万里长征人未还。", rows(list).get(25));
        scrollToEnd(list);
        // rows() keeps only visible children, so 26 rows after the final scroll means the footer
        // is no longer counted while all 26 entries remain.
        waitFor(() -> rows(list).size() == 26);
    }

    @Test
    public void articleIsSplitAlignedAndTurnsWithinItsList() throws Exception {
        startAgreed();
        // Mode 2 splits at each comma and full stop, and alignment 0 is left.
        PreferencesDataManager.setDivisionMode(2);
        PreferencesDataManager.setTextAlignment(0);
        Activity list = Robolectric.buildActivity(AuthorSummaryActivity.class,
                new Intent().putExtra("author_id", 4001)).setup().get();
        RecyclerView works = list.findViewById(R.id.author_article_rv);
        // This author has five works, and the article screen pages through them in list order.
        waitFor(() -> works.getAdapter().getItemCount() == 5);
        click(works, 0);
        Activity article = next(list, ArticleContentActivity.class);
        TextView content = article.findViewById(R.id.article_content);
        assertEquals("静夜思", title(article));
        assertEquals("[唐]  李白", text(article.findViewById(R.id.article_author)));
        assertEquals("床前明月光，\n疑是地上霜。\n举头望明月，\n低头思故乡。", content.getText().toString());
        assertEquals(Gravity.LEFT, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        swipe(article, 20, 300);
        // Swiping back at the first work shows a start-of-list toast and keeps the title.
        assertEquals("作品展示，已经到开头。", ShadowToast.getTextOfLatestToast());
        assertEquals("静夜思", title(article));
        swipe(article, 300, 20);
        assertEquals("望庐山瀑布", title(article));
        tap(article);
        assertEquals("望庐山瀑布", title(article));
        // Three more forward swipes reach the fifth and last work.
        for (int i = 0; i < 3; i++) swipe(article, 300, 20);
        assertEquals("黄鹤楼送孟浩然之广陵", title(article));
        swipe(article, 300, 20);
        // Forward past the last work shows an end toast, and a back swipe then gives the fourth.
        assertEquals("作品展示，已经到结尾。", ShadowToast.getTextOfLatestToast());
        swipe(article, 20, 300);
        assertEquals("赠汪伦", title(article));
    }

    @Test
    public void bookStoreLeadsFromDynastyToAuthorToWork() throws Exception {
        MainActivity main = startAgreed().get();
        main.findViewById(R.id.radio_button_book_store).performClick();
        RecyclerView store = main.findViewById(R.id.dynasty_recommend_rv);
        waitFor(() -> store.getAdapter() != null);
        List<String> rows = rows(store);
        // Rows 6 to 11 are a dynasty heading and its authors; row 6 is the heading itself.
        assertEquals(Arrays.asList("唐", "李白", "杜甫", "王维", "宋", "苏轼"), rows.subList(6, 12));
        click(store, 6);
        Activity dynasty = next(main, AuthorForDynastyActivity.class);
        assertEquals("唐", text(dynasty.findViewById(R.id.dynasty_name)));
        RecyclerView authors = dynasty.findViewById(R.id.author_rv);
        // The dynasty screen lists eleven authors; index 1 is the second.
        assertEquals(11, rows(authors).size());
        click(authors, 1);
        Activity author = next(dynasty, AuthorSummaryActivity.class);
        assertEquals("[唐] 杜甫", text(author.findViewById(R.id.author_tv)));
        RecyclerView works = author.findViewById(R.id.author_article_rv);
        waitFor(() -> works.getAdapter().getItemCount() == 4);
        click(works, 3);
        assertEquals("望岳", title(next(author, ArticleContentActivity.class)));
    }

    @Test
    public void recreatedMainScreenKeepsOneFragmentPerTabAndARebuiltStoreIsFilledAgain() throws Exception {
        ActivityController<MainActivity> main = startAgreed();
        main.get().findViewById(R.id.radio_button_book_store).performClick();
        main.recreate();
        FragmentManager fragments = main.get().getFragmentManager();
        // Recreation keeps exactly one fragment per tab instead of adding new ones on top.
        assertEquals(2, fragments.getFragments().size());
        Fragment store = fragments.getFragments().get(1);
        assertFalse(store.isHidden());
        assertTrue(fragments.getFragments().get(0).isHidden());
        assertTrue(((RadioButton) main.get().findViewById(R.id.radio_button_book_store)).isChecked());

        // Detaching and reattaching rebuilds the store's view, which must fill its list again.
        fragments.beginTransaction().detach(store).commitNow();
        fragments.beginTransaction().attach(store).commitNow();
        RecyclerView list = store.getView().findViewById(R.id.dynasty_recommend_rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("先秦", rows(list).get(0));
    }

    @Test
    public void searchFillsItsThreeTabsStopsAndOpensResults() throws Exception {
        MainActivity main = startAgreed().get();
        main.findViewById(R.id.radio_button_book_store).performClick();
        main.findViewById(R.id.search_content).performClick();
        Activity search = next(main, ArticleSearchActivity.class);
        TextView editor = search.findViewById(R.id.search_editor);
        TextView button = search.findViewById(R.id.search_button);
        RecyclerView results = search.findViewById(R.id.search_result_rv);

        editor.setText("明月");
        button.performClick();
        // While a search runs, the button offers to stop it.
        assertEquals("停止搜索", button.getText().toString());
        button.performClick();
        assertEquals("开始搜索", button.getText().toString());
        // Stopping hides the loading indicator at once.
        assertEquals(View.GONE, search.findViewById(R.id.z_loading).getVisibility());

        button.performClick();
        waitFor(() -> results.getAdapter() != null);
        search.findViewById(R.id.search_title_button).performClick();
        // The title tab holds one match.
        assertEquals(Arrays.asList("水调歌头·明月几时有"), rows(results));
        search.findViewById(R.id.search_content_button).performClick();
        // The content tab holds five snippets; clicking one opens its article.
        assertEquals(5, rows(results).size());
        assertEquals("秦时明月汉时关，万里长征", rows(results).get(1));
        click(results, 1);
        Activity article = next(search, ArticleContentActivity.class);
        assertEquals("出塞", title(article));
        assertEquals("[唐]  王昌龄", text(article.findViewById(R.id.article_author)));

        editor.setText("李");
        button.performClick();
        waitFor(() -> button.getText().toString().equals("开始搜索"));
        // A search for an author's name fills the author tab; the click opens the third author.
        assertEquals(Arrays.asList("李白", "李商隐", "李清照"), rows(results));
        click(results, 2);
        Activity author = next(search, AuthorSummaryActivity.class);
        assertEquals("[宋] 李清照", text(author.findViewById(R.id.author_tv)));

        // a search stopped at any stage leaves the results shown to open
        for (int i = 0; i < 5; i++) {
            editor.setText("杜");
            button.performClick();
            // Sleeping 0 to 4 ms before the stop click lets the stop land at different stages of
            // the search.
            Thread.sleep(i);
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String shown = rows(results).get(0);
            click(results, 0);
            // Whatever row is shown after a stop, clicking it opens the author that row names.
            assertTrue(text(next(search, AuthorSummaryActivity.class).findViewById(R.id.author_tv)).endsWith(shown));
            editor.setText("李");
            button.performClick();
            // A full search runs before each round, so the next round starts from other results.
            waitFor(() -> button.getText().toString().equals("开始搜索"));
        }
    }

    @Test
    public void searchResultsScreenOpensTheClickedContentResult() throws Exception {
        startAgreed();
        Activity screen = Robolectric.buildActivity(SearchReultActivity.class,
                new Intent().putExtra("search_content", "明月")).setup().get();
        RecyclerView results = screen.findViewById(R.id.search_result_rv);
        waitFor(() -> results.getAdapter() != null);
        screen.findViewById(R.id.search_title_button).performClick();
        assertEquals(Arrays.asList("水调歌头·明月几时有"), rows(results));
        screen.findViewById(R.id.search_content_button).performClick();
        // Index 4 is the last of the five content results.
        assertEquals(5, rows(results).size());
        click(results, 4);
        Activity article = next(screen, ArticleContentActivity.class);
        assertEquals("泊船瓜洲", title(article));
        assertEquals("[宋]  王安石", text(article.findViewById(R.id.article_author)));
    }

    @Test
    public void contentSearchSnippetTakesFiveCharactersEachSideAndMakesUpAtEitherEnd() throws Exception {
        startAgreed();
        // The word is at the very start, so the ten surrounding characters are all taken after it.
        assertEquals("关关雎鸠，在河之洲。窈窕", snippet("关关"));
        // Five characters on each side; the line break after the word counts as one of them.
        assertEquals("上白云间，一片孤城万仞山。\n", snippet("一片孤城"));
        // The word ends the text, so all ten characters come from before it.
        assertEquals("左右芼之。窈窕淑女，钟鼓乐之。", snippet("钟鼓乐之。"));
    }

    private static String snippet(String word) {
        List results = SQLCipherForArticle.beginSearchContent(word);
        // Each word used here occurs in exactly one article; the snippet is read from
        // articleOther.
        assertEquals(1, results.size());
        return ((ArticleMsgModel) results.get(0)).articleOther;
    }

    @Test
    public void testScreenShowsTheConvertedSample() {
        Activity screen = Robolectric.buildActivity(TestContentActivity.class).setup().get();
        // The sample text is shown split after each comma and full stop.
        assertTrue(text(screen.findViewById(R.id.text_content)).startsWith("北国风光，\n千里冰封，\n万里雪飘。\n望长城内外，"));
    }
}
