/*
 * Loads HTML into a WebView with no base URL, as UTF-8, after HtmlUtils.getHtmlData; null is
 * treated as empty text.
 */
package com.quanotro.autopartscity.utils2;

import android.webkit.WebView;

import com.quanotro.autopartscity.utils.HtmlUtils;

/**
 * WebView 加载富文本，图片按屏宽缩放（HtmlUtils.getHtmlData）。
 */
public class WebUtils {

    public static void loadData(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(html == null ? "" : html), "text/html", "utf-8", null);
    }
}
