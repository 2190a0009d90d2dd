package com.mitevo.shchyue.model.base;

import java.io.Serializable;

//用于记录作品的详细的信息
public class ArticleMsgModel implements Serializable {
    /**
     * Every field is a primitive or String, so default serialization covers the whole object.
     */
    public int articleID;   //作品ID
    public int articleAuthorID; //作品的作者ID
    public String articleAuthor;    //作品作者
    public String articleDynasty;   //作品所在朝代
    public int articleType;     //作品类型
    public String articleTitle;     //作品标题
    public String articleContent;   //作品内容
    public String articleOther;     //作品的其他描述信息
    public String extract;          //作品标题后面的概括内容
}
