/*
 * Backs a two-level expandable cart list in which each group is a store from otherStores, shown by
 * its shop name, and each child is one of that store's cars. A car row shows its name, colours,
 * option count, purchase type, the total price in units of 10,000 and an editable count. The plus
 * and minus buttons send a revised count through CarService and take the server's reply as the
 * stored count. The delete button asks for confirmation, then removes the cart entry on the server
 * and from the list. Selection, deselection, count changes and deletions are each posted to the
 * Handler as a Message whose obj is an OrderItem with the car id and count.
 */
package com.taldabex.dealer.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.R;
import com.taldabex.dealer.ShoppingCartActivity;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.enums.ImageSize;
import com.taldabex.dealer.json.Cars;
import com.taldabex.dealer.json.CartOrderInfo;
import com.taldabex.dealer.json.OtherStore;
import com.taldabex.dealer.model.OrderItem;
import com.taldabex.dealer.util.VerifitionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 仓库二级列表
 *
 */
@SuppressWarnings("ALL")
public class ElvCartStoreAdapter extends BaseExpandableListAdapter {
    /**
     * Shared by reference with the caller through getOtherStores. deleteCart and the count
     * callbacks change it in place, so every position below is looked up against its contents at
     * the moment it is used.
     */
    private List<OtherStore> otherStores;
    private LayoutInflater inflater;
    /**
     * Receives one Message per cart change: what is a ShoppingCartActivity code and obj is an
     * OrderItem built from the affected car.
     */
    private Handler handler;
    private Context context;
    /**
     * Ids of the ticked cars, so a recycled row's box shows its own car's state.
     */
    private Set<Integer> checked = new HashSet<>();

    /**
     * The list is stored as given, so the caller and the adapter read and change the same data.
     */
    public ElvCartStoreAdapter(List<OtherStore> otherStores, Context context, Handler handler) {
        this.otherStores = otherStores;
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
    }

    public List<OtherStore> getOtherStores() {
        return otherStores;
    }

    @Override
    public int getGroupCount() {
        return otherStores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each store's car list must be non-null. deleteCart removes a whole store rather than
        // leave it with an empty list.
        return otherStores.get(groupPosition).getCars().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return otherStores.get(groupPosition).getShop_name();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return otherStores.get(groupPosition).getCars().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its tag is the group marker 0; any other tag gets a
        // freshly inflated header, which is marked 0 in turn.
        if (convertView == null || ((Integer) convertView.getTag()).intValue() != 0) {
            convertView = inflater.inflate(R.layout.cart_store_father, null);
            convertView.setTag(0);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_store_name);
        LinearLayout llt_father_line = (LinearLayout) convertView.findViewById(R.id.llt_father_line);
        // Expanded and collapsed headers show the same shop name text.
        if (isExpanded) {
            //展开
            text.setText("" + otherStores.get(groupPosition).getShop_name());
        } else {
            //折叠
            text.setText("" + otherStores.get(groupPosition).getShop_name());
        }
        // The first header hides its divider so no line is drawn above the top store.
        if (groupPosition == 0) {
            llt_father_line.setVisibility(View.GONE);
        } else {
            llt_father_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyHolder holder;
        // The holder keeps the looked-up child views on the row's tag, so a recycled row skips the
        // findViewById calls.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = inflater.inflate(R.layout.item_cart_oneself, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_out_color_text = (TextView) convertView.findViewById(R.id.tv_out_color_text);
            holder.tv_in_color_text = (TextView) convertView.findViewById(R.id.tv_in_color_text);
            holder.tv_peizhi = (TextView) convertView.findViewById(R.id.tv_peizhi);
            holder.tv_cart_style = (TextView) convertView.findViewById(R.id.tv_cart_style);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_oneself_line = (TextView) convertView.findViewById(R.id.tv_oneself_line);
            holder.ll_count_sub = (LinearLayout) convertView.findViewById(R.id.ll_count_sub);
            holder.ll_count_add = (LinearLayout) convertView.findViewById(R.id.ll_count_add);
            holder.cbx_cart_coupon = (CheckBox) convertView.findViewById(R.id.cbx_cart_coupon);
            holder.ibtn_del = (ImageButton) convertView.findViewById(R.id.ibtn_del);
            holder.iv_cart_img = (ImageView) convertView.findViewById(R.id.iv_cart_img);
            holder.tv_specail = (TextView) convertView.findViewById(R.id.tv_specail);
            holder.et_count_value = (EditText) convertView.findViewById(R.id.et_count_value);
            holder.tv_saller_over = (TextView) convertView.findViewById(R.id.tv_saller_over);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        Cars cars = otherStores.get(groupPosition).getCars().get(childPosition);
        holder.tv_name.setText(cars.getName());
        holder.tv_out_color_text.setText("外：" + cars.getExternalColor());
        holder.tv_in_color_text.setText("内：" + cars.getInteriorColor());
        holder.tv_peizhi.setText("加装配置" + cars.getOption_count() + "项");
        // The car's purchase method must be non-null; "OVERSEA" picks one prefix for the type
        // label and any other value picks the other.
        if (cars.getPurchase_method().equals("OVERSEA")) {
            holder.tv_cart_style.setText("期车|" + cars.getSource_region());
        } else {
            holder.tv_cart_style.setText("现车|" + cars.getSource_region());
        }
        if (cars.getPrice() != null) {
            // The price text is parsed as a double and multiplied by the count. For example, price
            // "250000" with count 2 gives 500000 / 10000 = 50, shown as "50.00万".
            holder.tv_price.setText(getPriceText(Double.valueOf(cars.getPrice()) * cars.getCar_count() / 10000) + "万");
        }
        ImageLoader.getInstance().displayImage(cars.getImg_url() + ImageSize.size_200X133.getValue(), holder.iv_cart_img);
        //无库存状态
        if (cars.getStatus().equals(Cars.CarStatus.INACTIVE.name())) {
            holder.tv_saller_over.setVisibility(View.VISIBLE);
        } else {
            holder.tv_saller_over.setVisibility(View.GONE);
        }
        // For a promoted car the stock level decides the sold-out label instead of the status. An
        // INACTIVE promoted car with stock 3 hides it, and one with stock 0 shows it.
        if (cars.getIsOnPromotion() == 1) {
            holder.tv_specail.setVisibility(View.VISIBLE);
            if (cars.getStock() <= 0) {
                holder.tv_saller_over.setVisibility(View.VISIBLE);
            } else {
                holder.tv_saller_over.setVisibility(View.GONE);
            }
        } else {
            holder.tv_specail.setVisibility(View.GONE);
        }

        // The field is always refilled from the model's count. notifyDataSetChanged therefore
        // replaces any count typed or stepped locally that the server has not confirmed.
        holder.et_count_value.setText("" + cars.getCar_count());
        // Fresh listeners are bound on each call so a recycled row acts on its current group and
        // child positions. One listener class serves both buttons and tells them apart by view id.
        holder.ll_count_add.setOnClickListener(new MyOnclickListener(groupPosition, childPosition, holder));
        holder.ll_count_sub.setOnClickListener(new MyOnclickListener(groupPosition, childPosition, holder));
        holder.ibtn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogInfo(groupPosition, childPosition);
            }
        });

        // The old listener goes first so that setting this car's state does not fire it.
        holder.cbx_cart_coupon.setOnCheckedChangeListener(null);
        // The box state is looked up by car id in checked, not by position, so it follows the car
        // when rows are recycled.
        holder.cbx_cart_coupon.setChecked(checked.contains(cars.getCar_Id()));
        // The listener is attached only after the state is set, so restoring a row's state posts
        // no selection message.
        addListener(holder, groupPosition, childPosition);
        return convertView;
    }

    /**
     * 对话框
     *
     * @param groupPosition
     * @param childPosition
     */
    private void showDialogInfo(final int groupPosition, final int childPosition) {
        // Shows a confirmation dialog built from a custom layout. Cancel only closes it, and
        // confirm starts the deletion.
        View layout = inflater.inflate(R.layout.dialog_store_info, null);
        TextView tv_connect = (TextView) layout.findViewById(R.id.tv_connect);
        TextView cancelGo = (TextView) layout.findViewById(R.id.cancel_go);
        TextView sureNoGo = (TextView) layout.findViewById(R.id.sure_go);

        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // The custom layout is placed on the dialog's window after show(), replacing the builder's
        // default content.
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setGravity(Gravity.CENTER);
        tv_connect.setText("确定取消收藏?");

        cancelGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureNoGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a toast is shown and no request is made. The dialog closes in
                // both cases.
                if (VerifitionUtil.isNetworkAvailable(context)) {
                    deleteCart(groupPosition, childPosition);
                } else {
                    ToastUtil.showCenter(context, "网络不给力，请检查网络~", Toast.LENGTH_SHORT);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param groupPosition
     * @param childPosition
     */
    private void deleteCart(final int groupPosition, final int childPosition) {
        // The store and car themselves are kept, since another deletion may shift the positions
        // before this reply arrives.
        final OtherStore store = otherStores.get(groupPosition);
        final Cars car = store.getCars().get(childPosition);
        CarService service = RTHttpClient.create(CarService.class);
        // The server deletes by the cart entry id, which differs from the car id sent in the
        // Message.
        service.cartDeleteCar("" + car.getCart_Id(), new CallbackSupport<String>(context) {
            @Override
            public void success(String orderItemList, Response response) {
                // The Message carries the captured car's id and its count as it stood before
                // deletion.
                OrderItem orderItem = new OrderItem();
                orderItem.setCar_id("" + car.getCar_Id());
                orderItem.setCar_count("" + car.getCar_count());
                Message msg = new Message();
                msg.what = ShoppingCartActivity.CART_DEL;
                msg.obj = orderItem;
                handler.sendMessage(msg);
                // A store whose only car is this one is removed as a whole, so no empty header
                // remains. A store with 3 cars keeps its header and drops this car, leaving 2.
                if (store.getCars().size() == 1 && store.getCars().contains(car)) {
                    otherStores.remove(store);
                } else {
                    store.getCars().remove(car);
                }
                notifyDataSetChanged();
            }

            @Override

            public void failure(RetrofitError error) {
                // On failure the list is left unchanged and only the base callback's error
                // handling runs.
                super.failure(error);
            }
        });
    }

    /**
     * Each check change posts CART_SELECTED or CART_CANCEL_SELECTE and updates checked. The car is
     * looked up by position when the box changes, not when the listener is attached.
     */
    private void addListener(MyHolder holder, final int groupPosition, final int childPosition) {
        holder.cbx_cart_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OrderItem orderItem = new OrderItem();
                orderItem.setCar_id("" + otherStores.get(groupPosition).getCars().get(childPosition).getCar_Id());
                orderItem.setCar_count("" + otherStores.get(groupPosition).getCars().get(childPosition).getCar_count());
                if (isChecked) {
                    checked.add(otherStores.get(groupPosition).getCars().get(childPosition).getCar_Id());
                    Message msg = new Message();
                    msg.what = ShoppingCartActivity.CART_SELECTED;
                    msg.obj = orderItem;
                    handler.sendMessage(msg);
                } else {
                    checked.remove(otherStores.get(groupPosition).getCars().get(childPosition).getCar_Id());
                    Message msg = new Message();
                    msg.what = ShoppingCartActivity.CART_CANCEL_SELECTE;
                    msg.obj = orderItem;
                    handler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * 对价格进行格式化
     */
    private String getPriceText(double price) {
        // The pattern has no required integer digit, so 12345.678 becomes "12,345.68" while 0.5
        // becomes ".50".
        DecimalFormat df = new DecimalFormat("##,###.00");
        return df.format(price);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the child row's views after one lookup. One instance is kept per inflated row.
     */
    class MyHolder {
        TextView tv_name, tv_out_color_text, tv_in_color_text, tv_peizhi, tv_cart_style, tv_price, tv_oneself_line, tv_specail, tv_saller_over;
        LinearLayout ll_count_sub, ll_count_add;
        ImageButton ibtn_del;
        CheckBox cbx_cart_coupon;
        ImageView iv_cart_img;
        EditText et_count_value;
    }

    /**
     * Handles both count buttons of one row. The holder it keeps is the row it was bound to, and
     * the update is written there when the server replies.
     */
    class MyOnclickListener implements View.OnClickListener {
        private int groupPosition;
        private MyHolder holder;
        private int childPosition;
        private int num;

        public MyOnclickListener(int groupPosition, int childPosition, MyHolder holder) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.holder = holder;
            // This value is overwritten on every click. The count comes from the field text, or
            // from the car's confirmed count when the text holds no integer.
            this.num = Integer.parseInt(holder.et_count_value.getText().toString());
        }

        @Override
        public void onClick(View v) {
            CartOrderInfo cartOrderInfo = new CartOrderInfo();
            try {
                // The count is read again on each click, so a value typed into the field is the
                // starting point for the step.
                num = Integer.parseInt(holder.et_count_value.getText().toString());
            } catch (NumberFormatException e) {
                num = otherStores.get(groupPosition).getCars().get(childPosition).getCar_count();
            }
            switch (v.getId()) {
                case R.id.ll_count_sub://-
                    if (VerifitionUtil.isNetworkAvailable(context)) {
                        // 网络已连接
                        if (num == 1) {
                            // 1 is the lowest count the minus button sends. At 1 only a toast
                            // appears and no request goes out.
                            ToastUtil.showCenter(context, "不能再少了~", Toast.LENGTH_SHORT);
                        } else {
                            // The field and price are updated before the request. For example,
                            // count 3 with price "200000" shows 2 and "40.00万" at once.
                            --num;
                            holder.et_count_value.setText("" + num);
                            if (otherStores.get(groupPosition).getCars().get(childPosition).getPrice() != null)
                                holder.tv_price.setText(getPriceText(Double.valueOf(otherStores.get(groupPosition).getCars().get(childPosition).getPrice()) * num / 10000) + "万");
                            cartOrderInfo.setCartId(otherStores.get(groupPosition).getCars().get(childPosition).getCart_Id());
                            cartOrderInfo.setCarCount(num);
                            subCar(cartOrderInfo, num);
                        }
                    } else {
                        ToastUtil.showCenter(context, "网络不给力，请检查网络~", Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.ll_count_add://+
                    if (VerifitionUtil.isNetworkAvailable(context)) {
                        // 网络已连接
                        ++num;
                        // No upper limit is checked here. The server's reply decides the count
                        // that is kept.
                        holder.et_count_value.setText("" + num);
                        if (otherStores.get(groupPosition).getCars().get(childPosition).getPrice() != null)
                            holder.tv_price.setText(getPriceText(Double.valueOf(otherStores.get(groupPosition).getCars().get(childPosition).getPrice()) * num / 10000) + "万");
                        cartOrderInfo.setCartId(otherStores.get(groupPosition).getCars().get(childPosition).getCart_Id());
                        cartOrderInfo.setCarCount(num);
                        addCar(cartOrderInfo, num);
                    } else {
                        ToastUtil.showCenter(context, "网络不给力，请检查网络~", Toast.LENGTH_SHORT);
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Sends the raised count. On success the server's count goes into the model, a CART_REVISE
         * message is posted and the list is redrawn.
         */
        private void addCar(CartOrderInfo cartOrderInfo, final int num) {
            final CarService service = RTHttpClient.create(CarService.class);
            service.cartReviseCar(cartOrderInfo, new CallbackSupport<CartOrderInfo>(context) {
                @Override
                public void success(CartOrderInfo cartOrderInfo, Response response) {
                    // The row is corrected only when the server returns a different count from the
                    // one asked for, such as 4 requested and 3 returned.
                    if(cartOrderInfo.getCarCount() != num){
                        //返回数量与请求不同  更新UI
                        holder.et_count_value.setText("" + cartOrderInfo.getCarCount());
                        if (otherStores.get(groupPosition).getCars().get(childPosition).getPrice() != null)
                            holder.tv_price.setText(getPriceText(Double.valueOf(otherStores.get(groupPosition).getCars().get(childPosition).getPrice()) * cartOrderInfo.getCarCount() / 10000) + "万");
                    }
                    // The model changes only after the server replies. Until then, a redraw shows
                    // the last confirmed count.
                    otherStores.get(groupPosition).getCars().get(childPosition).setCar_count(cartOrderInfo.getCarCount());

                    OrderItem orderItem = new OrderItem();
                    orderItem.setCar_id("" + otherStores.get(groupPosition).getCars().get(childPosition).getCar_Id());
                    orderItem.setCar_count("" + otherStores.get(groupPosition).getCars().get(childPosition).getCar_count());
                    Message msg = new Message();
                    msg.what = ShoppingCartActivity.CART_REVISE;
                    msg.obj = orderItem;
                    handler.sendMessage(msg);

                    notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // The redraw rebuilds the row from the model, which still holds the old count,
                    // so the count and price shown before the click come back.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Works like addCar but writes the server count into the model first. It redraws on
         * success only when that count differs from the one requested.
         */
        private void subCar(CartOrderInfo cartOrderInfo, final int num) {
            final CarService service = RTHttpClient.create(CarService.class);
            service.cartReviseCar(cartOrderInfo, new CallbackSupport<CartOrderInfo>(context) {
                @Override
                public void success(CartOrderInfo cartOrderInfo, Response response) {
                    otherStores.get(groupPosition).getCars().get(childPosition).setCar_count(cartOrderInfo.getCarCount());
                    //返回数量与请求不同  更新UI
                    if(cartOrderInfo.getCarCount() != num){
                        holder.et_count_value.setText("" + cartOrderInfo.getCarCount());
                        if (otherStores.get(groupPosition).getCars().get(childPosition).getPrice() != null)
                            holder.tv_price.setText(getPriceText(Double.valueOf(otherStores.get(groupPosition).getCars().get(childPosition).getPrice()) * cartOrderInfo.getCarCount() / 10000) + "万");
                        // With equal counts no redraw is needed, because the field and price
                        // already show the requested value.
                        notifyDataSetChanged();
                    }
                    OrderItem orderItem = new OrderItem();
                    orderItem.setCar_id("" + otherStores.get(groupPosition).getCars().get(childPosition).getCar_Id());
                    orderItem.setCar_count("" + otherStores.get(groupPosition).getCars().get(childPosition).getCar_count());
                    Message msg = new Message();
                    msg.what = ShoppingCartActivity.CART_REVISE;
                    msg.obj = orderItem;
                    handler.sendMessage(msg);
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    notifyDataSetChanged();
                }
            });
        }
    }

}
