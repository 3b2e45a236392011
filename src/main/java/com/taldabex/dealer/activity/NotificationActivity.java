/*
 * Lists notifications fetched once when the screen starts, and reports timing for that request
 * through LoggerOpeartion. The page name is set in setContentView. initView records the operation,
 * the start time and the call time before the request, and the success callback records the
 * receive and end times and then calls uploadData.
 */
package com.taldabex.dealer.activity;

import android.widget.ListView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.NotificationAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.MessageService;
import com.taldabex.dealer.json.NotificationInfo;
import com.taldabex.dealer.util.LoggerOpeartion;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

/**
 * 通知列表Activity
 *
 */
public class NotificationActivity extends BaseTitleActivity {
    ListView notice_lv;
    NotificationAdapter adapter;
    List<NotificationInfo> list;


    /**
     * Created when the activity object is built, before setContentView runs.
     */
    MessageService service = RTHttpClient.create(MessageService.class);

    protected LoggerOpeartion lop;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_notification);

        lop = new LoggerOpeartion(this);
        lop.setData_page("NOTIFICATION_LIST");
    }

    @Override
    protected void initView() {
        lop.setData_operation("/commons/notice/list");
        lop.setData_op_start(System.currentTimeMillis()+"");

        notice_lv = (ListView) findViewById(R.id.notice_lv);
        title_title.setText("通知");
        lop.setData_api_call_time(System.currentTimeMillis()+"");
        service.getNotification(new CallbackSupport<List<NotificationInfo>>(NotificationActivity.this) {
            @Override
            public void success(List<NotificationInfo> notificationInfos, Response response) {
                lop.setData_api_receive_time(System.currentTimeMillis()+"");

                list = notificationInfos;
                adapter = new NotificationAdapter(NotificationActivity.this, list);
                notice_lv.setAdapter(adapter);
                // setSelection with the list size moves the view to the end of the list, showing
                // its last entries.
                notice_lv.setSelection(list.size());

                // The upload follows the end time so the report carries every timestamp; a failed
                // request records no receive or end time and uploads nothing.
                lop.setData_op_end(System.currentTimeMillis()+"");
                lop.uploadData();
            }
        });
    }
}
