/*
 * Builds one full-screen text page for each entry of the guide title array and shows them in a
 * ViewPager whose adapter hands out these prebuilt views. The page counter and the button label
 * follow the selected page. The button and a tap on any page both call nextPage, which moves
 * forward one page or, on the last one, records that the guide was seen and opens HomeActivity.
 */
package com.taldabex.dealer.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：滑动或点击翻页，最后一页点击后记下 first_pref/isFirstIn = false，进入首页。
 */
public class GuideActivity extends Activity {

    /**
     * Cycled with i % 3, so a fourth page takes the first colour again.
     */
    private static final int[] PAGE_COLORS = {R.color.guide_page_1, R.color.guide_page_2, R.color.guide_page_3};

    private ViewPager vp_guide;
    private Button btn_guide_next;
    private TextView tv_guide_index;
    /**
     * Filled once in onCreate; the adapter only adds these views to the pager and removes them,
     * never creating new ones.
     */
    private List<View> pages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        btn_guide_next = (Button) findViewById(R.id.btn_guide_next);
        tv_guide_index = (TextView) findViewById(R.id.tv_guide_index);

        String[] titles = getResources().getStringArray(R.array.guide_titles);
        // Read at the titles' indices, so this array needs at least as many entries as the titles.
        String[] descs = getResources().getStringArray(R.array.guide_descs);
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        };
        for (int i = 0; i < titles.length; i++) {
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            // Padding is in pixels, while the text size of 18 is in sp.
            page.setPadding(40, 0, 40, 0);
            page.setTextSize(18);
            page.setTextColor(getResources().getColor(R.color.guide_text));
            page.setBackgroundColor(getResources().getColor(PAGE_COLORS[i % PAGE_COLORS.length]));
            // Title, a blank line, then the description.
            page.setText(titles[i] + "\n\n" + descs[i]);
            page.setOnClickListener(next);
            pages.add(page);
        }
        vp_guide.setAdapter(new GuideAdapter());
        vp_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        btn_guide_next.setOnClickListener(next);
        // Set by hand for the first page, because the page-change listener is called only when the
        // page changes.
        showPage(0);
    }

    private void showPage(int position) {
        // Shows the page number from 1 and the total, e.g. 2 and 3 on the middle one of three
        // pages.
        tv_guide_index.setText(getString(R.string.guide_index, position + 1, pages.size()));
        // Only the last page gets the start label, matching the branch in nextPage that leaves the
        // guide.
        btn_guide_next.setText(position == pages.size() - 1 ? R.string.guide_start : R.string.guide_next);
    }

    private void nextPage() {
        int current = vp_guide.getCurrentItem();
        if (current < pages.size() - 1) {
            vp_guide.setCurrentItem(current + 1);
        } else {
            // 引导只看一次，WelcomeActivity 以后直接进入首页
            getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
            startActivity(new Intent(this, HomeActivity.class));
            // finish takes the guide off the back stack, so going back from the home screen does
            // not return here.
            finish();
        }
    }

    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view, and destroyItem removes it, so a page is in the container at
            // most once.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
