/*
 * Display strings for one list item: title, author and content.
 */
package com.mitevo.shchyue.model.use;

//页面中用于每一项的显示标题、作者等之用
public class ArticleItemModel {
    public String titleShow;     //显示的作品标题
    public String authorShow;    //显示的作品作者
    public String contentShow;   //显示的作品内容
}
