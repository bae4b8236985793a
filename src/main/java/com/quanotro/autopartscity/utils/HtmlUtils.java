/*
 * Wraps an HTML fragment in a full page whose styles keep images within the screen width. Two
 * variants differ: getHtmlData only caps image width, while getHtmlFormatData puts the fragment in
 * a styled content block where every image fills the width.
 */
package com.quanotro.autopartscity.utils;

public class HtmlUtils {
    //拼接HTML，使图片能够自适应屏幕宽度
    public static String getHtmlData(String bodyHTML) {
        // The viewport meta sets the layout width to the device width and turns off zoom;
        // max-width:100% shrinks only images wider than the page and leaves smaller ones at their
        // natural size.
        String head = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                " <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    //拼接HTML，内容区里的图片能够自适应屏幕宽度
    public static   String getHtmlFormatData(String bodyHTML){
        // Inside .con every image is stretched to full width, with height auto keeping its aspect
        // ratio.
        String head = "<!doctype html><html>\n" +
                "<meta charset=\"utf-8\"><style type=\"text/css\">body{padding:0; margin:0;}\n" +
                ".view_h1{ width:100%%;display:block; overflow:hidden;  margin:0 auto; font-size:1.2em; color:#333; padding:2em 0; line-height:1.0em; }\n" +
                ".view_time{ width:100%%;  margin:0 auto;display:block; overflow:hidden; font-size:0.8em; color:#999;}\n" +
                ".con{width:100%%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n" +
                " .con img{width: 100%; ;height: auto;margin:0 auto;  display:block; text-align:center;overflow:hidden; margin:0 auto;}\n" +
                "</style>\n" +
                "<body style=\"padding:0; margin:0; \"></div><div class=\"con\">";
        // bodyHTML is inserted without escaping, so its markup renders as is; the closing div ends
        // the con block opened in head.
        return head + bodyHTML + "</div></body></html>";
    }
}
