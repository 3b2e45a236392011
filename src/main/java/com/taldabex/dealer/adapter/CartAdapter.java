/*
 * Lists the shopping-cart cars as rows and keeps the server and the hosting screen in step with
 * edits made on them. getView binds each car and wires its controls: the checkbox reports
 * selection, the minus and plus controls change the count on screen and then confirm it with a
 * revise call, and the delete button opens a confirm dialog that leads to a delete call. Each of
 * these events reaches the Handler passed in as a Message whose obj is an OrderItem of car id and
 * count. carsList is shared and changed in place by the count and delete callbacks, which then
 * call notifyDataSetChanged.
 */
package com.taldabex.dealer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.taldabex.dealer.json.Cars;
import com.taldabex.dealer.json.CartOrderInfo;
import com.taldabex.dealer.model.OrderItem;
import com.taldabex.dealer.util.VerifitionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CartAdapter extends BaseAdapter implements Serializable{
	private static final long serialVersionUID = 8308818249034231973L;
	public  static final int PRICE_CHANGED = 11; //价格变化代号
	private Activity activity;
    /**
     * Held by reference, not copied: the count and delete callbacks change these Cars and remove
     * them, so the caller's list and getCarsList() see the same edits.
     */
    private List<Cars> carsList;
    /**
     * Keyed by the checkbox tag (the row's car id), valued by row position. An existing key keeps
     * the first position stored for it.
     */
    private Map<Integer,Integer> selected;
    /**
     * Receives the selection, count and delete events, sent from UI listeners and from network
     * callbacks alike.
     */
    private Handler handler;

    public CartAdapter(Activity activity, List<Cars> carsList, Handler handler) {
        this.activity = activity;
        this.carsList = carsList;
        this.handler = handler;
        this.selected = new HashMap<>();
    }

    
    
    /**
     * Returns the live list, with counts the server confirmed and without cars already deleted.
     */
    public List<Cars> getCarsList() {
		return carsList;
	}



	@Override
    public int getCount() {
        return carsList.size();
    }

    @Override
    public Object getItem(int position) {
        return carsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Rows are recycled: a given convertView already holds its ViewHolder as its tag, so only
        // the first bind of a row does the findViewById lookups.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_cart_oneself, null);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//名字
            mHolder.tv_out_color_text = (TextView) convertView.findViewById(R.id.tv_out_color_text);//外颜色
            mHolder.tv_in_color_text = (TextView) convertView.findViewById(R.id.tv_in_color_text);//内颜色
            mHolder.tv_peizhi = (TextView) convertView.findViewById(R.id.tv_peizhi);//配置
            mHolder.tv_cart_style = (TextView) convertView.findViewById(R.id.tv_cart_style);//现车／期车
            mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//价格
            mHolder.tv_oneself_line = (TextView) convertView.findViewById(R.id.tv_oneself_line);//上面一条线
            mHolder.ll_count_sub = (LinearLayout) convertView.findViewById(R.id.ll_count_sub);
            mHolder.ll_count_add = (LinearLayout) convertView.findViewById(R.id.ll_count_add);
            mHolder.cbx_cart_coupon = (CheckBox) convertView.findViewById(R.id.cbx_cart_coupon);
            mHolder.ibtn_del = (ImageButton)convertView.findViewById(R.id.ibtn_del);
            mHolder.iv_cart_img = (ImageView)convertView.findViewById(R.id.iv_cart_img);
            mHolder.tv_specail = (TextView)convertView.findViewById(R.id.tv_specail);
            mHolder.et_count_value = (EditText)convertView.findViewById(R.id.et_count_value);
            mHolder.tv_saller_over = (TextView)convertView.findViewById(R.id.tv_saller_over);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Cars carsMsg = carsList.get(position);
        // The first row has no separator line above it.
        if (position == 0) {
            mHolder.tv_oneself_line.setVisibility(View.GONE);
        }
        
        mHolder.tv_name.setText(carsMsg.getName());
        mHolder.tv_out_color_text.setText("外："+carsMsg.getExternalColor());
        mHolder.tv_in_color_text.setText("内："+carsMsg.getInteriorColor());
        mHolder.tv_peizhi.setText("加装配置"+carsMsg.getOption_count()+"项");
        // An OVERSEA purchase method gets the period-car label, any other value the in-stock
        // label, each followed by the source region.
        if(carsMsg.getPurchase_method().equals("OVERSEA")){
        	 mHolder.tv_cart_style.setText("期车|"+carsMsg.getSource_region());
        }else{
        	 mHolder.tv_cart_style.setText("现车|"+carsMsg.getSource_region());
        }
        // Line total in units of ten thousand: price 350000 with 2 cars gives 700000 / 10000 =
        // 70.0, shown as 70.00万.
        mHolder.tv_price.setText(getPriceText((Double.valueOf(carsMsg.getPrice())*carsMsg.getCar_count())/10000)+"万");
        // Set before the click listeners are built, since MyOnclickListener reads its starting
        // count from this field.
        mHolder.et_count_value.setText(carsMsg.getCar_count()+"");
        ImageLoader.getInstance().displayImage(carsMsg.getImg_url(),
        		mHolder.iv_cart_img); // 图片
        // An INACTIVE status shows the sold-out mark; for promoted cars the stock check below then
        // decides the mark instead, so a promoted car with stock above zero hides it.
        if(carsMsg.getStatus().equals(Cars.CarStatus.INACTIVE.name())){
        	 mHolder.tv_saller_over.setVisibility(View.VISIBLE);
        }else{
        	 mHolder.tv_saller_over.setVisibility(View.GONE);
        }
        if(carsMsg.getIsOnPromotion()==1){
        	mHolder.tv_specail.setVisibility(View.VISIBLE);
        	if(carsMsg.getStock()<=0){
        		 mHolder.tv_saller_over.setVisibility(View.VISIBLE);
        	}else{
        		mHolder.tv_saller_over.setVisibility(View.GONE);
        	}
        }else{
        	mHolder.tv_specail.setVisibility(View.GONE);
        }
        
        // Each bind makes new listeners holding this position and holder, replacing those from the
        // row view's earlier use.
        mHolder.ll_count_add.setOnClickListener(new MyOnclickListener(position,mHolder));
        mHolder.ll_count_sub.setOnClickListener(new MyOnclickListener(position,mHolder));
        // Deletion needs confirmation; the dialog decides whether deleteCart runs.
        mHolder.ibtn_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogInfo(position);
			}
		});
        // The box shows this car's selection; the old listener goes first so it does not fire.
        mHolder.cbx_cart_coupon.setOnCheckedChangeListener(null);
        // The car id becomes the tag, so the listener keys selected by car rather than by row.
        mHolder.cbx_cart_coupon.setTag(carsMsg.getCar_Id());
        mHolder.cbx_cart_coupon.setChecked(selected.containsKey(carsMsg.getCar_Id()));
        // Attached only after setChecked, so restoring the state above sends no message to the
        // handler.
        addListener(mHolder,position);
        return convertView;
    }


    /**
     * Builds a confirm dialog from a custom layout; confirming deletes the row at position when
     * the network is available and otherwise shows a toast, and both buttons close the dialog.
     */
    private void showDialogInfo(final int position) {
		View v = activity.getLayoutInflater().inflate(R.layout.dialog_store_info, null);
        TextView tv_info = (TextView)v.findViewById(R.id.tv_connect);
        tv_info.setText("确定取消收藏?");
        TextView cancelGo = (TextView) v.findViewById(R.id.cancel_go);
        TextView sureNoGo = (TextView) v.findViewById(R.id.sure_go);
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        // show() comes before setContentView because an AlertDialog installs its own content when
        // first shown; setting the custom view afterwards replaces that content.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(v);
        cancelGo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dialog.dismiss();
			}
		});
        sureNoGo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if(VerifitionUtil.isNetworkAvailable(activity)){
					 deleteCart(position);
				 }else{
					 ToastUtil.showCenter(activity, "网络不给力，请检查网络~", Toast.LENGTH_SHORT);
				 }
				 dialog.dismiss();
			}
		});
        
        
	}


	/**
	 * 网络请求删除购物车数据
	 * @param position
	 */
	private void deleteCart(final int position) {
		// The car itself is kept, since another deletion may shift the rows before the reply.
		final Cars car = carsList.get(position);
		CarService carService = RTHttpClient.create(CarService.class);
		// The request is keyed by the cart entry id, sent as a string, not by the car id.
		carService.cartDeleteCar(carsList.get(position).getCart_Id()+"", new CallbackSupport<String>(activity) {
			
			@Override
			public void success(String t, Response response) {
        		// The handler hears first, with the removed car's id and count; only then does the
        		// car leave the list and the rows rebuild.
        		OrderItem orderItem = new OrderItem();
                orderItem.setCar_id(car.getCar_Id()+"");
                orderItem.setCar_count(car.getCar_count()+"");
                Message msg = new Message();
                msg.what = ShoppingCartActivity.CART_DEL;
                msg.obj = orderItem;
                handler.sendMessage(msg);
        		carsList.remove(car);
        		notifyDataSetChanged();
			}
			
			@Override
			public void failure(RetrofitError error) {
				// Only the base callback's handling runs; the row and carsList stay as they were.
				super.failure(error);
			}
		});
		
	}


	/**
     * 监听
     */
    private void addListener(ViewHolder mHolder, final int postion) {
        mHolder.cbx_cart_coupon
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Both branches read the car at postion when the box changes, not at bind
                        // time, so the count sent is the latest one stored in carsList.
                        if (isChecked) {
                        	OrderItem orderItem = new OrderItem();
                            orderItem.setCar_id(carsList.get(postion).getCar_Id()+"");
                            orderItem.setCar_count(carsList.get(postion).getCar_count()+"");
                        	Message msg = new Message();
                        	msg.what = ShoppingCartActivity.CART_SELECTED;
                        	msg.obj = orderItem;
                        	handler.sendMessage(msg);
                            if (!selected.containsKey(buttonView.getTag())) {
                                selected.put((Integer) buttonView.getTag(), postion);
                            }
                        }else{
                        	OrderItem orderItem = new OrderItem();
                            orderItem.setCar_id(carsList.get(postion).getCar_Id()+"");
                            orderItem.setCar_count(carsList.get(postion).getCar_count()+"");
                        	Message msg = new Message();
                        	msg.what = ShoppingCartActivity.CART_CANCEL_SELECTE;
                        	msg.obj = orderItem;
                        	handler.sendMessage(msg);
                        	// Removing a key that was never recorded leaves selected unchanged.
                        	selected.remove((Integer) buttonView.getTag());
                        }
                    }
                });
    }

    
    /**
     * One per inflated row, stored as the row view's tag and reused on each rebind.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_out_color_text;
        TextView tv_in_color_text;
        TextView tv_cart_style;
        TextView tv_peizhi;
        TextView tv_price;
        TextView tv_oneself_line;
        TextView tv_specail;
        TextView tv_saller_over;
        EditText et_count_value;
        ImageView iv_cart_img;
        ImageView iv_count_sub;
        ImageView iv_count_add;
        LinearLayout ll_count_sub;
        LinearLayout ll_count_add;
        ImageButton ibtn_del;
        CheckBox cbx_cart_coupon;
    }

    
    /**
     * Always two decimals, with comma grouping in the integer part and the default half-even
     * rounding: 12345.6 becomes 12,345.60, and 0.5 becomes .50 because the pattern requires no
     * integer digit.
     */
    private String getPriceText(double price) {
        DecimalFormat df = new DecimalFormat( "##,###.00");
        return df.format(price);
    }
    
    /**
     * Handles the minus and plus controls of one row, told apart by view id; it changes the shown
     * count and price at once, then sends the new count to the server and reconciles with the
     * reply.
     */
    class MyOnclickListener implements View.OnClickListener {
		
        private int postion;
        private int num;
        private ViewHolder holder;
        public MyOnclickListener(int postion,ViewHolder holder) {
        	this.postion = postion;
        	this.holder = holder;
        	// Starting value only; onClick parses the field again before using it.
        	num = Integer.parseInt(holder.et_count_value.getText().toString());
        }
        
        @Override
        public void onClick(View v) {
        	CartOrderInfo cartOrderInfo = new CartOrderInfo();
        	// Re-read on every click, replacing the value taken in the constructor, so typed edits
        	// count. Empty or non-integer text falls back to the car's confirmed count.
        	try {
        		num = Integer.parseInt(holder.et_count_value.getText().toString());
        	} catch (NumberFormatException e) {
        		num = carsList.get(postion).getCar_count();
        	}
            switch(v.getId()) {
                case R.id.ll_count_sub: //减
                	 // Without a network nothing changes, neither on screen nor on the server.
                	 if(!VerifitionUtil.isNetworkAvailable(activity)){
 	                	 ToastUtil.showCenter(activity, "网络不给力，请检查网络~", Toast.LENGTH_SHORT);
 	                	 break;
 	                }
                	// A count of 1 is the floor for the minus control; the toast takes the place
                	// of the request.
                	if(num==1){
                		ToastUtil.showCenter(activity, "不能再少了~", Toast.LENGTH_LONG);
                		break;
                	}
                	// From 3 the field shows 2 and the price is redrawn for 2 before the server
                	// answers; carsList keeps 3 until a reply arrives.
                	num-=1;
                	holder.et_count_value.setText(num+"");
                	holder.tv_price.setText(getPriceText((Double.valueOf(carsList.get(postion).getPrice())*num)/10000)+"万");
                	cartOrderInfo.setCartId(carsList.get(postion).getCart_Id());
                	cartOrderInfo.setCarCount(num);
                	// The new count is passed as well so the reply can be compared against what
                	// was asked for.
                	subCar(cartOrderInfo,num);
                    break;
                case R.id.ll_count_add: //加
                	if(!VerifitionUtil.isNetworkAvailable(activity)){
    	                	 ToastUtil.showCenter(activity, "网络不给力，请检查网络~", Toast.LENGTH_SHORT);
    	                	 break;
   	                }
                	// No upper bound is checked here; the server's reply decides the stored count.
                	num+=1;
                	holder.et_count_value.setText(num+"");
                	holder.tv_price.setText(getPriceText(Double.valueOf(carsList.get(postion).getPrice())*num/10000)+"万");
                	cartOrderInfo.setCartId(carsList.get(postion).getCart_Id());
                	cartOrderInfo.setCarCount(num);
                	addCar(cartOrderInfo,num);
                    break;
            }
        }
        /*
         * 减购物车
         */
		private void subCar(CartOrderInfo cartOrderInfo,final int num) {
			// The server's count is written to carsList first; when it differs from the requested
			// num, the field, price and list are redrawn to match it. The handler then gets
			// CART_REVISE carrying the count now in carsList, so the server's figure is the one
			// reported.
			CarService carService = RTHttpClient.create(CarService.class);
			carService.cartReviseCar(cartOrderInfo, new CallbackSupport<CartOrderInfo>(activity) {
				
				@Override
				public void success(CartOrderInfo t, Response response) {
                	carsList.get(postion).setCar_count(t.getCarCount());
                	if(t.getCarCount()!=num){
                		holder.et_count_value.setText(t.getCarCount()+"");
                    	holder.tv_price.setText(getPriceText((Double.valueOf(carsList.get(postion).getPrice())*t.getCarCount())/10000)+"万");
                    	notifyDataSetChanged();
                	}
                	OrderItem orderItem = new OrderItem();
                	orderItem.setCar_id(carsList.get(postion).getCar_Id()+"");
                	orderItem.setCar_count(carsList.get(postion).getCar_count()+"");
                	Message msg = new Message();
                	msg.what = ShoppingCartActivity.CART_REVISE;
                	msg.obj = orderItem;
                	handler.sendMessage(msg);
				}
				
				@Override
				public void failure(RetrofitError error) {
					super.failure(error);
					// Rebuilding the rows redraws the field and price from carsList, whose count
					// this request never changed, so the on-screen edit is undone.
					notifyDataSetChanged();
				}
			});
		}
		
		/*
		 * 加数量同步服务器
		 */
		private void addCar(CartOrderInfo cartOrderInfo,final int num) {
			// Same reply handling as subCar, for the plus control: the server's count wins, and
			// the handler gets CART_REVISE with it.
			CarService carService = RTHttpClient.create(CarService.class);
			carService.cartReviseCar(cartOrderInfo, new CallbackSupport<CartOrderInfo>(activity) {
				
				@Override
				public void success(CartOrderInfo t, Response response) {
                	carsList.get(postion).setCar_count(t.getCarCount());
                	if(t.getCarCount()!=num){
                		holder.et_count_value.setText(t.getCarCount()+"");
                    	holder.tv_price.setText(getPriceText((Double.valueOf(carsList.get(postion).getPrice())*t.getCarCount())/10000)+"万");
                    	notifyDataSetChanged();
                	}
                	OrderItem orderItem = new OrderItem();
                	orderItem.setCar_id(carsList.get(postion).getCar_Id()+"");
                	orderItem.setCar_count(carsList.get(postion).getCar_count()+"");
                	Message msg = new Message();
                	msg.what = ShoppingCartActivity.CART_REVISE;
                	msg.obj = orderItem;
                	handler.sendMessage(msg);
				}
				
				@Override
				public void failure(RetrofitError error) {
					super.failure(error);
					// Rebinding restores the count held in carsList, dropping the increment shown
					// before the request.
					notifyDataSetChanged();
				}
			});
		}
	}
}
