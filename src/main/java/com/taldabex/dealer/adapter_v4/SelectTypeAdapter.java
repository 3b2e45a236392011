/*
 * An expandable list of groups, each with a name, a remote image and a list of models, where each
 * group shows at most two models until the user expands it. The group view loads its image through
 * ImageLoader and shows a placeholder label and line when the group has no models. The child view
 * fills a model row whose region and price labels depend on purchaseMethod, and puts an
 * expand/collapse toggle on the last child of a group with more than two models. Tapping the
 * toggle flips that group's flag in hashMap and calls notifyDataSetChanged, so getChildrenCount
 * returns the new count and every row is rebuilt.
 */
package com.taldabex.dealer.adapter_v4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.json.ModelInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectTypeAdapter extends BaseExpandableListAdapter {

	List<ModelInfo> parentList;
	Activity context;
	/**
	 * Expanded flag per group position; the constructor puts one false entry for each group, so
	 * every group starts collapsed.
	 */
	HashMap<Integer, Boolean> hashMap;
	/**
	 * Compared against "OVERSEA" in getChildView; any other value selects the second label pair.
	 */
	String purchaseMethod;

	public SelectTypeAdapter(List<ModelInfo> list, Activity context,
			String purchaseMethod) {
		parentList = list;
		this.context = context;
		this.purchaseMethod = purchaseMethod;
		hashMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			hashMap.put(i, false);
		}
		
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// The value is unboxed on the next line, so the group position must have an entry in
		// hashMap.
		Boolean booleanValue = hashMap.get(groupPosition);
		if (booleanValue) {
			return parentList.get(groupPosition).getModel_list().size();
		} else if (parentList.get(groupPosition).getModel_list().size() < 3)
			return parentList.get(groupPosition).getModel_list().size();
		// Collapsed groups with three or more models show only the first two. For example, five
		// models give 2 rows while collapsed and 5 once expanded, and two models give 2 rows
		// either way.
		return 2;

	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return parentList.get(groupPosition).getModel_list().get(childPosition);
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_parent_item, null);
		}
		TextView titletext = ViewHolder.get(convertView,R.id.select_parent_name);
		final ImageView titleImage = ViewHolder.get(convertView,R.id.select_car_imageview);
		TextView textNoCar = ViewHolder.get(convertView, R.id.select_car_no_car);//暂无车型
		TextView textLine = ViewHolder.get(convertView,R.id.tv_text9_line);// 背景线  
		
		// The tag holds the group index, which draw reads to find the image URL for this view.
		titleImage.setTag(groupPosition);
		titletext.setTag(groupPosition);
		titletext.setText(parentList.get(groupPosition).getName());
		
		ImageLoader.getInstance().displayImage(parentList.get(groupPosition).getImg_url(), titleImage);
		
		// An empty model list shows the placeholder label and its background line; any other size
		// hides both.
		if(parentList.get(groupPosition).getModel_list().size()==0){
			textNoCar.setVisibility(View.VISIBLE);
			textLine.setVisibility(View.VISIBLE);
		}else{
			textNoCar.setVisibility(View.GONE);
			textLine.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	/**
	 * Decodes the group image on a new thread and retries when decoding gives null. sec doubles
	 * before each sleep, so failures sleep 2, 4, 8, 16 and then 32 seconds, and retries stop once
	 * sec reaches 32. That makes five attempts at most.
	 */
	private void draw(final ImageView imageView) {
		new Thread(){
			
			private int sec = 1;
			
			@Override
			public void run() {
				loadImg();
			}
			
			private void loadImg() {
				try {
					String url = parentList.get((Integer)imageView.getTag()).getImg_url();
					Drawable d = Drawable.createFromStream(new URL(url).openStream(), "src");
				    if(d != null){
				    	notify(d);
				    }else{
				    	sec *= 2;
						TimeUnit.SECONDS.sleep(sec);
						if(sec < 30)
							loadImg();
				    }
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			private void notify(Drawable d) {
				// Recolouring runs on the worker thread; only setImageBitmap is posted to the UI
				// thread.
				final Bitmap bitmap = redrawa(d);
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}
	
	/**
	 * Turns near-white pixels almost fully transparent. A channel counts as near white when 255
	 * minus its value is below 30. For example, 0xFFF0F0F0 has 255-240=15 on each channel, so it
	 * becomes 0x01F0F0F0: the RGB is kept and alpha is set to 1.
	 */
	private Bitmap redrawa(Drawable d)throws IllegalStateException{
		Bitmap bitmap = ((BitmapDrawable)d).getBitmap();  
		int width = bitmap.getWidth();  
		int height = bitmap.getHeight();  
		int r,g,b,color ;
		for(int i=0; i<height; ++i){  
		for(int j=0; j<width; ++j){  
		color = bitmap.getPixel(j, i);
		r = Color.red(color);  
		g = Color.green(color);  
		b = Color.blue(color);
		//接近白色的像素改为几乎透明
		if(255-r<30 && 255-g<30 && 255-b<30){
			color = color & 0x00ffffff | 0x01000000 ;
		}
		// The first pixel converts the bitmap to a mutable copy, and later pixels find it already
		// mutable.
		if(!bitmap.isMutable()){
			bitmap = convertToMutable(bitmap);	//避免 java.lang.IllegalStateException: Cannot change the pixels of an immutable bitmap 
		}
		// When the bitmap is still immutable after conversion, the pixel keeps its old colour.
		if(bitmap.isMutable()){
			bitmap.setPixel(j, i, color);
		}
		}  
		}  
		return bitmap;
	}
	
	/**
	 * Copies the pixels through a memory-mapped temp file on external storage, then frees the
	 * original before allocating the mutable bitmap. If an IOException occurs, the bitmap that
	 * imgIn refers to at that point is returned.
	 */
	private Bitmap convertToMutable(Bitmap imgIn) {
		try {
			//这里建立的是一个保存在sd卡中的文件，以方便进行对图片的处理。  
			File file = new File(Environment.getExternalStorageDirectory()+File.separator+"temp.tmp");
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
			int width = imgIn.getWidth();
			int height = imgIn.getHeight();
			Bitmap.Config type = imgIn.getConfig();
			
			FileChannel channel = randomAccessFile.getChannel();
			// The mapping covers rowBytes × height bytes. For example, a 100×50 ARGB_8888 bitmap
			// has 400 row bytes, so the mapping is 20000 bytes.
			MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);

			imgIn.copyPixelsToBuffer(map);

			//回收bitmap空间  
			imgIn.recycle();
			System.gc();
			imgIn = Bitmap.createBitmap(width, height, type);
			// copyPixelsToBuffer left the position at the end of the data, so it must be rewound
			// before copying the pixels back.
			map.position(0);
			//获取创建的可变bitmap  
			imgIn.copyPixelsFromBuffer(map);

			//关闭通道，关闭随机读写文件，删除临时文件。  
			channel.close();
			randomAccessFile.close();
			file.delete();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgIn;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_child_item, null);
		}
		TextView typePrice = ViewHolder.get(convertView,R.id.select_car_price);
		TextView typeName = ViewHolder.get(convertView,R.id.select_child_car_name);
		RelativeLayout rel = ViewHolder.get(convertView,R.id.select_unfold_or_pack_up_re);
		final TextView unloadOrpackUp = ViewHolder.get(convertView,R.id.select_unfold_or_pack_up_text);
		
		typeName.setText(""+parentList.get(groupPosition).getModel_list().get(childPosition).getName());
		TextView tvline = ViewHolder.get(convertView,R.id.text_tv_9_line);
		
		TextView typeOver = ViewHolder.get(convertView, R.id.v4_car_detail_meigui);
		TextView over = ViewHolder.get(convertView, R.id.v4_car_detail_from);
		TextView typeIn = ViewHolder.get(convertView, R.id.v4_car_detail_meigui2);
		TextView in = ViewHolder.get(convertView, R.id.v4_car_detail_from2);
		
		// Overseas mode shows the first region and label pair, and any other mode shows the second
		// pair. A null price shows an empty string.
		if(purchaseMethod.equals("OVERSEA")){
			typeIn.setVisibility(View.GONE);
			in.setVisibility(View.GONE);
			typeOver.setVisibility(View.VISIBLE);
			over.setVisibility(View.VISIBLE);
			typeOver.setText(parentList.get(groupPosition).getModel_list().get(childPosition).getSource_region());
			over.setText("期车");
			if(parentList.get(groupPosition).getModel_list().get(childPosition).getPrice() == null)
				typePrice.setText("");
			else
				typePrice.setText(""+ parentList.get(groupPosition).getModel_list().get(childPosition).getPrice());
		}else{
			typeIn.setVisibility(View.VISIBLE);
			in.setVisibility(View.VISIBLE);
			typeOver.setVisibility(View.GONE);
			over.setVisibility(View.GONE);
			typeIn.setText(parentList.get(groupPosition).getModel_list().get(childPosition).getSource_region());
			in.setText("现车");
			if(parentList.get(groupPosition).getModel_list().get(childPosition).getPrice() == null)
				typePrice.setText("");
			else
				typePrice.setText(""+ parentList.get(groupPosition).getModel_list().get(childPosition).getPrice());
		}
		
		// The toggle row appears only on the last visible child of a group with more than two
		// models. Every branch leaves the divider line hidden.
		if (parentList.get(groupPosition).getModel_list().size() > 2
				&& isLastChild) {
			tvline.setVisibility(View.GONE);
			rel.setVisibility(View.VISIBLE);
		} else {
			rel.setVisibility(View.GONE);
			tvline.setVisibility(View.GONE);
			if (isLastChild)
				tvline.setVisibility(View.GONE);
		}
		
		if (hashMap.get(groupPosition)) {
			
			unloadOrpackUp.setText("点击收起");
			Drawable d = context.getResources().getDrawable( R.drawable.pack_up);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			unloadOrpackUp.setCompoundDrawables(null, null, d, null);
			typeName.setText(""+parentList.get(groupPosition).getModel_list().get(childPosition).getName());
		} else {
			
			unloadOrpackUp.setText("点击展开");
			Drawable d = context.getResources().getDrawable(R.drawable.unfold);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			unloadOrpackUp.setCompoundDrawables(null, null, d, null);
		}

		// A new listener is set on each bind, so a recycled row toggles the group it was last
		// bound to.
		rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Boolean booleanValue = hashMap.get(groupPosition);
				if (booleanValue) {
					hashMap.put(groupPosition, false);
				} else {
					hashMap.put(groupPosition, true);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
