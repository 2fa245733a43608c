package com.sq.cloudui.pub;

import android.text.TextUtils;

/**
 * Turns a plain-text document into a page.
 */
public class HtmlTemplateMan {

    private static final HtmlTemplateMan INSTANCE = new HtmlTemplateMan();

    public static HtmlTemplateMan getInstance() {
        return INSTANCE;
    }

    /**
     * Content that is already HTML is kept as it is; plain text becomes a page with the title as
     * its heading and a line break for each line.
     */
    public String wrapBreakLineHtmlIfNeed(String title, String content) {
        if (content.trim().startsWith("<")) {
            return content;
        }
        String body = TextUtils.htmlEncode(content).replace("\n", "<br/>");
        String head = title == null ? "" : TextUtils.htmlEncode(title);
        return "<html><head><meta charset=\"utf-8\"><title>" + head + "</title></head><body><h3>"
                + head + "</h3><p>" + body + "</p></body></html>";
    }
}
