/*
 * Home-page recommendation item whose type field, 1 by default, is returned as its multi-item view
 * type.
 */
package com.mitevo.shchyue.model.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//首页对朝代和作者推荐的模型类
public class RecommendDynastyAndAuthorModel implements MultiItemEntity {
    public int type = 1;
    public String content;  //朝代名称、作者名称
    public int number;

    @Override
    public int getItemType() {
        return type;
    }
}
