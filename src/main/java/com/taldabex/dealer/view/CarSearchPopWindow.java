/*
 * Builds a full-screen popup that shows a heading above a list of search items and dims everything
 * behind it. The caller supplies the items, the heading, an image loader and the row-click
 * listener. The constructor inflates the layout, binds the list through an adapter, and sets the
 * window size and background, so the popup is ready for the caller to show. Taps that reach the
 * root view close it.
 */
package com.taldabex.dealer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.CarSearchPopWindowAdapter;
import com.taldabex.dealer.json.CarSearchItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarSearchPopWindow extends PopupWindow  {  
	  
    private View myView;
    TextView car_brand_name;
    RelativeLayout blank_block;
    private ImageLoader mImageLoader;
    ListView lv;
    CarSearchPopWindowAdapter carSearchPopWindowAdapter;
  
    
    @SuppressWarnings("deprecation")
	public CarSearchPopWindow(final Context context,List<CarSearchItem> searchItems,String string,ImageLoader imageLoader,AdapterView.OnItemClickListener onItemClickListener) {   
    	super(context);
    	
    	// Kept so the adapter below can load each item's image through the caller's loader.
    	this.mImageLoader=imageLoader;
    	
        // 设置弹出窗体的View  
    	myView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_window_car_search, null);  
    	
    	car_brand_name=(TextView)myView.findViewById(R.id.car_brand_name);
    	car_brand_name.setText(string);
    	
    	lv = (ListView)myView.findViewById(R.id.seriesList);
    	
    	carSearchPopWindowAdapter=new CarSearchPopWindowAdapter(context, searchItems, mImageLoader);
    	
    	// The list is handed to the adapter and refreshed before the adapter is attached, so the
    	// ListView first draws with these items.
    	carSearchPopWindowAdapter.setList(searchItems);
    	carSearchPopWindowAdapter.notifyDataSetChanged();
		lv.setAdapter(carSearchPopWindowAdapter);

		// What a row selection does is left entirely to the caller's listener; nothing here
		// dismisses the popup on a row click.
		lv.setOnItemClickListener(onItemClickListener);

        // 点击窗体时关闭  
    	myView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
    	
        
      
        // 设置弹出窗体的View  
        this.setContentView(myView);  
        // 设置弹出窗体的宽  
        this.setWidth(RelativeLayout.LayoutParams. MATCH_PARENT);  
        // 设置弹出窗体的高  
        this.setHeight(RelativeLayout.LayoutParams. MATCH_PARENT);  
        // 实例化一个ColorDrawable颜色为半透明  
        ColorDrawable dw = new ColorDrawable(0x44000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
  
    }  
  
  
  
}
