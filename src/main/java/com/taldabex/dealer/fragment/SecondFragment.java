/*
 * Shows the user's orders in a pull-to-refresh XListView, with a separate panel for each of three
 * cases: no orders, a failed request while the network is up, and no network. initData runs on
 * every onStart and from the retry button. onRefresh reloads the list on pull-down, and onLoadMore
 * appends to it on pull-up. All three call the same getMyIntent request with a null argument and
 * share indentInfo, noMoreData and indentAdapter. A fetch of fewer than 10 rows marks the list as
 * complete and puts the footer in its no-more state. Tapping a row opens OrderDetailActivity for
 * that order.
 */
package com.taldabex.dealer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.OrderDetailActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.adapter.IndentAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.CarName;
import com.taldabex.dealer.json.Indent;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.XListView;

import common.retrofit.RTHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 订单Fragment
 *
 */
public class SecondFragment extends Fragment implements XListView.OnXListViewListener {

    /**
     * linearLayout is the empty-orders panel, linearLayoutWifi the no-network panel, and baiye the
     * panel shown when a request fails while the network is up. Each load path shows one of them
     * or the list.
     */
    LinearLayout linearLayout, linearLayoutWifi;
    TextView baiye;
    private Button title_connect;
    private Button btn_suibian;
    private TextView text_no_wifi;

    XListView mListView;
    IndentAdapter indentAdapter;
    /**
     * Holds the rows on screen. The adapter is built from this object's row list, so load-more
     * grows the list in place by appending to that same list.
     */
    Indent indentInfo = new Indent();
    /**
     * Set to true once a fetch returns fewer than 10 rows. onLoadMore then skips the request and
     * only closes the footer.
     */
    boolean noMoreData = false;

    private Handler mHandler;
    int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_second, null);

        mListView = (XListView) view.findViewById(R.id.indent_list);
        linearLayout = (LinearLayout) view.findViewById(R.id.order_no);
        linearLayoutWifi = (LinearLayout) view.findViewById(R.id.order_no_wifi);
        baiye = (TextView) view.findViewById(R.id.baiye);
        text_no_wifi = (TextView) view.findViewById(R.id.no_wifi_no_g);
        btn_suibian = (Button) view.findViewById(R.id.btn_suibian);
        title_connect = (Button) view.findViewById(R.id.title_connect);
        title_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared connection dialog built by DialogUtils, using the host
                // activity's inflater.
                DialogUtils.showDialogs(getActivity().getLayoutInflater(), getActivity());
            }
        });
        btn_suibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry button that reruns the full initial load, including the progress HUD.
                initData();
            }
        });

        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

        mListView.setXListViewListener(this);
        // Load-more starts enabled. Every path that finds the last page switches it with
        // setPullLoadEnable(XListView.FOOTER_NO_MORE).
        mListView.setPullLoadEnable(XListView.FOOTER_NORMAL);
        mListView.setFooterReady(true);
        // Created while the view is being built on the UI thread, so the delayed refresh and
        // load-more runnables also run on that thread.
        mHandler = new Handler();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position 0 is the list header
                if (position == 0) {
                    itemView.setClickable(false);
                } else {

                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // Row index is position minus one because of the header. For example, position
                    // 3 opens the row at index 2. The order id goes in as a string extra "id" and
                    // the status as "order_state".
                    intent.putExtra("id", String.valueOf(indentInfo.getRows().get(position - 1).getOrder_id()));
                    intent.putExtra("order_state", indentInfo.getRows().get(position - 1).getStatus());
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Loads all orders (no stage filter) behind a progress HUD. Runs on every onStart and from the retry
     * button, replacing indentInfo and the adapter each time.
     */
    private void initData() {
        // This HUD is dismissed by success, by failure, or by the 10-second timer below, whichever
        // runs.
        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), "获取中", true, null);
        final CarService service = RTHttpClient.create(CarService.class);
        service.getMyIntent(null, new CallbackSupport<List<CarName>>(progressHUD, getActivity()) {
            @Override
            public void success(List<CarName> rows, Response response) {
                // Wraps the returned list in a fresh Indent, so indentInfo and the new adapter are
                // built on the same list object.
                Indent indent = new Indent(); indent.setRows(rows);
                if (indent != null) {
                    indentInfo = indent;
                    List<CarName> carNames = indentInfo.getRows();
                    if (!carNames.isEmpty()) {
                        mListView.setVisibility(View.VISIBLE);
                        // Uses a page size of 10 to decide whether more rows may exist. For
                        // example, 7 rows turn load-more off, while 10 or more leave it on.
                        if (carNames.size() < 10) {
                            noMoreData = true;
                            mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                        } else {
                            noMoreData = false;
                            mListView.setPullLoadEnable(XListView.FOOTER_NORMAL);
                        }
                        linearLayout.setVisibility(View.GONE);
                        linearLayoutWifi.setVisibility(View.GONE);
                        baiye.setVisibility(View.GONE);
                        indentAdapter = new IndentAdapter(carNames, getActivity());
                        mListView.setAdapter(indentAdapter);
                    } else {
                        // An empty result hides the list and shows the empty-orders panel.
                        noMoreData = true;
                        baiye.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        linearLayoutWifi.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    progressHUD.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                // Picks the error panel by connectivity: baiye if the network is up, the
                // no-network panel if it is not.
                if (VerifitionUtil.isNetworkAvailable(getActivity())) {
                    mListView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    baiye.setVisibility(View.VISIBLE);
                    linearLayoutWifi.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    baiye.setVisibility(View.GONE);
                    linearLayoutWifi.setVisibility(View.VISIBLE);
                }


                if (error.getResponse() != null) {
                    try {
                        JSONObject data = null;
                        int status = error.getResponse().getStatus();
                        String body = (String) error.getBodyAs(String.class);
                        // The body is parsed only when it contains "message". If it has "message"
                        // but no "errorCode" key, getString throws JSONException, and both the 415
                        // redirect and the toast are skipped.
                        if (body != null && body.contains("message")) {
                            data = new JSONObject(body);
                        }
                        String message = data != null ? data.getString("message") : null;
                        String errorcode = data != null ? data.getString("errorCode") : null;

                        // 415: session no longer valid, go back to registration
                        if (status == 415) {
                            startActivity(new Intent(getActivity(), RegisterActivity.class));
                            getActivity().finish();
                        } else if (message != null) {
                            // For any other status, the server's message is shown as a toast when
                            // one was parsed.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block logs the Retrofit error's stack trace even when JSON
                        // parsing failed.
                        if (error != null) {
                            try {
                                error.printStackTrace();
                            } catch (RuntimeException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // One-shot timer that fires after 10 seconds, dismisses the HUD and then cancels itself.
        // The timeout panel inside is shown only when service is null.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (service == null) {
                    mListView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    baiye.setVisibility(View.GONE);
                    linearLayoutWifi.setVisibility(View.VISIBLE);
                    text_no_wifi.setText("网络连接超时");
                }
                progressHUD.dismiss();
                t.cancel();
            }
        }, 10000);//延时10000ms
    }

    /**
     * 停止操作
     */
    final void onLoad() {

        // Closes both the pull-down header and the load-more footer, so it runs at the end of
        // every refresh and load-more path.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the header's "last refreshed" text with year, month and day in Chinese units plus
        // 24-hour time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        mListView.setRefreshTime(str);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so the list is refreshed again after returning from
        // OrderDetailActivity.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        page = 1;
    }

    /*
     * 刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        // The request starts 200 ms after the pull, on the UI thread through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CarService service = RTHttpClient.create(CarService.class);
                // Unlike initData, this callback gets no HUD. The pull-down header is the only
                // progress shown.
                service.getMyIntent(null, new CallbackSupport<List<CarName>>(getActivity()) {
                    @Override
                    public void success(List<CarName> rows, Response response) {
                        Indent indent = new Indent(); indent.setRows(rows);
                        if (indent != null) {
                            // Empties the old row list before replacing it. The old adapter was
                            // built on that list, so its rows are gone before the new adapter is
                            // set.
                            indentInfo.getRows().clear();
                            indentInfo = indent;
                            List<CarName> carNames = indentInfo.getRows();
                            if (!carNames.isEmpty()) {
                                if (carNames.size() < 10) {
                                    noMoreData = true;
                                    mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                                } else {
                                    noMoreData = false;
                                    mListView.setPullLoadEnable(XListView.FOOTER_NORMAL);
                                }
                                linearLayout.setVisibility(View.GONE);
                                linearLayoutWifi.setVisibility(View.GONE);
                                baiye.setVisibility(View.GONE);
                                indentAdapter = new IndentAdapter(carNames, getActivity());

                                mListView.setAdapter(indentAdapter);
                                // Stops the refresh spinner and updates the refresh time.
                                onLoad();
                            } else {
                                noMoreData = true;
                                mListView.setVisibility(View.GONE);
                                baiye.setVisibility(View.GONE);
                                linearLayoutWifi.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.VISIBLE);
                                onLoad();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Runs the base CallbackSupport failure handling first, then shows the
                        // no-network panel without checking connectivity. List visibility is left
                        // as it was.
                        super.failure(error);
                        baiye.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        linearLayoutWifi.setVisibility(View.VISIBLE);
                        onLoad();
                    }
                });
            }
        }, 200);
    }

    /*
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // When the end has already been reached, no request is sent. The footer is reset to its
        // no-more state and the spinner stopped.
        if (noMoreData) {
            mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
            onLoad();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CarService service = RTHttpClient.create(CarService.class);
                    // The order list is not paged: load-more keeps only the rows past those shown.
                    page++;
                    service.getMyIntent(null, new CallbackSupport<List<CarName>>(getActivity()) {
                        @Override
                        public void success(List<CarName> rows, Response response) {
                            // The server returns the whole list, so the rows already shown are
                            // skipped. For example, with 10 shown and 14 fetched, subList(10, 14)
                            // yields 4 new rows. With 8 fetched, min(10, 8) gives an empty slice.
                            Indent indent = new Indent(); indent.setRows(rows.subList(Math.min(indentInfo.getRows().size(), rows.size()), rows.size()));
                            if (indent.getRows().isEmpty()) {
                                noMoreData = true;
                                mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                                onLoad();
                            } else if (indent.getRows().size() < 10) {
                                noMoreData = true;
                                mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                                indentInfo.getRows().addAll(indent.getRows());
                                // Appends to indentInfo's row list, which is the list passed to
                                // the adapter's constructor, then notifies the adapter so the new
                                // rows appear.
                                indentAdapter.notifyDataSetChanged();
                                onLoad();
                            } else {
                                indentInfo.getRows().addAll(indent.getRows());
                                indentAdapter.notifyDataSetChanged();
                                onLoad();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            baiye.setVisibility(View.GONE);
                            // A load-more failure hides the whole list, not just the footer, and
                            // shows the no-network panel.
                            mListView.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.GONE);
                            linearLayoutWifi.setVisibility(View.VISIBLE);
                            onLoad();
                        }
                    });
                }
            }, 200);
        }
    }
}
