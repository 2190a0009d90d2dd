/*
 * Author search hit holding the author's name, ID and dynasty ID.
 */
package com.mitevo.shchyue.model.search;

//搜索得到的作者结果
public class SearchedAuthorResult {
    public String authorName;
    public int authorID;
    public int dynastyID;
}
