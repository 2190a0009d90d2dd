/*
 * Carries the app-level settings a caller reads at startup: online version text, update message
 * and flag, maximum launch count, boot-up images and recommended article ids, all exposed
 * read-only through getters.
 */
package com.mitevo.shchyue.bean;

import java.util.List;

public class AppInfoResponseBean {
    // 最近更新时间
    private String onlineVersion;
    // 提醒信息
    private String updateMsg;
    //  是否提醒用户更新
    private int judgeUpdate;
    // 最大启动次数
    private int maxLoginTimes;
    // 开启图片及其显示时间
    private List<BootUpImageBean> listForBootUpImage;
    // 推荐文章列表
    private List<Integer> listForRecommendArticle;

    public String getOnlineVersion() {
        return onlineVersion;
    }

    public int getJudgeUpdate() {
        return judgeUpdate;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public int getMaxLoginTimes() {
        return maxLoginTimes;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<BootUpImageBean> getListForBootUpImage() {
        return listForBootUpImage;
    }

    public List<Integer> getListForRecommendArticle() {
        return listForRecommendArticle;
    }
}
