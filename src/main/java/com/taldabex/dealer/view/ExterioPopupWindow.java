/*
 * Shows a color-choice list as a full-width animated popup, with a back button and a title that
 * changes for one product kind. The caller passes the color entries plus a code that the adapter
 * uses. The caller also handles both the back button and row clicks, so this class only wires the
 * views and window settings.
 */
package com.taldabex.dealer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.ExterioColorInfo;
import com.taldabex.westore.adapter.ExterioColorAdapter;

import java.util.List;

public class ExterioPopupWindow extends PopupWindow
{

    private View mMenuView;
    
    ListView lv;
    ImageButton backBtn;
    TextView textTop;
    ExterioColorAdapter adapter;
    public ExterioPopupWindow(Activity context,List<ExterioColorInfo> list,View.OnClickListener onClickListener,AdapterView.OnItemClickListener onItemClickListener,String code,String productid)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.activity_exterio_order_color, null);

        lv=(ListView)mMenuView.findViewById(R.id.exterio_order_listview);
        textTop=(TextView)mMenuView.findViewById(R.id.exterio_title_title);
        backBtn=(ImageButton)mMenuView.findViewById(R.id.exterio_title_back);
        //更改标题头
        switch (productid) {
		case "interior":
			textTop.setText("\u9009\u62e9\u5185\u9970\u989c\u8272");
			break;

		default:
			break;
		}
        
        adapter=new ExterioColorAdapter(list,context,code);
        lv.setAdapter(adapter);
        lv.setFocusableInTouchMode(true);
        lv.setOnItemClickListener(onItemClickListener);

        backBtn.setOnClickListener(onClickListener);
        
        
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.popwin_anim_style);
		// Not focusable, so the popup does not take key focus from the activity; outside touches
		// are still delivered to it and can dismiss it.
		this.setFocusable(false);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }
}
