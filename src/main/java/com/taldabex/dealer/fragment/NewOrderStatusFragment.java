/*
 * Lists the dealer's order vehicles for one of five logistics stages at a time, with per-stage
 * counts across the top and paged loading at the bottom. On creation it shows any cached
 * OrderLogisticsInitialInfo, then requests fresh initial data, which carries all five counts, the
 * stage to open first and a first page for every stage. Tapping a stage header reloads page 1 of
 * that stage through loadStage, and pulling up or scrolling to the end asks for page + 1, which is
 * appended. current, page and list are shared by these paths, and showList uses the size of each
 * response to decide whether further pages may be requested.
 */
package com.taldabex.dealer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.NewOrderListAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.OrderService;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.OrderListOfLogisticsInfo;
import com.taldabex.dealer.json.OrderLogisticsInfo;
import com.taldabex.dealer.json.OrderLogisticsInitialInfo;
import com.taldabex.dealer.util.VerifitionUtil;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 物流状态：圈存、入库、运输中、到港、已完成五个阶段的订单车辆
 */
public class NewOrderStatusFragment extends Fragment {

    /**
     * 阶段代码，与 rl_status1..5 一一对应
     */
    static final String[] STAGES = {"DISTRIBUTION", "ENTER_WAREHOUSE", "TRANSPORT", "ARRIVAL_PORT", "COMPLETE"};
    /**
     * 每页条数
     */
    static final int SIZE = 10;

    /**
     * Bound by ButterKnife; the five headers and the five count views are gathered into arrays in
     * onCreateView, in the same order as STAGES.
     */
    RelativeLayout rl_status1, rl_status2, rl_status3, rl_status4, rl_status5;
    TextView account_status1, account_status2, account_status3, account_status4, account_status5;
    PullToRefreshListView mPullRefreshListView;
    View have_no_order;
    View linearLayoutWifi;
    View title_back;

    /**
     * Index i in both arrays refers to STAGES[i]; selectStage and setCounts depend on that order.
     */
    private RelativeLayout[] statusViews;
    private TextView[] countViews;
    /**
     * 当前阶段在 STAGES 中的位置
     */
    private int current = 0;
    /**
     * 当前阶段已加载到的页，从1开始
     */
    private int page = 1;
    /**
     * Rows for the current stage only; replaced on page 1, extended on later pages, and read by
     * NewOrderListAdapter.
     */
    private final List<OrderListOfLogisticsInfo> list = new ArrayList<OrderListOfLogisticsInfo>();
    private NewOrderListAdapter adapter;
    private ICache cache;
    /**
     * 用户是否滑动过列表；只有滑到底部才加载下一页
     */
    private boolean scrolled = false;

    public NewOrderStatusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_new_order_status, container, false);
        ButterKnife.inject(this, view);
        // The key "orderList" is used both to read the cached initial data below and to save fresh
        // data in initData.
        cache = (ICache) new GLCacheProxy(new ICacheImpl(getActivity())).getProxy();
        statusViews = new RelativeLayout[]{rl_status1, rl_status2, rl_status3, rl_status4, rl_status5};
        countViews = new TextView[]{account_status1, account_status2, account_status3, account_status4, account_status5};
        for (int i = 0; i < statusViews.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int index = i;
            statusViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换阶段，从第一页重新加载
                    selectStage(index);
                    // selectStage must run first, because loadStage reads STAGES[current]; page 1
                    // then replaces the old stage's rows.
                    loadStage(1);
                }
            });
        }

        adapter = new NewOrderListAdapter(getActivity(), list);
        mPullRefreshListView.setAdapter(adapter);
        // Only pulling from the end is offered; showList switches this to DISABLED when the last
        // response held fewer than SIZE rows.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pull_to_refresh_bottom_pull_label));
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.pull_to_refresh_refreshing_label));
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.pull_to_refresh_bottom_release_label));
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadStage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载下一页
                loadStage(page + 1);
            }
        });
        // 列表滑到最后一行时上拉加载
        mPullRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    // Set by any drag or fling; onScroll also fires on layout and data changes, so
                    // without this flag a short first page that fits on screen would trigger
                    // loading at once.
                    scrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, e.g. first 3 plus 7 visible reaches 10
                // total; the mode test stops paging after a short page, and isRefreshing prevents
                // a second request while one is running.
                if (scrolled && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END
                        && !mPullRefreshListView.isRefreshing()) {
                    // Cleared so one scroll gesture triggers at most one load; setRefreshing
                    // starts the same refresh a pull up would, leading to loadStage(page + 1).
                    scrolled = false;
                    mPullRefreshListView.setRefreshing();
                }
            }
        });

        // 先显示上次缓存的数量和列表
        OrderLogisticsInitialInfo cached = cache.getObject(cache.getData("orderList").getData(), OrderLogisticsInitialInfo.class);
        if (cached != null && cached.getData_first_stage() != null) {
            showInitial(cached);
        }
        initData();
        return view;
    }

    /**
     * 初始数据：各阶段数量和每个阶段的第一页
     */
    private void initData() {
        if (!VerifitionUtil.isNetworkAvailable(getActivity())) {
            showNoNet();
            return;
        }
        linearLayoutWifi.setVisibility(View.GONE);
        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), getString(R.string.loading), true, null);
        OrderService service = RTHttpClient.create(OrderService.class);
        // One request returns the counts and SIZE rows of the first page for each stage.
        service.getOrderLogisticsInitial(SIZE, new CallbackSupport<OrderLogisticsInitialInfo>(progressHUD, getActivity()) {
            @Override
            public void success(OrderLogisticsInitialInfo info, Response response) {
                progressHUD.dismiss();
                if (info == null || getView() == null) {
                    return;
                }
                // Saved before display so the next creation can show this copy straight away.
                cache.saveData("orderList", info);
                showInitial(info);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // Only a failure without any HTTP response shows the no-network view; a server
                // error keeps whatever is displayed.
                if (getView() != null && error.getResponse() == null) {
                    showNoNet();
                }
            }
        });
    }

    private void showInitial(OrderLogisticsInitialInfo info) {
        // The argument order has to match STAGES, since setCounts writes counts[i] into
        // countViews[i].
        setCounts(info.getData_distribution(), info.getData_enter_warehouse(), info.getData_transport(),
                info.getData_arrival_port(), info.getData_complete());
        int index = 0;
        // A null or unknown first stage leaves index 0, the DISTRIBUTION stage.
        for (int i = 0; i < STAGES.length; i++) {
            if (STAGES[i].equals(info.getData_first_stage())) {
                index = i;
            }
        }
        selectStage(index);
        List<OrderListOfLogisticsInfo> first;
        // Picks the first-page list of the chosen stage; index 0 and any other value fall to the
        // distribution list.
        switch (index) {
            case 1:
                first = info.getData_enter_warehouse_list();
                break;
            case 2:
                first = info.getData_transport_list();
                break;
            case 3:
                first = info.getData_arrival_port_list();
                break;
            case 4:
                first = info.getData_complete_list();
                break;
            default:
                first = info.getData_distribution_list();
                break;
        }
        // Resets paging, because these rows come from the initial data and count as page 1.
        page = 1;
        list.clear();
        if (first != null) {
            list.addAll(first);
        }
        // A missing list counts as 0 rows, which disables further paging.
        showList(first == null ? 0 : first.size());
    }

    /**
     * 加载当前阶段的某一页；第一页替换列表，之后的页追加在后面
     */
    private void loadStage(final int toPage) {
        if (!VerifitionUtil.isNetworkAvailable(getActivity())) {
            mPullRefreshListView.onRefreshComplete();
            showNoNet();
            return;
        }
        linearLayoutWifi.setVisibility(View.GONE);
        // The stage is captured now so the response can be compared with the stage that is current
        // when it arrives.
        final String stage = STAGES[current];
        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), getString(R.string.loading), true, null);
        OrderService service = RTHttpClient.create(OrderService.class);
        service.getOrderLogistics(stage, toPage, SIZE, new CallbackSupport<OrderLogisticsInfo>(progressHUD, getActivity()) {
            @Override
            public void success(OrderLogisticsInfo info, Response response) {
                progressHUD.dismiss();
                if (getView() == null) {
                    return;
                }
                // The pull indicator is stopped even when the response is then discarded, so the
                // list is never left refreshing.
                mPullRefreshListView.onRefreshComplete();
                // 返回前已切换到别的阶段时丢弃
                if (info == null || !stage.equals(STAGES[current])) {
                    return;
                }
                setCounts(info.getData_distribution(), info.getData_enter_warehouse(), info.getData_transport(),
                        info.getData_arrival_port(), info.getData_complete());
                List<OrderListOfLogisticsInfo> rows = info.getData_order_list();
                // page keeps its old value until a page actually arrives, so after a failed
                // request for page 3 the next pull asks for page 3 again.
                if (toPage == 1) {
                    list.clear();
                }
                if (rows != null) {
                    list.addAll(rows);
                }
                page = toPage;
                showList(rows == null ? 0 : rows.size());
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                if (getView() == null) {
                    return;
                }
                mPullRefreshListView.onRefreshComplete();
                // No HTTP response means a network failure, shown as the no-network view; server
                // errors keep the current list.
                if (error.getResponse() == null) {
                    showNoNet();
                }
            }
        });
    }

    /**
     * @param received 本次收到的行数；不足一页说明没有下一页
     */
    private void showList(int received) {
        adapter.notifyDataSetChanged();
        // With SIZE 10, a page of 7 rows disables pulling while exactly 10 keeps it on, so a total
        // that is an exact multiple of 10 needs one more request that comes back short or empty.
        mPullRefreshListView.setMode(received < SIZE ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
        // Emptiness is judged on the whole list, not on this response, so an empty page 3 still
        // keeps the earlier rows visible.
        if (list.isEmpty()) {
            mPullRefreshListView.setVisibility(View.GONE);
            have_no_order.setVisibility(View.VISIBLE);
        } else {
            mPullRefreshListView.setVisibility(View.VISIBLE);
            have_no_order.setVisibility(View.GONE);
        }
        linearLayoutWifi.setVisibility(View.GONE);
    }

    private void showNoNet() {
        mPullRefreshListView.setVisibility(View.GONE);
        have_no_order.setVisibility(View.GONE);
        linearLayoutWifi.setVisibility(View.VISIBLE);
    }

    private void selectStage(int index) {
        current = index;
        // Only the chosen header is marked selected, so exactly one stage appears active.
        for (int i = 0; i < statusViews.length; i++) {
            statusViews[i].setSelected(i == index);
        }
    }

    private void setCounts(String... counts) {
        // Expects exactly five values in STAGES order; a null or empty value shows as "0".
        for (int i = 0; i < countViews.length; i++) {
            String count = counts[i];
            countViews[i].setText(count == null || count.isEmpty() ? "0" : count);
        }
    }

    void goBack() {
        getActivity().finish();
    }

    /**
     * 无网络页面的“刷新”
     */
    void getNoNet() {
        // Reloads the initial data once the network is back; while it is still off, the overlay
        // stays.
        if (VerifitionUtil.isNetworkAvailable(getActivity())) {
            linearLayoutWifi.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
