/*
 * Caches the dynasty-and-author list from SQLCipherForArticle in a static field, so later calls
 * return the same list instead of querying again.
 */
package com.mitevo.shchyue.data;

import com.mitevo.shchyue.database.SQLCipherForArticle;

import java.util.List;

public class SharedData {
    private static List arrayForAllDynastyAndAuthor = null;

    public static List getAllDynastyAndAuthor(){
        // A null result from the query is not kept, so the next call queries again.
        if(  arrayForAllDynastyAndAuthor != null){
            return arrayForAllDynastyAndAuthor;
        }
        arrayForAllDynastyAndAuthor = SQLCipherForArticle.getAllDynastyAndAuthor();
        return arrayForAllDynastyAndAuthor;
    }
}
