/*
 * Caches the dynasty-and-author list and the recommended-author list from SQLCipherForArticle in
 * static fields, so only the first call of each getter queries and later calls return that same
 * list.
 */
package com.mitevo.shchyue.data;

import com.mitevo.shchyue.database.SQLCipherForArticle;

import java.util.List;

public class SharedSQLiteData {

    private static List arrayForAllDynastyAndAuthor;
    private static List arrayForRecommendAuthor;

    /**
     * Only null triggers a load, so an empty result is kept; the database must already be open on
     * the first call.
     */
    public static List getAllDynastyAndAuthor() {
        if (arrayForAllDynastyAndAuthor != null)
            return arrayForAllDynastyAndAuthor;
        arrayForAllDynastyAndAuthor = SQLCipherForArticle.getAllDynastyAndAuthor();
        return arrayForAllDynastyAndAuthor;
    }

    public static List getRecommendAuthorList() {
        if (arrayForRecommendAuthor != null)
            return arrayForRecommendAuthor;
        arrayForRecommendAuthor = SQLCipherForArticle.getArrayForRecommendAuthor();
        return arrayForRecommendAuthor;
    }

}
