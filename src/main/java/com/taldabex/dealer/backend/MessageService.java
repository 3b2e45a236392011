/*
 * Declares Retrofit endpoints for notices, paged articles and messages; each method returns void
 * and hands the parsed body or failure to its CallbackSupport argument.
 */
package com.taldabex.dealer.backend;

import com.taldabex.dealer.json.ArticleInfo;
import com.taldabex.dealer.json.MessageHomepageInfo;
import com.taldabex.dealer.json.MessageInfo;
import com.taldabex.dealer.json.NotificationInfo;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

public interface MessageService {
    
    /**
     * Sends no parameters, so the whole notice list arrives in one callback.
     */
    @GET("/commons/notice/list")
    void getNotification(CallbackSupport<List<NotificationInfo>> result);

    //消息中心文章列表
    @GET("/commons/article/list")
    void getArticleList(@Query("size") int size, @Query("page") int page, CallbackSupport<List<ArticleInfo>> result);

    //获取消息
    @GET("/commons/message")
    void getMessage(CallbackSupport<MessageInfo> info);
    
    /**
     * Calls the same path as getMessage but parses the body as MessageHomepageInfo instead of
     * MessageInfo.
     */
    @GET("/commons/message")
     void getMessageInfo(CallbackSupport<MessageHomepageInfo> info);

}
