/*
 * Flattens one article summary, one notice summary and a seek count into getters on the outer
 * class, which reach into two nested holders; the outer class has no setters.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class MessageHomepageInfo implements Serializable{

    private Article article;
    private int seek_number;
    private Notice notice;

    /**
     * Each article and notice getter dereferences its nested object directly, so it throws
     * NullPointerException when article or notice is null.
     */
    public String getArticle_title() {
        return article.getArticle_title();
    }

    public int getArticle_number() {
        return article.article_number;
    }

    public String getArticle_time() {
        return article.article_time;
    }

    public int getNotice_number() {
        return notice.notice_number;
    }

    public String getNotice_content() {
        return notice.notice_content;
    }

    public String getNotice_time() {
        return notice.notice_time;
    }

    public int getSeek_number() {
        return seek_number;
    }

    /**
     * Article and Notice are non-static inner classes, so each instance is tied to an enclosing
     * MessageHomepageInfo; most outer getters read their private fields directly, which Java
     * allows within one top-level class.
     */
    class Article {

        private String article_title;
        private int article_number;
        private String article_time;

        public int getArticle_number() {
            return article_number;
        }

        public String getArticle_title() {
            return article_title;
        }

        public String getArticle_time() {
            return article_time;
        }
    }

    class Notice {

        private int notice_number;
        private String notice_content;
        private String notice_time;

        public int getNotice_number() {
            return notice_number;
        }

        public void setNotice_content(String notice_content) {
            this.notice_content = notice_content;
        }

        public String getNotice_content() {
            return notice_content;
        }

        public void setNotice_number(int notice_number) {
            this.notice_number = notice_number;
        }

        public String getNotice_time() {
            return notice_time;
        }
    }
}
