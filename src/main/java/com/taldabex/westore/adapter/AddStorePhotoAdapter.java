/*
 * Backs a grid of store photos in which each list entry is either a drawable resource id (an add
 * tile) or a string holding a remote URL or a local file path. getView draws add tiles with a
 * caption and no delete button, and draws photos with a delete button that opens showDialog for
 * that position. For position 0 the dialog starts the gallery picker for the cover through the
 * hosting AddStorePhotoActivity; for any other position it removes the entry. Removing a remote
 * photo also takes the matching id out of imgId and records it in the static imgIdList, which
 * every adapter instance shares. The list and imgId are held by reference, so the caller sees each
 * removal.
 */
package com.taldabex.westore.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.westore.AddStorePhotoActivity;
import com.taldabex.westore.bean.ImgIdDelete;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加本店图片适配器
 */
public class AddStorePhotoAdapter extends BaseAdapter {

	List<Object> list;
	/**
	 * Shared by every instance; the constructors create it only when it is null, so recorded
	 * deletions outlive any single adapter.
	 */
	public static List<ImgIdDelete> imgIdList = null;
	/**
	 * Null when the adapter is built with the two-argument constructor.
	 */
	List<String> imgId;
	Context context;
	private ICache cache;

	/**
	 * The static imgIdList is created by the first adapter after CompileStoreActivity clears it, so
	 * the deletions of every visit to the photo editor are kept until the save.
	 */
	public AddStorePhotoAdapter(List<Object> list, Context context) {
		super();
		this.list = list;
		this.context = context;

		cache = (ICache) new GLCacheProxy(new ICacheImpl(context)).getProxy();
		cache.setCacheTime(365L, TimeType.day);

		if (imgIdList == null) {
			imgIdList = new ArrayList<ImgIdDelete>();
		}
		// Each adapter starts with its own empty list; setMyListImg can replace it.
		myListImg = new ArrayList<Object>();

	}

	/**
	 * imgId must line up index-for-index with the remote URLs in list; showDialog removes imgId's
	 * entry at the same position it removes from list.
	 */
	public AddStorePhotoAdapter(List<Object> list, Context context, List<String> imgId) {
		super();
		this.list = list;
		this.context = context;
		this.imgId = imgId;

		cache = (ICache) new GLCacheProxy(new ICacheImpl(context)).getProxy();
		cache.setCacheTime(365L, TimeType.day);

		if (imgIdList == null) {
			imgIdList = new ArrayList<ImgIdDelete>();
		}
		myListImg = new ArrayList<Object>();

	}

	List myListImg;

	public List getMyListImg() {
		return myListImg;
	}

	public void setMyListImg(List myListImg) {
		this.myListImg = myListImg;
	}

	@Override
	public int getCount() {
		// Both branches yield list.size(): a size of 6 gives 6 either way, so the grid shows every
		// entry.
		return list.size() != 6 ? list.size() : 6;
	}

	public List<Object> getList() {
		return list;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder = null;
		// A fresh cell gets its three views looked up once and stored in the tag; a recycled cell
		// reads them back from the tag.
		if (convertView == null) {
			holder = new MyHolder();
			convertView = View.inflate(context, R.layout.add_photo_grid_item, null);

			holder.fengmian = (TextView) ViewHolder.get(convertView, R.id.add_photo_grid_text);
			holder.delete = (ImageView) ViewHolder.get(convertView, R.id.add_photo_grid_img_delete);
			holder.image = (ImageView) ViewHolder.get(convertView, R.id.add_photo_grid_img);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		// Add tiles are stored as boxed Integer resource ids, so a String entry never equals this
		// value.
		if (list.get(position).equals(R.drawable.iconfont_tianjia)) {
			if (position == 0) {
				holder.fengmian.setVisibility(View.VISIBLE);
				holder.fengmian.setText("店铺封面图片");
			} else {
				holder.fengmian.setVisibility(View.VISIBLE);
				holder.fengmian.setText("店铺图片");
			}
			holder.delete.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("drawable://" + list.get(position).toString(), holder.image);
			// Cells past the sixth slot keep their caption but hide the image.
			if (position > 5)
				holder.image.setVisibility(View.GONE);
		} else {

			// Among photo cells, only the first keeps the caption visible, marking the cover.
			if (position == 0) {
				holder.fengmian.setVisibility(View.VISIBLE);
			} else {
				holder.fengmian.setVisibility(View.GONE);
			}
			holder.delete.setVisibility(View.VISIBLE);
			// A new listener is attached on every bind so that it captures this call's position
			// rather than one from the cell's earlier use.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(position);
				}
			});

			if (list.get(position).toString().contains("http://") || list.get(position).toString().contains("https://")) {
				ImageLoader.getInstance().displayImage(list.get(position).toString(), holder.image);
			} else {
				ImageLoader.getInstance().displayImage("file://" + list.get(position).toString(), holder.image);

			}

		}
		return convertView;
	}

	class MyHolder {
		TextView fengmian;
		ImageView delete;
		ImageView image;
	}
	
	/**
	 * Position 0 is the cover, which is replaced through the gallery rather than deleted; the
	 * other positions get a delete confirmation.
	 */
	public void showDialog(final int location){
			
		final LayoutInflater factoryAuthority = LayoutInflater.from(context);
		final View 	viewTwo = factoryAuthority.inflate(R.layout.dialog_login,
				null);
		final TextView out_login = (TextView) viewTwo.findViewById(R.id.out_login); // 是
		final TextView cancel_out = (TextView) viewTwo.findViewById(R.id.cancel_out);
		TextView do_you_need_delete=(TextView) viewTwo.findViewById(R.id.do_you_need_delete);
		
		 final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setContentView(viewTwo);
		// 得到对话框的Window 对象
		Window win = dialog.getWindow();
		// 去掉窗口内边距
		win.getDecorView().setPadding(0, 0, 0, 0);
		// 获得Window 窗口的属性
		WindowManager.LayoutParams lp = win.getAttributes();
		// 设置窗口宽度为充满全屏
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 设置窗口高度为包裹内容
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		if(location==0){
			do_you_need_delete.setText("确定更改图片吗？");
			out_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent getAlbum = new Intent(Intent.ACTION_PICK,
		                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		            getAlbum.setType("image/*");
		            ((AddStorePhotoActivity) context).startActivityForResult(getAlbum, AddStorePhotoActivity.PICK_COVER);
		            dialog.dismiss();
				}
			});
		}else{
			do_you_need_delete.setText("确定删除图片吗？");
			out_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For a remote photo, the id at the same index is removed and stored with its
					// position. Example: with six URLs, deleting index 5 leaves five URLs and
					// re-appends an add tile; deleting any other remote index appends no tile.
					if(list.get(location).toString().contains("http://") || list.get(location).toString().contains("https://")){
						imgIdList.add(new ImgIdDelete(imgId.remove(location), location));
						list.remove(location);
						if(location==5){
							list.add(R.drawable.iconfont_tianjia);
						}
					}else{
						list.remove(location);
					}
					// Rebinding refreshes every cell, so the delete listeners capture the shifted
					// positions.
					notifyDataSetChanged();
					dialog.dismiss();
				}
			});
		}
		
		cancel_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	
	}
}
