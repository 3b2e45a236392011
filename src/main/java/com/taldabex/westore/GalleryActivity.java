/*
 * Shows a swipeable set of pictures from the "list" extra, starting at the "ID" page. initView
 * builds one PhotoView per path, loads each through ImageLoader and makes a tap close the screen.
 * It hands the views to PhotoViewPagerAdapter and keeps the title counter in step through
 * onPageSelected and showIndex.
 */
package com.taldabex.westore;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.PhotoViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览页面
 * <p>
 * Extras (bundle): "list" (ArrayList of http(s) URLs or local file paths without a scheme) and
 * "ID" (index of the first page shown). The title shows "i/n"; tapping a picture closes the screen.
 */
public class GalleryActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private List<PhotoView> photoViews;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_gallery);
        GLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.gallery_viewpager);

        Bundle bundle = getIntent().getExtras();
        // With no extras or no "list", the pager is empty and the title is blank instead of the
        // screen crashing.
        List<String> list = bundle != null ? bundle.getStringArrayList("list") : null;
        if (list == null) {
            list = new ArrayList<String>();
        }
        int id = bundle != null ? bundle.getInt("ID", 0) : 0;

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        photoViews = new ArrayList<PhotoView>();
        for (String path : list) {
            PhotoView photoView = new PhotoView(this);
            photoView.setOnClickListener(close);
            // Local pictures are plain paths; the image loader needs the file scheme for them.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                ImageLoader.getInstance().displayImage(path, photoView);
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, photoView);
            }
            photoViews.add(photoView);
        }

        viewPager.setAdapter(new PhotoViewPagerAdapter(this, photoViews));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // A start index out of range falls back to the first page. With 3 pictures and ID 5, page
        // 0 shows and the title reads 1/3.
        if (id < 0 || id >= photoViews.size()) {
            id = 0;
        }
        viewPager.setCurrentItem(id);
        // On a fresh pager, setCurrentItem(0) targets the item that is already current, so no
        // onPageSelected fires. The title is therefore set directly here.
        showIndex(id);
    }

    private void showIndex(int position) {
        if (photoViews.isEmpty()) {
            setTitleText("");
        } else {
            // Positions are zero-based and the counter is one-based: position 2 of 4 pictures
            // shows 3/4.
            setTitleText((position + 1) + "/" + photoViews.size());
        }
    }
}
