/*
 * Shows the dealer's total order count and one row per logistics stage, and opens the matching
 * order list when a row is tapped. onResume calls initData, which checks the network, fetches
 * OrderFormInfo through CarService and, on success, refills the shared stages list that
 * StageAdapter reads before notifying the adapter. Three views swap visibility by outcome: the
 * stage list when there are orders, noOrder when the total is "0" or no stages came back, and
 * linearLayoutWifi when there is no network. The btn_suibian button reruns the same load.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.OrderFormCarListActivity;
import com.taldabex.dealer.OrderLogsicListActivity;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.CommonFragmentActivity;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.OrderFormInfo;
import com.taldabex.dealer.json.StatusListInfo;
import com.taldabex.dealer.util.VerifitionUtil;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 订单页面：订单总数和各物流阶段的订单数，点击进入该阶段的订单列表
 */
public class CarCollectionFragment extends Fragment {

    private View allOrder;
    private TextView orderCount;
    private ListView stageList;
    private View noOrder;
    private View linearLayoutWifi;
    private Button btn_suibian;

    /**
     * Backing list for StageAdapter; it is cleared and refilled only inside the success callback,
     * always followed by notifyDataSetChanged so the ListView never sees a changed size without
     * being told.
     */
    private final List<StatusListInfo> stages = new ArrayList<StatusListInfo>();
    private StageAdapter adapter;

    public CarCollectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // No data load starts here; onResume runs after the view exists and performs the first
        // load as well as every reload.
        View view = inflater.inflate(R.layout.fragment_car_collection, container, false);
        allOrder = view.findViewById(R.id.rl_all_order);
        orderCount = (TextView) view.findViewById(R.id.tv_order_count);
        stageList = (ListView) view.findViewById(R.id.lv_order_stage);
        noOrder = view.findViewById(R.id.order_no);
        linearLayoutWifi = view.findViewById(R.id.order_no_wifi);
        btn_suibian = (Button) view.findViewById(R.id.btn_suibian);

        adapter = new StageAdapter();
        stageList.setAdapter(adapter);
        // 全部订单：按物流状态查看
        allOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CommonFragmentActivity.class));
            }
        });
        stageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position indexes stages directly, since no header rows are added to the ListView
                // here.
                StatusListInfo info = stages.get(position);
                // 圈存阶段还没有物流，看订单详情；其余阶段看物流
                Class<?> target = "DISTRIBUTION".equals(info.getLogistics_stage())
                        ? OrderFormCarListActivity.class : OrderLogsicListActivity.class;
                // Both activities get the display name under "type" and the raw stage code under
                // "loagesStages"; for example "TRANSPORT" sends "运输中" and "TRANSPORT" to
                // OrderLogsicListActivity.
                startActivity(new Intent(getActivity(), target)
                        .putExtra("type", stageName(info.getLogistics_stage()))
                        .putExtra("loagesStages", info.getLogistics_stage()));
            }
        });
        btn_suibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从订单列表返回时数量可能已变化
        initData();
    }

    private void initData() {
        // Without a network no request is sent, and the no-network view replaces both the list and
        // the empty message.
        if (!VerifitionUtil.isNetworkAvailable(getActivity())) {
            showNoNet();
            return;
        }
        linearLayoutWifi.setVisibility(View.GONE);
        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        service.getOrderFormData(new CallbackSupport<OrderFormInfo>(progressHUD, getActivity()) {
            @Override
            public void success(OrderFormInfo info, Response response) {
                progressHUD.dismiss();
                // getView() is null once the view has been destroyed while the request was in
                // flight; returning then keeps the callback off detached widgets.
                if (info == null || getView() == null) {
                    return;
                }
                String count = info.getCount();
                // A null or empty count shows as "0", which the empty test below then relies on.
                orderCount.setText(count == null || count.isEmpty() ? "0" : count);
                stages.clear();
                if (info.getStatusList() != null) {
                    stages.addAll(info.getStatusList());
                }
                adapter.notifyDataSetChanged();
                // 没有订单时显示“暂无订单”
                boolean empty = stages.isEmpty() || "0".equals(orderCount.getText().toString());
                stageList.setVisibility(empty ? View.GONE : View.VISIBLE);
                noOrder.setVisibility(empty ? View.VISIBLE : View.GONE);
                linearLayoutWifi.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // Only a failure without any HTTP response, such as a dropped connection, switches
                // to the no-network view; a server error response leaves the current screen as it
                // is.
                if (getView() != null && error.getResponse() == null) {
                    showNoNet();
                }
            }
        });
    }

    private void showNoNet() {
        stageList.setVisibility(View.GONE);
        noOrder.setVisibility(View.GONE);
        linearLayoutWifi.setVisibility(View.VISIBLE);
    }

    /**
     * 物流阶段的中文名
     */
    static String stageName(String stage) {
        if (stage == null) {
            return "";
        }
        switch (stage) {
            case "DISTRIBUTION":
                return "圈存";
            case "ENTER_WAREHOUSE":
                return "入库";
            case "TRANSPORT":
                return "运输中";
            case "ARRIVAL_PORT":
                return "到港";
            case "COMPLETE":
                return "已完成";
            default:
                return stage;
        }
    }

    class StageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stages.size();
        }

        @Override
        public Object getItem(int position) {
            return stages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the ListView offers one and inflates item_order_stage only
            // for a fresh row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_stage, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_stage_name);
            TextView count = (TextView) convertView.findViewById(R.id.tv_stage_count);
            StatusListInfo info = stages.get(position);
            name.setText(stageName(info.getLogistics_stage()));
            // A missing per-stage count shows as "0", matching how the total is handled.
            count.setText(info.getCount() == null ? "0" : info.getCount());
            return convertView;
        }
    }
}
