/*
 * One help center entry with a title, text, video link, category flag, creation date and tag.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class HelpArticle {
    public String helpId; //": "", // Id
    public String title; //: "", // 标题
    public String text; //: "", // 文本信息
    public String video; //": "", // 视频链接
    public String flag; //": "", // 标记 help_center_1:用户帮助、help_center_2:系统升级、help_center_3:系统介绍
    public String createDate; //: "", // 创建时间
    public String tag;
    /**
     * Plain boolean flag that stays false until a caller sets it.
     */
    public boolean isFirst;
}
