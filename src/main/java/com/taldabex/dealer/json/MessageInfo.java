/*
 * Holds a seek count as a string plus lists of article and notice summaries, readable through
 * getters with no setters.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable{

    private String seek_number;
    private List<ArticleInfo> article;
    private List<NoticeInfo> notice;

    public String getSeek_number() {
        return seek_number;
    }

    public List<ArticleInfo> getArticle() {
        return article;
    }

    public List<NoticeInfo> getNotice() {
        return notice;
    }

    /**
     * These inner classes are non-static and package-private; unlike MessageHomepageInfo,
     * seek_number here is a String, not an int.
     */
    class ArticleInfo {

        private String article_title;
        private int article_number;

        public int getArticle_number() {
            return article_number;
        }

        public String getArticle_title() {
            return article_title;
        }
    }

    class NoticeInfo {

        /**
         * notice_number lacks private, so same-package code can write it directly.
         */
        int notice_number;
        private String notice_content;

        public int getNotice_number() {
            return notice_number;
        }

        public String getNotice_content() {
            return notice_content;
        }
    }
}
