/*
 * Holds an article's id, title, summary, cover image address and creation time as strings, exposed
 * by getters only; no constructor or setter assigns them, so values must be written into the
 * fields directly, as deserialization does.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class ArticleInfo implements Serializable{
    private String article_id;
    private String title;
    private String summary;
    private String cover_image_url;
    private String created_time;

    public String getArticle_id() {
        return article_id;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
