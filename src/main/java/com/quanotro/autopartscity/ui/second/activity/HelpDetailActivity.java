/*
 * Loads one help article by the id passed in the intent and shows its title, creation date, body
 * and, when present, a video thumbnail that opens a player. initData fetches the article into
 * helpArticle, and onClick later reads that field for the video path, so a tap before the response
 * arrives does nothing.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.ui.second.VideoPlayerActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.HelpArticle;
import com.quanotro.autopartscity.utils2.JustGlide;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.WebUtils;

import java.util.HashMap;

/**
 * 帮助说明详情
 */
public class HelpDetailActivity extends BaseActivity2 {

    private TextView tv_news_title,tv_news_time;
    private ImageView iv_movie_image;
    private WebView web_detail;
    private HelpArticle helpArticle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_detail;
    }

    @Override
    protected void initView() {
        setTitleText("帮助说明");
        iv_movie_image = (ImageView) findViewById(R.id.iv_movie_image);
        // The click listener is attached here and again after loading, but onClick checks for a
        // loaded article, so an early tap is ignored.
        iv_movie_image.setOnClickListener(this);
        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        tv_news_time = (TextView) findViewById(R.id.tv_news_time);
        web_detail = (WebView) findViewById(R.id.web_detail);
    }

    @Override
    protected void initData() {
        // The id extra is sent as helpId; a missing extra puts null into the map.
        String id = getIntent().getStringExtra("id");
        HashMap<String, String> map = new HashMap<>();
        map.put("helpId",id);
        NetWorks.Companion.getHelpInfoDetail(map, new CommonObserver<CommonBean<HelpArticle>>() {
            @Override
            public void onSuccess(CommonBean<HelpArticle> helpArticleCommonBean) {
                helpArticle = helpArticleCommonBean.getObject();
                // With a video, the thumbnail is loaded from the video address; without one, the
                // whole video area is hidden and cannot be tapped.
                if(!TextUtils.isEmpty(helpArticle.video)) {
                    JustGlide.justGlide(getMActivity(), helpArticle.video, iv_movie_image);
                    iv_movie_image.setOnClickListener(HelpDetailActivity.this);
                }else{
                    findViewById(R.id.video_layout).setVisibility(View.GONE);
                }
                tv_news_title.setText(helpArticle.title);
                tv_news_time.setText(helpArticle.createDate);
                // The body text goes into the WebView through WebUtils.loadData rather than into a
                // TextView.
                WebUtils.loadData(web_detail,helpArticle.text);
            }
            @Override
            public void onFail(String error) {
                // On failure only a toast is shown and the title, date and body stay empty.
                MyUtils.showToast(getMActivity(),error);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_movie_image:
                // Needs both a loaded article and a non-empty video path; the path goes to the
                // player under the key "path".
                if(helpArticle != null && !TextUtils.isEmpty(helpArticle.video))startActivity(new Intent(getMActivity(), VideoPlayerActivity.class).putExtra("path",helpArticle.video));
                break;
        }
    }
}
