/*
 * One dynasty with its ID and an untyped list of AuthorMsgModel entries.
 */
package com.mitevo.shchyue.model.base;

import java.util.ArrayList;

public class DynastyModel {
    public String dynasty;
    public int dynasty_id;
    public ArrayList arrForAuthor;
}
