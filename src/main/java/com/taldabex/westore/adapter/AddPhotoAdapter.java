/*
 * Shows the car's photo grid from list: the add tile with its label, the cover label on position
 * 0, and each photo loaded from a URL or a local file. A tap on a photo's badge opens showDialog.
 * That dialog either hands position 0 to the OnItemClickListener or, once confirmed, calls
 * deletePhoto, which records server photos in the shared static imgIdList, removes the entry and
 * redraws. Call setMyListImg with the loaded server photos before any delete, so that deleted URLs
 * map to the right ids. Building another adapter empties imgIdList.
 */
package com.taldabex.westore.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.taldabex.westore.bean.ImgIdDelete;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加车辆图片适配器
 * <p>
 * list holds photo paths or URLs and, last, the boxed R.drawable.iconfont_tianjia id as the "add"
 * tile. Position 0 is the cover: its badge asks to change it and hands over to the listener. The
 * other photos' badges delete them; deleting one of the car's server photos records its id in
 * imgIdList, which the car screen deletes on the server when the car is saved.
 */
public class AddPhotoAdapter extends BaseAdapter {

	/** At most this many photos; with that many, the add tile is left out. */
	private static final int MAX_PHOTOS = 10;

	/**
	 * Called with position 0 only, once the user confirms changing the cover photo.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	List list;
	/**
	 * Server photos deleted here, read by AddMyCarActivity. Each constructor starts a new list.
	 */
	public static List<ImgIdDelete> imgIdList = null;
	/** Server image ids, index-aligned with myListImg (or with list when myListImg is empty). */
	List<String> imgId;
	Context context;
	/** The car's server photos as loaded, before any change here. */
	List myListImg;
	private OnItemClickListener onItemClickListener;

	/**
	 * Replaces the static imgIdList, so deletions recorded by any earlier adapter are no longer
	 * reachable here. An empty myListImg makes deletePhoto fall back to using the list position as
	 * the index into imgId.
	 */
	public AddPhotoAdapter(List list, Context context) {
		super();
		this.list = list;
		this.context = context;
		imgIdList = new ArrayList<ImgIdDelete>();
		myListImg = new ArrayList<Object>();
	}

	/**
	 * With a null imgId, deletePhoto records nothing and only removes photos.
	 */
	public AddPhotoAdapter(List list, Context context, List<String> imgId) {
		this(list, context);
		this.imgId = imgId;
	}

	public void setMyListImg(List myListImg) {
		this.myListImg = myListImg;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Compares against the boxed drawable id, so a String path never matches; only the Integer
	 * tile does.
	 */
	private boolean isAddTile(int position) {
		return list.get(position).equals(R.drawable.iconfont_tianjia);
	}

	@Override
	public int getCount() {
		int size = list.size();
		// With 10 photos plus the tile (11 entries), this returns 10, so the tile is hidden. With
		// 9 photos plus the tile, all 10 entries show.
		if (size > MAX_PHOTOS && isAddTile(size - 1)) {
			return size - 1;
		}
		return size;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_photo, parent, false);
		}
		TextView label = ViewHolder.get(convertView, R.id.item_add_photo_text);
		ImageView delete = ViewHolder.get(convertView, R.id.item_add_photo_delete);
		ImageView image = ViewHolder.get(convertView, R.id.item_add_photo_img);

		if (isAddTile(position)) {
			label.setVisibility(View.VISIBLE);
			// The tile sits at position 0 only when there are no photos yet, so it then asks for
			// the cover image.
			label.setText(position == 0 ? "添加封面图片" : "添加图片");
			delete.setVisibility(View.GONE);
			// Recycled rows may still hold a listener from a photo row, bound to that row's old
			// position.
			delete.setOnClickListener(null);
			ImageLoader.getInstance().displayImage("drawable://" + list.get(position).toString(), image);
		} else {
			if (position == 0) {
				label.setVisibility(View.VISIBLE);
				label.setText("封面图片");
			} else {
				label.setVisibility(View.GONE);
			}
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured per bind, so the dialog acts on the row as it was when
					// last drawn.
					showDialog(position);
				}
			});
			String path = list.get(position).toString();
			if (path.contains("http://") || path.contains("https://")) {
				ImageLoader.getInstance().displayImage(path, image);
			} else {
				ImageLoader.getInstance().displayImage("file://" + path, image);
			}
		}
		return convertView;
	}

	/**
	 * Asks before changing the cover (position 0, handed to the listener) or deleting a photo.
	 */
	public void showDialog(final int location) {
		// The layout's ids are reused here: out_login confirms, cancel_out cancels,
		// do_you_need_delete holds the question.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
		TextView sure = (TextView) view.findViewById(R.id.out_login);
		TextView cancel = (TextView) view.findViewById(R.id.cancel_out);
		TextView question = (TextView) view.findViewById(R.id.do_you_need_delete);

		final Dialog dialog = new AlertDialog.Builder(context).create();
		// The content view is set after show(), which builds the AlertDialog's own layout.
		dialog.show();
		Window win = dialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setContentView(view);
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		// The cover is never deleted from here; confirming only asks the listener to replace it.
		if (location == 0) {
			question.setText("确定更改图片吗？");
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the listener runs, so the listener may open its own
					// screen or dialog.
					dialog.dismiss();
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(location);
					}
				}
			});
		} else {
			question.setText("确定删除图片吗？");
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the entry first, then closes the dialog; the grid redraws through
					// notifyDataSetChanged.
					deletePhoto(location);
					dialog.dismiss();
				}
			});
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Removes the photo. A server photo of the car (one of myListImg, or any URL when myListImg is
	 * empty) is recorded with its image id and position.
	 */
	private void deletePhoto(int location) {
		Object item = list.get(location);
		String path = item.toString();
		// Only URLs can be server photos; local paths are removed without a record.
		if (imgId != null && (path.contains("http://") || path.contains("https://"))) {
			// Looks the item up in the unchanged server list, so earlier deletes that shift list
			// don't shift ids. Example: myListImg [a,b,c], imgId ["1","2","3"], list [a,b,c,tile].
			// Deleting b at 1 records "2"; list becomes [a,c,tile]. Deleting c, now at 1, finds
			// index 2 and records "3".
			int index = myListImg == null || myListImg.isEmpty() ? location : myListImg.indexOf(item);
			// A URL not found in myListImg gives -1, and an index past imgId is skipped, so
			// neither throws.
			if (index >= 0 && index < imgId.size()) {
				imgIdList.add(new ImgIdDelete(imgId.get(index), location));
			}
		}
		// Dropping below 11 entries lets getCount show the add tile again.
		list.remove(location);
		notifyDataSetChanged();
	}
}
