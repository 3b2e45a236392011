/*
 * Account tab in which each of four text rows opens its own activity. The "my info" row first
 * checks the stored access token: the value "not-valid" sends the user to RegisterActivity instead
 * of InfoActivity.
 */
package com.taldabex.dealer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.CustomActivity;
import com.taldabex.dealer.activity.InfoActivity;
import com.taldabex.dealer.activity.MoreActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.activity.ShareActivity;
import com.taldabex.dealer.util.SharePreferencesUtils;

public class ThirdFragment extends Fragment implements View.OnClickListener {

    private TextView myInfo, shareTaldabex, feedwork, more, myFavorite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_third, null);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 控件监听事件
     *
     * @param view
     */
    private void initView(View view) {
        myInfo = (TextView) view.findViewById(R.id.my_info);
        shareTaldabex = (TextView) view.findViewById(R.id.share_taldabex);
        feedwork = (TextView) view.findViewById(R.id.feedwork);
        more = (TextView) view.findViewById(R.id.more);

        // All four rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        feedwork.setOnClickListener(this);
        myInfo.setOnClickListener(this);
        shareTaldabex.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info:
                // The stored token string "not-valid" is treated as not logged in, so the user is
                // routed to registration instead of the profile screen.
                if (SharePreferencesUtils.getAcceToken(getActivity()).equals("not-valid")) {
                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), InfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.share_taldabex:
                Intent intent1 = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent1);
                break;
            case R.id.feedwork:
                // Targets CustomActivity through setClass on an empty Intent. This has the same
                // effect as the constructor form used for the other rows.
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), CustomActivity.class);
                startActivity(intent2);
                break;
            case R.id.more:
                // Opens MoreActivity with no extras. None of these rows checks the login state
                // except "my info".
                Intent intent3 = new Intent(getActivity(), MoreActivity.class);
                startActivity(intent3);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
