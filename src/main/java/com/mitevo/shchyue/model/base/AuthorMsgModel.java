/*
 * Plain record of one author: name, IDs, type and dynasty ID.
 */
package com.mitevo.shchyue.model.base;

public class AuthorMsgModel {
    public String author_name;
    public int author_id;
    public int type;
    public int dynasty_id;
}
