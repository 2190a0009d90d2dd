/*
 * Serves read-only queries against an encrypted SQLCipher article database held in one static
 * connection. Callers run init first; openSQLCipherToOutside must then succeed before any query,
 * and closeSQLCipher releases the connection so it can be opened again. The dynasty list and the
 * recommended-author list are loaded once and cached in static fields that outlive closing.
 * Article lookups resolve each author's dynasty through the cached dynasty list, so
 * getAllDynastyAndAuthor must have run before them. The four searches loop over a cursor while a
 * static flag stays true, and the matching stop method clears that flag to end a loop early.
 */
package com.mitevo.shchyue.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.mitevo.shchyue.model.base.AuthorMsgModel;
import com.mitevo.shchyue.model.base.DynastyModel;
import com.mitevo.shchyue.model.search.SearchedAuthorResult;
import com.mitevo.shchyue.util.AssetsDatabaseManager;
import com.mitevo.shchyue.util.ComFunction;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SQLCipherForArticle {

    private static final String TAG = "wgh";
    /**
     * The article lookups read position dynasty_id - 1, so they rely on dynasty_msg rows coming
     * back in id order starting at 1.
     */
    public static List arrayForAllDynastyAndAuthor;
    private static List arrayForRecommendAuthor;
    /**
     * Null while closed; every query method reads it directly, so a query needs it open.
     */
    private static SQLiteDatabase dbForArticle;
    private static Context context;
    private static AssetsDatabaseManager assetsDatabaseManager;
    /**
     * Stop flags for the four searches: each begin method sets its flag, loops only while it stays
     * true, and the matching stop method clears it.
     */
    private static boolean isSearchingContent;
    private static boolean isSearchingAuthor;
    private static boolean isSearchingTitle;
    private static boolean isSearchingFromAuthorID;

    public static void init(Context context) {
        SQLCipherForArticle.context = context;
        // The native SQLCipher libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(SQLCipherForArticle.context);
        AssetsDatabaseManager.initManager(SQLCipherForArticle.context);
        assetsDatabaseManager = AssetsDatabaseManager.getManager();
    }

    public static void copySQLCipherToOutside(String fileName) {
        assetsDatabaseManager.copySQLCipherFile(fileName);
    }

    public static boolean openSQLCipherToOutside(String fileName) {
        // An already open connection is kept and the call reports false, so call closeSQLCipher
        // first to reopen.
        if (dbForArticle != null) {
            return false;
        }
        dbForArticle = SQLiteDatabase.openDatabase(ComFunction.getDatabaseFilePath(context, fileName),
                "<DATABASE_PASSWORD>", null, SQLiteDatabase.OPEN_READONLY);
        return (dbForArticle != null);
    }

    public static void closeSQLCipher() {
        if (dbForArticle != null) {
            dbForArticle.close();
            // Clearing the field lets openSQLCipherToOutside open again; the cached lists are left
            // as they are.
            dbForArticle = null;
        }
    }

    /**
     * Reads recommended author ids from the first column of author_recommend and looks up each
     * one's name and dynasty in author_msg; ids missing there are skipped. The type field is not
     * filled here.
     */
    public static List getArrayForRecommendAuthor() {
        if (arrayForRecommendAuthor != null) return arrayForRecommendAuthor;
        arrayForRecommendAuthor = new ArrayList();
        int authorID;
        int dynastyID;
        String authorName;
        String sql = "SELECT * FROM author_recommend";
        Cursor c = dbForArticle.rawQuery(sql, null);
        while (c.moveToNext()) {
            authorID = c.getInt(0);
            sql = String.format("SELECT * FROM author_msg where author_id=='%d'", authorID);
            Cursor c1 = dbForArticle.rawQuery(sql, null);
            if (c1.moveToNext()) {
                authorName = c1.getString(c1.getColumnIndex("author_name"));
                dynastyID = c1.getInt(c1.getColumnIndex("dynasty"));
                AuthorMsgModel author = new AuthorMsgModel();
                author.dynasty_id = dynastyID;
                author.author_id = authorID;
                author.author_name = authorName;
                arrayForRecommendAuthor.add(author);
            }
            c1.close();
        }
        c.close();
        return arrayForRecommendAuthor;
    }

    /**
     * Builds one DynastyModel per dynasty_msg row, each holding the authors whose dynasty column
     * equals its id; for example, dynasty row 2 collects every author_msg row with dynasty 2. The
     * list keeps the cursor's row order.
     */
    public static List getAllDynastyAndAuthor() {
        // 先判断是否全局更新过，如果更新过，则直接返回即可
        if (arrayForAllDynastyAndAuthor != null)
            return arrayForAllDynastyAndAuthor;
        Log.i(TAG, "get article msg begin");
        // 如果没有更新，就要从本地更新
        arrayForAllDynastyAndAuthor = new ArrayList();
        String sql = "SELECT * FROM dynasty_msg;";
        Cursor c = dbForArticle.rawQuery(sql, null);
        while (c.moveToNext()) {
            DynastyModel dynasty = new DynastyModel();
            // These are positional reads: dynasty_msg must have its id in column 0 and its name in
            // column 1.
            int dynastyID = c.getInt(0);
            String dyansity = c.getString(1);
            dynasty.dynasty_id = dynastyID;
            dynasty.dynasty = dyansity;
            dynasty.arrForAuthor = new ArrayList();
            // 我们就循环从数据库中找到所有的这个朝代的作者，将其计入
            sql = String.format("select * from author_msg where dynasty=='%d'", dynastyID);
            Cursor c1 = dbForArticle.rawQuery(sql, null);
            while (c1.moveToNext()) {
                AuthorMsgModel author = new AuthorMsgModel();
                // author_msg columns are read by position here: 0 is the id, 2 the type, 3 the
                // name.
                author.author_id = c1.getInt(0);
                author.type = c1.getInt(2);
                author.author_name = c1.getString(3);
                dynasty.arrForAuthor.add(author);
            }
            c1.close();
            Log.i(TAG, "get article msg one dynasty end");
            arrayForAllDynastyAndAuthor.add(dynasty);
        }
        c.close();
        Log.i(TAG, "get article msg whole end");
        return arrayForAllDynastyAndAuthor;
    }


    /**
     * Returns the version column of the first db_version row, or 0 when that table is empty.
     */
    public static int getDBVersion() {
        String sql = "select * from db_version";
        Cursor c = dbForArticle.rawQuery(sql, null);
        int version = 0;
        if (c.moveToNext()) {
            version = c.getInt(c.getColumnIndex("version"));
        }
        c.close();
        return version;
    }

    /**
     * Collects the article ids filed under the given category, in cursor order; the list is empty
     * when none match.
     */
    public static List<Integer> getCategory(int category) {
        List<Integer> list = new ArrayList();
        String sql = String.format("select * from article_category where category=='%d'", category);
        Cursor c = dbForArticle.rawQuery(sql, null);
        while (c.moveToNext()) {
            int articleID = c.getInt(c.getColumnIndex("article_id"));
            list.add(articleID);
        }
        c.close();
        return list;
    }

    /**
     * Joins the ids into one OR query, so [3, 7] becomes article_id=='3' or article_id=='7'. Rows
     * come back in database order, not list order, a repeated id matches once, and unknown ids are
     * dropped. The list must hold at least one id because element 0 is read unconditionally.
     */
    public static ArrayList<ArticleMsgModel> getArticleFullMsg(List<Integer> list) {
        String sql = String.format("select * from article_msg where article_id=='%d'", list.get(0));
        for (int i = 1; i < list.size(); i++) {
            sql += String.format(" or article_id=='%d'", list.get(i));
        }
        Cursor c = dbForArticle.rawQuery(sql, null);
        ArrayList<ArticleMsgModel> articleArray = new ArrayList();
        while (c.moveToNext()) {
            ArticleMsgModel article = new ArticleMsgModel();
            // 首先获得文章标题和内容的信息
            article.articleTitle = c.getString(c.getColumnIndex("title"));
            article.articleContent = c.getString(c.getColumnIndex("content"));
            // 我们接下来还需要获得作者信息和朝代信息
            int authorID = c.getInt(c.getColumnIndex("author"));
            // Each article's author must exist in author_msg, since a missing author gives null
            // here and its fields are read next.
            AuthorMsgModel authorMsg = getAuthorMsgFromAuthorID(authorID);
            Log.i(TAG, "Get author dynasty:" + authorMsg.dynasty_id + " dynasty size:" + arrayForAllDynastyAndAuthor.size());
            // Dynasty id k is looked up at position k-1, so id 3 is read at index 2; the cached
            // list must be loaded and ordered by id.
            DynastyModel dynastyMsg = (DynastyModel) arrayForAllDynastyAndAuthor.get(authorMsg.dynasty_id - 1);
            article.articleAuthor = authorMsg.author_name;
            article.articleDynasty = dynastyMsg.dynasty;
            articleArray.add(article);
        }
        c.close();
        return articleArray;
    }

    /**
     * Uses the same query and mapping as getArticleFullMsg, without the log line, and returns a
     * List.
     */
    public static List<ArticleMsgModel> getArticleFullMsg1(List<Integer> list) {
        String sql = String.format("select * from article_msg where article_id=='%d'", list.get(0));
        for (int i = 1; i < list.size(); i++) {
            sql += String.format(" or article_id=='%d'", list.get(i));
        }
        Cursor c = dbForArticle.rawQuery(sql, null);
        List<ArticleMsgModel> articleArray = new ArrayList();
        while (c.moveToNext()) {
            ArticleMsgModel article = new ArticleMsgModel();
            // 首先获得文章标题和内容的信息
            article.articleTitle = c.getString(c.getColumnIndex("title"));
            article.articleContent = c.getString(c.getColumnIndex("content"));
            // 我们接下来还需要获得作者信息和朝代信息
            int authorID = c.getInt(c.getColumnIndex("author"));
            AuthorMsgModel authorMsg = getAuthorMsgFromAuthorID(authorID);
            DynastyModel dynastyMsg = (DynastyModel) arrayForAllDynastyAndAuthor.get(authorMsg.dynasty_id - 1);
            article.articleAuthor = authorMsg.author_name;
            article.articleDynasty = dynastyMsg.dynasty;
            articleArray.add(article);
        }
        c.close();
        return articleArray;
    }

    /**
     * Returns null when no author_msg row has that id; otherwise it returns the first match, with
     * the dynasty read by name and the other fields by column position.
     */
    public static AuthorMsgModel getAuthorMsgFromAuthorID(int authorID) {
        String sql = String.format("select * from author_msg where author_id=='%d'", authorID);
        Cursor c = dbForArticle.rawQuery(sql, null);
        AuthorMsgModel author = null;
        if (c.moveToNext()) {
            author = new AuthorMsgModel();
            author.dynasty_id = c.getInt(c.getColumnIndex("dynasty"));
            author.author_id = c.getInt(0);
            author.type = c.getInt(2);
            author.author_name = c.getString(3);
        }
        c.close();
        return author;
    }

    /**
     * Returns null, not an empty list, when the author is unknown; otherwise it returns every
     * article by that author, each tagged with the author's name and cached dynasty.
     */
    public static List startSearchArticleMsg(int authorID) {
        List arrForSearchArticle = new ArrayList();
        isSearchingFromAuthorID = true;
        AuthorMsgModel author = getAuthorMsgFromAuthorID(authorID);
        if (author == null) return null;
        DynastyModel dynasty = (DynastyModel) arrayForAllDynastyAndAuthor.get(author.dynasty_id - 1);
        String sql = String.format("select * from article_msg where author=='%d'", authorID);
        Cursor c = dbForArticle.rawQuery(sql, null);
        // The flag is checked after each row is fetched, so stopSearchArticleMsg ends the loop and
        // the rows gathered so far are returned.
        while (c.moveToNext() && isSearchingFromAuthorID) {
            ArticleMsgModel articleMsgModel = new ArticleMsgModel();
            articleMsgModel.articleID = c.getInt(c.getColumnIndex("article_id"));
            articleMsgModel.articleTitle = c.getString(c.getColumnIndex("title"));
            articleMsgModel.articleContent = c.getString(c.getColumnIndex("content"));
            articleMsgModel.articleAuthor = author.author_name;
            articleMsgModel.articleDynasty = dynasty.dynasty;
            articleMsgModel.articleType = c.getInt(c.getColumnIndex("type"));
            arrForSearchArticle.add(articleMsgModel);
        }
        c.close();
        // Resetting the flag here leaves it false whether the loop ended normally or was stopped.
        isSearchingFromAuthorID = false;
        return arrForSearchArticle;
    }

    public static void stopSearchArticleMsg() {
        isSearchingFromAuthorID = false;
    }

    /**
     * Matches author names containing the text through a bound LIKE parameter, so quotes in the
     * input stay literal.
     */
    public static List beginSearchAuthor(String authorName) {
        isSearchingAuthor = true;
        List arrayForSearchedAuthor = new ArrayList();
        String sql = "SELECT * FROM author_msg WHERE author_name LIKE ?";
        Cursor cursor = dbForArticle.rawQuery(sql, new String[]{"%" + authorName + "%"});
        while (cursor.moveToNext() && isSearchingAuthor) {
            String foundAuthorName = cursor.getString(cursor.getColumnIndex("author_name"));
            // SQLite LIKE ignores ASCII case and treats % and _ in the input as wildcards, while
            // indexOf does neither, so this keeps only literal, case-exact matches.
            if (foundAuthorName.indexOf(authorName) >= 0) {
                SearchedAuthorResult searchedAuthorResult = new SearchedAuthorResult();
                searchedAuthorResult.authorID = cursor.getInt(cursor.getColumnIndexOrThrow("author_id"));
                searchedAuthorResult.authorName = cursor.getString(cursor.getColumnIndexOrThrow("author_name"));
                searchedAuthorResult.dynastyID = cursor.getInt(cursor.getColumnIndexOrThrow("dynasty"));
                arrayForSearchedAuthor.add(searchedAuthorResult);
            }
        }
        cursor.close();
        return arrayForSearchedAuthor;
    }

    public static void stopSearchAuthor() {
        isSearchingAuthor = false;
    }

    /**
     * Finds titles containing the text with the same LIKE-then-indexOf filtering as
     * beginSearchAuthor; results carry the author id rather than the name or dynasty.
     */
    public static List beginSearchTitle(String titleName) {
        isSearchingTitle = true;
        List arrayForSearchedTitle = new ArrayList();
        String sql = "SELECT * FROM article_msg WHERE title LIKE ?";
        Cursor cursor = dbForArticle.rawQuery(sql, new String[]{"%" + titleName + "%"});
        while (cursor.moveToNext() && isSearchingTitle) {
            String foundTitle = cursor.getString(cursor.getColumnIndex("title"));
            if (foundTitle.indexOf(titleName) >= 0) {
                ArticleMsgModel articleMsg = new ArticleMsgModel();
                articleMsg.articleID = cursor.getInt(cursor.getColumnIndex("article_id"));
                articleMsg.articleTitle = cursor.getString(cursor.getColumnIndex("title"));
                articleMsg.articleContent = cursor.getString(cursor.getColumnIndex("content"));
                articleMsg.articleAuthorID = cursor.getInt(cursor.getColumnIndex("author"));
                arrayForSearchedTitle.add(articleMsg);
            }
        }
        cursor.close();
        return arrayForSearchedTitle;
    }

    public static void stopSearchTitle() {
        isSearchingTitle = false;
    }

    /**
     * Finds articles whose content contains the text and stores a short excerpt around the first
     * match in articleOther.
     */
    public static List beginSearchContent(String contentName) {
        isSearchingContent = true;
        List arrayForSearchedContent = new ArrayList();
        String sql = "SELECT * FROM article_msg WHERE content LIKE ?";
        Cursor cursor = dbForArticle.rawQuery(sql, new String[]{"%" + contentName + "%"});
        while (cursor.moveToNext() && isSearchingContent) {
            String foundContent = cursor.getString(cursor.getColumnIndex("content"));
            if (foundContent.indexOf(contentName) >= 0) {
                // 截取匹配处前后各5个字符作为摘要，靠近边界时向另一侧补足
                int startPos, endPos;
                int foundPos = foundContent.indexOf(contentName);
                startPos = foundPos - 5;
                endPos = foundPos + contentName.length() + 5;
                // Example: for content of 20 chars and a match of 3 at position 2, startPos is -3
                // and endPos is 10; the shortfall of 3 moves endPos to 13 and startPos to 0,
                // giving chars 0 to 12.
                if (startPos < 0) {
                    endPos += 5 - foundPos;
                    startPos = 0;
                } else if (endPos > foundContent.length()) {
                    startPos -= endPos - (foundContent.length());
                    endPos = foundContent.length();
                }
                // When the content is shorter than the window, shifting one side pushes the other
                // past its bound, so both ends are clamped again; for example, content of 4 chars
                // with a match of 2 at 0 ends as 0 to 4.
                if (startPos < 0) {
                    startPos = 0;
                }
                if (endPos > foundContent.length()) {
                    endPos = foundContent.length();
                }
                ArticleMsgModel articleMsg = new ArticleMsgModel();
                articleMsg.articleID = cursor.getInt(cursor.getColumnIndex("article_id"));
                articleMsg.articleTitle = cursor.getString(cursor.getColumnIndex("title"));
                articleMsg.articleContent = cursor.getString(cursor.getColumnIndex("content"));
                articleMsg.articleAuthorID = cursor.getInt(cursor.getColumnIndex("author"));
                // The excerpt is taken around the first occurrence only, even if the text appears
                // again later.
                articleMsg.articleOther = foundContent.substring(startPos, endPos);
                arrayForSearchedContent.add(articleMsg);
            }
        }
        cursor.close();
        return arrayForSearchedContent;
    }

    public static void stopSearchContent() {
        isSearchingContent = false;
    }
}
