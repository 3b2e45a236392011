/*
 * Shows a guide screen whose entries open in-app pages, and keeps a "new" badge on the menu entry
 * until that entry is opened. setContentView inflates the layout and binds the views. initView
 * then sets the title, chooses the badge visibility and wires the clicks, so it relies on
 * setContentView having run first. Opening the menu entry stores a "true" flag in preferences and
 * hides the badge.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.dealer.R;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.util.SharePreferencesUtils;

public class UserGuide extends BaseTitleActivity implements View.OnClickListener{


    RelativeLayout menu_rl;
    RelativeLayout problem_rl;
    RelativeLayout bannber_rl;
    private TextView new_icon;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_guide);

        new_icon = (TextView) findViewById(R.id.new_icon);
        menu_rl = (RelativeLayout)findViewById(R.id.menu_rl);
        problem_rl = (RelativeLayout)findViewById(R.id.problem_rl);
        bannber_rl = (RelativeLayout)findViewById(R.id.bannber_rl);
    }

    @Override
    protected void initView() {
        title_title.setText("新手引导");

        // The badge stays hidden only when the stored value for key new_menu is exactly the string
        // "true"; any other value shows it.
        if (SharePreferencesUtils.getUserNewGuide(this,"new_menu").equals("true")){
            new_icon.setVisibility(View.GONE);
        }else{
            new_icon.setVisibility(View.VISIBLE);
        }

        menu_rl.setOnClickListener(this);
        problem_rl.setOnClickListener(this);
        bannber_rl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_rl:
                // The flag goes into preferences file new_menu under key new_menu, and the badge
                // is hidden at once, so it is gone before the handbook page starts.
                SharedPreferences sp = getSharedPreferences("new_menu", 0);
                SharedPreferences.Editor speditor = sp.edit();
                speditor.putString("new_menu","true");
                speditor.commit();
                new_icon.setVisibility(View.GONE);
                Intent intent = new Intent(this,HeadWebActivity.class).putExtra("Url", Constant.Hand_Book);

                startActivity(intent);
                break;
            case R.id.problem_rl:
                startActivity(new Intent(this, BrowserClient.class).putExtra("url", Constant.QUESTION).putExtra("name","常见问题"));

                break;

            // Clicks on bannber_rl land here and do nothing.
            default:
                break;
        }
    }
}
