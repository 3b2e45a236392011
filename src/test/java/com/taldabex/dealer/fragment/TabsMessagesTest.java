/*
 * Opens HomeActivity on the messages tab (home(4)) and follows each summary row: notices to
 * NotificationActivity, articles into an in-place ListView and on to HeadWebActivity, and request
 * records to SearchNotesActivity. The summary's texts are captured first and compared with the
 * first entries of the lists they lead to. The logged-in and visitor runs differ in whether the
 * request count shows.
 */
package com.taldabex.dealer.fragment;

import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.NotificationActivity;
import com.taldabex.dealer.activity.SearchNotesActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.ArticleInfo;
import com.taldabex.dealer.json.NotificationInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messages tab (ArticleFragment): summary, the article list, the notices and the request records. */
@RunWith(RobolectricTestRunner.class)
public class TabsMessagesTest {

    @BeforeClass
    public static void startBackend() {
        // Starts the test backend once for the class.
        backend();
    }

    @Test
    public void summaryNoticesAndArticles() {
        loginAs("13800138000");
        HomeActivity home = home(4);
        // Captured before any click, so the lists opened later can be matched against what the
        // summary showed.
        String notice = text(home, R.id.tv_notice_content);
        String article = text(home, R.id.tv_article_title);
        // the dealer has an open custom request (seeded two days ago)
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_seek_number).getVisibility());

        // the notice row opens the notices, newest first, the first one being the summary's
        home.findViewById(R.id.rl_notice_entry).performClick();
        Intent notices = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), notices.getComponent().getClassName());
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, notices).setup().get();
        settle();
        ListView lv = list.findViewById(R.id.notice_lv);
        // At least three notices are expected, and item 0 is the one the summary previewed.
        assertTrue(lv.getAdapter().getCount() >= 3);
        assertEquals(notice, ((NotificationInfo) lv.getAdapter().getItem(0)).getContent());

        // the article row opens the list in place; a row opens the article page
        home.findViewById(R.id.rl_article_entry).performClick();
        settle();
        ListView articles = home.findViewById(R.id.lv_article);
        assertEquals(View.GONE, home.findViewById(R.id.message_home).getVisibility());
        // Position 1 is taken as the first article, and the click below uses the same position.
        ArticleInfo first = (ArticleInfo) articles.getAdapter().getItem(1);
        assertEquals(article, first.getTitle());
        articles.performItemClick(null, 1, 1);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HeadWebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is built from the article's id.
        assertEquals(Constant.HEAD_URL + "article?articleId=" + first.getArticle_id(), page.getStringExtra("Url"));

        // the title's back returns to the summary
        home.findViewById(R.id.article_back).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_home).getVisibility());
        assertEquals(View.GONE, articles.getVisibility());

        home.findViewById(R.id.rl_seek_entry).performClick();
        assertEquals(SearchNotesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articlePagesEndWhenAPageIsShort() {
        HomeActivity home = home(4);
        home.findViewById(R.id.rl_article_entry).performClick();
        settle();
        ArticleFragment fragment = (ArticleFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        ListView articles = home.findViewById(R.id.lv_article);
        int shown = articles.getAdapter().getCount();
        assertTrue(shown > 2);
        // a further page (empty here) adds nothing and keeps what is shown; a refresh starts over from page 1
        fragment.onLoadMore();
        settle();
        assertEquals(shown, articles.getAdapter().getCount());
        fragment.onRefresh();
        settle();
        assertEquals(shown, articles.getAdapter().getCount());
    }

    @Test
    public void visitorSeesNoRequestCount() {
        // No loginAs, so this runs as a visitor.
        HomeActivity home = home(4);
        assertEquals(View.GONE, home.findViewById(R.id.tv_seek_number).getVisibility());
        assertTrue(text(home, R.id.tv_notice_content).length() > 0);
    }
}
