/*
 * Runs the message tab as two modes in one view: a home panel with the latest article, the latest
 * notice and counts, and a paged article list that replaces it. inList records the mode and is
 * read by pressBack, by the retry button and by the home-data callback. articles accumulates pages
 * of SIZE items from MessageService, ArticleAdapter renders them, and page tracks the last page
 * loaded successfully. When there is no network, before or during a request, the no-network panel
 * takes the place of both modes.
 */
package com.taldabex.dealer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.NotificationActivity;
import com.taldabex.dealer.activity.SearchNotesActivity;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.MessageService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.ArticleInfo;
import com.taldabex.dealer.json.MessageHomepageInfo;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.XListView;

import common.retrofit.RTHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 消息页面：文章、通知和寻车记录的入口；文章列表在本页面内打开，返回键先关闭它
 */
public class ArticleFragment extends Fragment implements XListView.OnXListViewListener {

    /**
     * 每页文章数
     */
    static final int SIZE = 10;

    private View titleBack;
    private TextView titleText;
    private View messageHome;
    /**
     * These are the home panel texts; the number views double as badges that showNumber hides at
     * zero.
     */
    private TextView articleTitle, articleTime, articleNumber;
    private TextView noticeContent, noticeTime, noticeNumber;
    private TextView seekNumber;
    private XListView articleList;
    /**
     * This is the no-network panel; its visibility also tells showHome whether the home data needs
     * reloading.
     */
    private View linearLayoutWifi;

    /**
     * Shared by the loader and ArticleAdapter. It is final and cleared in place, so the adapter
     * always reads the current pages.
     */
    private final List<ArticleInfo> articles = new ArrayList<ArticleInfo>();
    private ArticleAdapter adapter;
    /**
     * 文章列表已加载到的页，从1开始
     */
    private int page = 1;
    /**
     * 文章列表是否打开
     */
    private boolean inList = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ArticleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        // 每次显示本页都从消息首页开始
        inList = false;
        titleBack = view.findViewById(R.id.article_back);
        titleText = (TextView) view.findViewById(R.id.article_title_text);
        messageHome = view.findViewById(R.id.message_home);
        articleTitle = (TextView) view.findViewById(R.id.tv_article_title);
        articleTime = (TextView) view.findViewById(R.id.tv_article_time);
        articleNumber = (TextView) view.findViewById(R.id.tv_article_number);
        noticeContent = (TextView) view.findViewById(R.id.tv_notice_content);
        noticeTime = (TextView) view.findViewById(R.id.tv_notice_time);
        noticeNumber = (TextView) view.findViewById(R.id.tv_notice_number);
        seekNumber = (TextView) view.findViewById(R.id.tv_seek_number);
        articleList = (XListView) view.findViewById(R.id.lv_article);
        linearLayoutWifi = view.findViewById(R.id.order_no_wifi);

        // The footer starts as FOOTER_NORMAL so load-more is available; loadArticles switches it
        // to FOOTER_NO_MORE after a short page.
        adapter = new ArticleAdapter();
        articleList.setAdapter(adapter);
        articleList.setXListViewListener(this);
        articleList.setFooterReady(true);
        articleList.setPullLoadEnable(XListView.FOOTER_NORMAL);
        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // 第0行是下拉刷新的头部
                int index = position - 1;
                // The check also drops clicks on any row past the last article.
                if (index < 0 || index >= articles.size()) {
                    return;
                }
                // The article opens in HeadWebActivity, which gets the address from articleUrl
                // through the "Url" extra.
                startActivity(new Intent(getActivity(), HeadWebActivity.class)
                        .putExtra("Url", articleUrl(articles.get(index))));
            }
        });

        view.findViewById(R.id.rl_article_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArticles();
            }
        });
        view.findViewById(R.id.rl_notice_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotificationActivity.class));
            }
        });
        view.findViewById(R.id.rl_seek_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchNotesActivity.class));
            }
        });
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHome();
            }
        });
        // btn_suibian retries whichever mode is open: page 1 of the list, or the home data.
        view.findViewById(R.id.btn_suibian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inList) {
                    loadArticles(1);
                } else {
                    initData();
                }
            }
        });
        initData();
        return view;
    }

    /**
     * 返回键：文章列表打开时关闭它并返回 true，否则返回 false
     */
    public boolean pressBack() {
        // With no view, or with the home panel showing, back is left to the caller.
        if (getView() == null || !inList) {
            return false;
        }
        showHome();
        return true;
    }

    /**
     * 文章页面地址
     */
    static String articleUrl(ArticleInfo info) {
        // HEAD_URL ends in a slash, so an article_id of 42 gives HEAD_URL followed by
        // article?articleId=42.
        return String.format("%sarticle?articleId=%s", Constant.HEAD_URL, info.getArticle_id());
    }

    /**
     * 消息首页：最新文章、最新通知和寻车记录数
     */
    private void initData() {
        // When offline, no request is made and the no-network panel takes the place of both modes.
        if (!VerifitionUtil.isNetworkAvailable(getActivity())) {
            showNoNet();
            return;
        }
        // The no-network panel is hidden up front so a retry does not leave it over fresh data.
        linearLayoutWifi.setVisibility(View.GONE);
        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), getString(R.string.loading), true, null);
        MessageService service = RTHttpClient.create(MessageService.class);
        service.getMessageInfo(new CallbackSupport<MessageHomepageInfo>(progressHUD, getActivity()) {
            @Override
            public void success(MessageHomepageInfo info, Response response) {
                // The dialog is dismissed before the checks, so a null body or a destroyed view
                // does not leave it showing.
                progressHUD.dismiss();
                if (info == null || getView() == null) {
                    return;
                }
                // If the user opened the list while this request ran, the home panel stays hidden.
                // Its texts are still updated, ready for when showHome reveals it.
                if (!inList) {
                    messageHome.setVisibility(View.VISIBLE);
                }
                showMessageInfo(info);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A RetrofitError with no response means no HTTP reply came back, and only that
                // case shows the no-network panel here.
                if (getView() != null && error.getResponse() == null) {
                    showNoNet();
                }
            }
        });
    }

    /**
     * The article and notice parts are in separate try blocks, so a missing article does not blank
     * the notice. Each fallback shows its "none" text and hides its badge. The seek count is read
     * outside both.
     */
    private void showMessageInfo(MessageHomepageInfo info) {
        // 没有文章或通知时接口不带对应的对象，读取会抛出空指针
        try {
            articleTitle.setText(info.getArticle_title());
            articleTime.setText(info.getArticle_time());
            showNumber(articleNumber, info.getArticle_number());
        } catch (NullPointerException e) {
            articleTitle.setText(R.string.article_none);
            articleTime.setText("");
            showNumber(articleNumber, 0);
        }
        try {
            noticeContent.setText(info.getNotice_content());
            noticeTime.setText(info.getNotice_time());
            showNumber(noticeNumber, info.getNotice_number());
        } catch (NullPointerException e) {
            noticeContent.setText(R.string.notice_none);
            noticeTime.setText("");
            showNumber(noticeNumber, 0);
        }
        showNumber(seekNumber, info.getSeek_number());
    }

    private void showNumber(TextView view, int number) {
        // Only positive counts show: 3 displays "3", while 0 or a negative value hides the badge.
        if (number > 0) {
            view.setText(String.valueOf(number));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 在本页面内打开文章列表
     */
    private void showArticles() {
        // inList is set before the request, so a pending home response will not show the home
        // panel over the list.
        inList = true;
        messageHome.setVisibility(View.GONE);
        articleList.setVisibility(View.VISIBLE);
        titleBack.setVisibility(View.VISIBLE);
        titleText.setText(R.string.article_list_title);
        // Opening the list always reloads page 1, dropping any pages kept from an earlier visit.
        loadArticles(1);
    }

    private void showHome() {
        // The articles list is not cleared here; it is replaced when the list is opened again.
        inList = false;
        articleList.setVisibility(View.GONE);
        titleBack.setVisibility(View.GONE);
        titleText.setText(R.string.message_title);
        // A visible no-network panel means showNoNet hid the home panel and its data may be
        // missing, so the home data is requested again instead of just being shown.
        if (linearLayoutWifi.getVisibility() == View.VISIBLE) {
            initData();
        } else {
            messageHome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载一页文章；第一页替换列表，之后的页追加在后面
     */
    private void loadArticles(final int toPage) {
        // onLoad stops any pull indicator that started this call, so it does not keep spinning
        // while offline.
        if (!VerifitionUtil.isNetworkAvailable(getActivity())) {
            onLoad();
            showNoNet();
            return;
        }
        linearLayoutWifi.setVisibility(View.GONE);
        // Showing the list again undoes showNoNet when the retry button or a refresh reloads it.
        articleList.setVisibility(View.VISIBLE);
        // Only a first-page load shows the blocking dialog; later pages rely on the list's own
        // footer indicator.
        final ProgressHUD progressHUD = toPage == 1 ? ProgressHUD.show(getActivity(), getString(R.string.loading), true, null) : null;
        MessageService service = RTHttpClient.create(MessageService.class);
        service.getArticleList(SIZE, toPage, new CallbackSupport<List<ArticleInfo>>(progressHUD, getActivity()) {
            @Override
            public void success(List<ArticleInfo> list, Response response) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                if (getView() == null) {
                    return;
                }
                // Page 1 replaces the contents, which also covers pull-to-refresh.
                if (toPage == 1) {
                    articles.clear();
                }
                if (list != null) {
                    articles.addAll(list);
                }
                // page moves only on success, so a failed load-more asks for the same page on the
                // next attempt. For example, with page 2 loaded, onLoadMore requests page 3. A
                // full page of 10 keeps FOOTER_NORMAL, while 4 items or a null body set
                // FOOTER_NO_MORE.
                page = toPage;
                adapter.notifyDataSetChanged();
                // 不足一页说明没有更多了
                articleList.setPullLoadEnable(list == null || list.size() < SIZE
                        ? XListView.FOOTER_NO_MORE : XListView.FOOTER_NORMAL);
                onLoad();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // When the view is gone, onLoad is skipped so no destroyed list is touched.
                if (getView() == null) {
                    return;
                }
                onLoad();
                if (error.getResponse() == null) {
                    showNoNet();
                }
            }
        });
    }

    private void showNoNet() {
        // inList is left as it is, so back and the retry button still act on the mode that was
        // open.
        messageHome.setVisibility(View.GONE);
        articleList.setVisibility(View.GONE);
        linearLayoutWifi.setVisibility(View.VISIBLE);
    }

    /**
     * 停止刷新和加载
     */
    private void onLoad() {
        articleList.stopRefresh();
        articleList.stopLoadMore();
        // The refresh label is stamped with the current local time, even after a failed or offline
        // load.
        articleList.setRefreshTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date()));
    }

    @Override
    public void onRefresh() {
        loadArticles(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for page + 1; for example, after page 2 it requests page 3.
        loadArticles(page + 1);
    }

    /**
     * Renders the fragment's articles list directly, so notifyDataSetChanged must follow any
     * change to it. It keeps no holder and looks up the four views on every call.
     */
    class ArticleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_article, parent, false);
            }
            ImageView cover = (ImageView) convertView.findViewById(R.id.iv_article_cover);
            TextView title = (TextView) convertView.findViewById(R.id.tv_article_item_title);
            TextView summary = (TextView) convertView.findViewById(R.id.tv_article_summary);
            TextView time = (TextView) convertView.findViewById(R.id.tv_article_item_time);
            ArticleInfo info = articles.get(position);
            title.setText(info.getTitle());
            summary.setText(info.getSummary());
            time.setText(info.getCreated_time());
            // Clearing the cover first keeps a recycled row from showing the previous article's
            // cover while loading, or when this article has no cover URL.
            cover.setImageDrawable(null);
            if (info.getCover_image_url() != null && !info.getCover_image_url().isEmpty()) {
                ImageLoader.getInstance().displayImage(info.getCover_image_url(), cover);
            }
            return convertView;
        }
    }
}
