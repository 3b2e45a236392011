/*
 * Lets the user build a car's photo list in a grid, where each entry is an image path or URL and a
 * trailing add-tile drawable id opens a picker. Tapping that tile, or the adapter's cover control,
 * shows a bottom dialog that offers the device gallery or the model's official images, which are
 * fetched at start when a modelId is passed. Gallery picks go through a crop screen (request 5),
 * and onActivityResult then replaces or appends entries, with index 0 treated as the cover. When
 * no image list is passed in, the list is restored from a cache under "myphoto", and onDestroy
 * saves it there. The back button and back key start AddMyCarActivity with the list.
 */
package com.taldabex.westore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.ShopService;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.AddImageDataList;
import com.taldabex.dealer.json.AddImageInfo;
import com.taldabex.westore.adapter.AddPhotoAdapter;
import com.taldabex.westore.bean.AddCarPhoto;
import com.taldabex.westore.bean.ImgIdDelete;
import com.taldabex.westore.bean.Proportion;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit.client.Response;

/**
 * 上传图片页面
 * 
 */
public class AddPhotoActivity extends BaseTitleActivity {
	/**
	 * Filled by ButterKnife.inject in initView, so it is null before that call.
	 */
	@InjectView(R.id.add_photo_gridview)
	protected GridView gv;// 车图片列表
	private AddPhotoAdapter adapter;

	/**
	 * Request code for a cover pick from the gallery; it is also sent to the crop screen as
	 * "requestCode" and read back at request 5 to tell a cover from other slots.
	 */
	public static final int CHANGE_PIC_BY_PICK_PHOTO = 9;// 本地相册（首张）
	/**
	 * Index that a crop result for request 2 overwrites; a value of 0 also makes the dialog treat
	 * the pick as a cover.
	 */
	private int location; // 上传车照片的时候，保存传递过来的位置
	/**
	 * Set to 0 by the adapter's cover-change click so the dialog treats the next pick as the
	 * cover. Reset to 1 by a tap on the add tile and on the official-image path.
	 */
	private int firstposition = 1;
	/**
	 * Key under which onDestroy saves the list and initView restores it.
	 */
	public static final String CACHE_KEY = "myphoto";
	private ICache cache;

	/**
	 * Sent to AddImageDataActivity as "photoList"; its list is set to the current list just before
	 * each launch.
	 */
	private AddCarPhoto allImage;
	private String picPath = null;// 获取图片路径
	/**
	 * Raw list that mixes String paths or URLs with the Integer add-tile drawable id; when the
	 * tile is present, it is the last element.
	 */
	private List list;

	/**
	 * Ids from the "imgId" extra; index 0 is recorded as the id of a replaced original cover.
	 */
	private List<String> imageId = null;

	private String imgItem;// 被替换的首张图片id

	/**
	 * Images from the "myList" extra; its toString is searched to decide whether a URL belongs to
	 * the car's existing images.
	 */
	private AddCarPhoto myPhoto;

	public final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/** Dialog */
	private ProgressHUD progressHUD;
	private String modelId;
	/**
	 * Null until getImageData runs, which creates it empty and fills it on success; the dialog
	 * hides the official-image option while it has no images.
	 */
	private AddImageDataList imageDataList;
	private String pathType = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_add_photo);
	}

	@Override
	protected void initView() {
		// title
		super.setTitleText("添加图片");
		// Must run before gv is used at setAdapter below.
		ButterKnife.inject(this, this);
		myPhoto = new AddCarPhoto();

		allImage = new AddCarPhoto();

		// Cache entries get a 365-day lifetime; cacheAble below decides whether a saved list is
		// restored.
		cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
		cache.setCacheTime(365, TimeType.day);
		list = new LinkedList();

		// A modelId extra starts the asynchronous official-image request.
		if (getIntent().getStringExtra("modelId") != null) {
			modelId = getIntent().getStringExtra("modelId");
			getImageData();
		}

		// 从这里过来的就是添加
		if (getIntent().getSerializableExtra("img") != null
				&& (!getIntent().getSerializableExtra("img").toString()
						.isEmpty())) {

			// A passed-in image list takes priority over the cache; its inner list becomes the
			// grid data.
			imageId = new ArrayList<String>();
			imageId = getIntent().getStringArrayListExtra("imgId");
			allImage = (AddCarPhoto) getIntent().getSerializableExtra("img");

			list = ((AddCarPhoto) getIntent().getSerializableExtra("img"))
					.getList();

			// The adapter receives imageId only when a "myList" extra is also present.
			if (getIntent().getSerializableExtra("myList") == null) {

				adapter = new AddPhotoAdapter(list, AddPhotoActivity.this);
				LogUtils.e("车型页进入===添加");
			} else {
				adapter = new AddPhotoAdapter(list, AddPhotoActivity.this,
						imageId);
			}

		} else {
			// 添加图片
			if (cache.cacheAble(CACHE_KEY)) {
				// Reads back the list that onDestroy saved, as a plain List.
				list = cache.getObject(cache.getData(CACHE_KEY).getData(),
						List.class);
			} else {
				// A fresh list holds only the add tile, so the grid shows a single tappable cell.
				list.add(R.drawable.iconfont_tianjia);
			}
			adapter = new AddPhotoAdapter(list, AddPhotoActivity.this);

		}

		// Hands the car's existing images to the adapter alongside the grid list.
		if (getIntent().getSerializableExtra("myList") != null) {
			myPhoto = (AddCarPhoto) getIntent().getSerializableExtra("myList");

			adapter.setMyListImg(myPhoto.getList());
		}

		gv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a tap on the last cell, while it holds the add-tile id, opens the picker.
				// For example, with [a, b, tile], position 2 opens the dialog, and positions 0 and
				// 1 open the gallery viewer.
				if (list.size() - 1 == position
						&& list.get(list.size() - 1).equals(
								R.drawable.iconfont_tianjia)) {

					showChangePhotoDialogs();
					// Set after show() returns but before any option can be tapped, so the
					// dialog's handlers see these values.
					location = position;
					firstposition = 1;

				} else {
					// 只点击了image的时候就从这里点击到图片详情
					List<String> listGall = new ArrayList<String>();
					// Stops before the last element to drop the add tile; the viewer gets only
					// image strings plus the tapped index as "ID".
					for (int i = 0; i < list.size() - 1; i++) {
						listGall.add(list.get(i).toString());
					}

					Bundle bundle = new Bundle();
					bundle.putInt("ID", position);
					bundle.putStringArrayList("list",
							(ArrayList<String>) listGall);

					startActivity(new Intent(AddPhotoActivity.this,
							GalleryActivity.class).putExtras(bundle));
				}
			}
		});

		// 返回
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts AddMyCarActivity with the list wrapped in AddCarPhoto, the replaced cover
				// id and tag "1".
				Intent intent = new Intent(AddPhotoActivity.this,
						AddMyCarActivity.class);
				intent.putExtra("list", new AddCarPhoto(list));
				intent.putExtra("imgItem", imgItem);
				// The title back button and the back key forward "carAdd" only if it came in.
				if (getIntent().getStringExtra("carAdd") != null) {
					intent.putExtra("carAdd", getIntent().getStringExtra("carAdd"));
				}
				intent.putExtra("tag", "1");
				startActivity(intent);
			}
		});

		// 首张图片更换监听
		initDeleteData();
	}

	private void initDeleteData() {

		// The position from the adapter is ignored; this callback always targets the cover at
		// index 0.
		adapter.setOnItemClickListener(new AddPhotoAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				showChangePhotoDialogs();
				firstposition = 0;
			}
		});
	}

	/**
	 * 从本地相册或官方图片选择车图片的弹出框
	 */
	public void showChangePhotoDialogs() {
		View layout = getLayoutInflater().inflate(R.layout.dialog_photo, null);
		TextView takePhoto = (TextView) layout
				.findViewById(R.id.photo_in_local);
		TextView cancelOut = (TextView) layout
				.findViewById(R.id.cancel_out_photo);
		TextView imageData = (TextView) layout
				.findViewById(R.id.photo_in_data);
		// Divider that is shown or hidden together with the official-image option.
		View imageLine = layout.findViewById(R.id.photo_in_data_view);
		// Hides the official-image option when the model has no official images, or none have
		// loaded.
		if(imageDataList == null || imageDataList.getAddImage() == null || imageDataList.getAddImage().size() == 0){
			imageData.setVisibility(View.GONE);
			imageLine.setVisibility(View.GONE);
		}else{
			imageData.setVisibility(View.VISIBLE);
			imageLine.setVisibility(View.VISIBLE);
		}
		
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// The layout replaces the dialog's own content after show(); the window is then stretched
		// to full width with no padding and kept at the bottom.
		dialog.getWindow().setContentView(layout);

		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		// 官方图片
		imageData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Syncs the picker's view of the current entries before any launch below.
				allImage.setList(list);
				
				LogUtils.e("allimage=" + allImage.getList().size() + ",,"
						+ list.size());
				// 首张
				if (location == 0 || firstposition == 0) {
					if (!list.get(0).equals(R.drawable.iconfont_tianjia)
							&& !list.get(0).toString().contains("http://")
							|| !list.get(0).equals(R.drawable.iconfont_tianjia)
							&& !list.get(0).toString().contains("https://")) {
						List<AddImageInfo> selectList = new ArrayList<AddImageInfo>();
						// Stores an empty selection under "changefirst" in the cache, only on this
						// branch.
						cache.saveData("changefirst", selectList);
						// minNum 1 with CHANGE_URL_PATH means the result replaces index 0 rather
						// than appending.
						startActivityForResult(new Intent(
								AddPhotoActivity.this,
								AddImageDataActivity.class).putExtra(
								"imageData", imageDataList)
								.putExtra("minNum", 1)
								.putExtra("photoList", allImage), AddImageDataActivity.CHANGE_URL_PATH);
					} else if (list.get(0).equals(R.drawable.iconfont_tianjia)) {
						// When the list is empty, the cover is chosen through the append path
						// (SELECT_URL_PATH).
						startActivityForResult(new Intent(
								AddPhotoActivity.this,
								AddImageDataActivity.class).putExtra(
								"imageData", imageDataList)
								.putExtra("photoList", allImage), AddImageDataActivity.SELECT_URL_PATH);
					} else if (list.get(0).toString().contains("http://")
							|| list.get(0).toString().contains("https://")) {
						startActivityForResult(new Intent(
								AddPhotoActivity.this,
								AddImageDataActivity.class).putExtra(
								"imageData", imageDataList)
								.putExtra("minNum", 1)
								.putExtra("photoList", allImage), AddImageDataActivity.CHANGE_URL_PATH);
					}
					firstposition = 1;
				} else {
					// 非首张
					startActivityForResult(new Intent(
							AddPhotoActivity.this,
							AddImageDataActivity.class).putExtra(
							"imageData", imageDataList)
							.putExtra("photoList", allImage), AddImageDataActivity.SELECT_URL_PATH);
				}
				dialog.dismiss();
			}
		});

		// 本地相册
		takePhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The same cover test decides whether the gallery result comes back as request 9
				// or request 2.
				if (location == 0 || firstposition == 0) {// 首张
					pickPhotoFirst();
				} else {
					pickPhoto();
				}
				dialog.dismiss();
			}
		});

		// 取消
		cancelOut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 非首张照片的时候
	 */
	private void pickPhoto() {// 调用系统相册
		// Opens the gallery for images only; the result arrives at onActivityResult as request 2.
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, 2);

	}

	private void pickPhotoFirst() {// 调用系统相册
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, CHANGE_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 官方数据网络请求
	 */
	private void getImageData() {
		progressHUD = ProgressHUD.show(AddPhotoActivity.this, getResources()
				.getString(R.string.loading), true, null);
		ShopService service = RTHttpClient.create(ShopService.class);
		// Created before the call, so the dialog sees a holder with no images until success fills
		// it.
		imageDataList = new AddImageDataList();
		service.imageData(modelId, new CallbackSupport<List<AddImageInfo>>(
				progressHUD, this) {

			@Override
			public void success(List<AddImageInfo> addImageDataList,
					Response response) {

				LogUtils.e("AddImage=" + addImageDataList);
				if(addImageDataList != null){
					// The HUD is dismissed here only when a non-null list arrives.
					imageDataList.setAddImage(addImageDataList);
					progressHUD.dismiss();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results change the list; a cancelled crop (request 5) reopens the
		// non-cover gallery picker.
		if (resultCode == Activity.RESULT_OK) {
			LogUtils.e("========result_ok=========");
			// Both gallery results go to the crop screen as request 5 and carry their own request
			// code, so the crop result knows which slot to fill.
			if (requestCode == CHANGE_PIC_BY_PICK_PHOTO) {// 本地相册返回（首张）

				// 图片裁剪
				startActivityForResult(
						new Intent(AddPhotoActivity.this,
								MyClipImageActivity.class)
								.putExtra("requestCode",
										CHANGE_PIC_BY_PICK_PHOTO)
								.putExtra("proportion",
										Proportion.WIDTH_HEIGHT_CAR_IMG.name())
								.setData(data.getData()), 5);

			} else if (requestCode == 2) {// 本地相册返回（非首张）

				// 图片裁剪
				startActivityForResult(
						new Intent(AddPhotoActivity.this,
								MyClipImageActivity.class).putExtra(
								"requestCode", 2)
								.putExtra("proportion",
										Proportion.WIDTH_HEIGHT_CAR_IMG.name())
								.setData(data.getData()), 5);
			} else if (requestCode == 5) {// 图片裁剪返回
				if (data.getExtras().getString("path") != null) {
					picPath = data.getExtras().getString("path");
					// If the crop screen omits "requestCode", the result is treated as a non-cover
					// pick.
					int request = data.getExtras().getInt("requestCode", 2);
					// Example: with [a, tile] and location 1, the tile is replaced by the path to
					// give [a, p]. Because size-1 equals location, a new tile is appended: [a, p,
					// tile].
					if (request == 2) {
						list.remove(location);
						list.add(location, picPath);
						if ((list.size() - 1) == location) {
							list.add(R.drawable.iconfont_tianjia);
						}
					} else if (request == CHANGE_PIC_BY_PICK_PHOTO) {
						// 首张为原有网络图片且首次更换时，记录被替换图片的id
						if ((list.get(0).toString().contains("http://") && myPhoto
								.toString().contains(list.get(0).toString())
						// 不相等的话证明是新添加的图片
						&& AddMyCarActivity.isFirst)
								|| (list.get(0).toString().contains("https://")
										&& myPhoto.toString().contains(
												list.get(0).toString()) && AddMyCarActivity.isFirst)) {
							// Static flag, reset when a car is loaded for editing, so the original
							// cover id is recorded once per edit.
							AddMyCarActivity.isFirst = false;
							// The original cover's id goes to imgItem, which is returned on back,
							// and is queued in adapter.imgIdList with position 0.
							imgItem = imageId.get(0);
							adapter.imgIdList.add(new ImgIdDelete(imageId.get(0), 0));

							list.remove(0);
							list.add(0, picPath);
						} else if (list.get(0).equals(
								R.drawable.iconfont_tianjia)) {// 无图片状态
							// The empty state [tile] becomes [path, tile].
							list.remove(0);
							list.add(0, picPath);
							list.add(R.drawable.iconfont_tianjia);
						} else {
							// Any other cover, such as an earlier local pick or a newly added URL,
							// is replaced in place.
							list.remove(0);
							list.add(0, picPath);
						}
					}
				}

			} else if (requestCode == AddImageDataActivity.SELECT_URL_PATH) {
				
				AddImageDataList addImageDataList = (AddImageDataList) data.getExtras()
						.getSerializable("pathList");
				pathType = data.getExtras().getString("pathType");
				// Drops the trailing add tile so new URLs append after the images; the tile is
				// re-added at the end of this branch.
				list.remove(list.size() - 1);
				for (int i = 0; i < addImageDataList.getAddImage().size(); i++) {
					// Skips URLs already present, found by a substring match on the whole list's
					// text.
					if (!list.toString().contains(
							addImageDataList.getAddImage().get(i)
									.getImage_url_app())) {
						list.add(addImageDataList.getAddImage().get(i)
								.getImage_url_app());
					}
					
					LogUtils.e("====" + addImageDataList.getAddImage().get(i)
							.getImage_url_app() + "=====");
				}
				// 去除被取消选择的官方图片
				if (AddImageDataActivity.rawSelecotrImageList != null) {
															
					// Removes official images that were selected before but are missing from the
					// new selection, unless myPhoto contains them.
					for (int i = 0; i < AddImageDataActivity.rawSelecotrImageList
							.size(); i++) {
						LogUtils.e("raw="
								+ AddImageDataActivity.rawSelecotrImageList
										.get(i).getImage_url_app() + "add="
								+ addImageDataList.toString());
						// 按照原始数据去除
						if (!addImageDataList.toString().contains(
								AddImageDataActivity.rawSelecotrImageList
										.get(i).getImage_url_app())) {
							// 判断为本地图片的时候不能删除
							if (!myPhoto
									.toString()
									.contains(
											AddImageDataActivity.rawSelecotrImageList
													.get(i)
													.getImage_url_app())) {
								LogUtils.e("list=" + list.toString());
								// Starts at 1, so the cover at index 0 is never removed here.
								for (int j = 1; j < list.size(); j++) {
									if (list.get(j)
											.toString()
											.equals(AddImageDataActivity.rawSelecotrImageList
													.get(i).getImage_url_app())) {
										list.remove(j);
									}
								}
							}

						}
					}

				}

				// Restores the add tile as the last element.
				list.add(R.drawable.iconfont_tianjia);
			} else if (requestCode == AddImageDataActivity.CHANGE_URL_PATH) {
				AddImageDataList addImageDataList = (AddImageDataList) data.getExtras()
						.getSerializable("pathList");
				pathType=data.getExtras().getString("pathType");
				LogUtils.e("===v===" + list.toString());
				// 未选择图片时直接返回
				if (addImageDataList.getAddImage().size() == 0) {
					// Returning here also skips the grid refresh and the super call below.
					return;
				}

				// A size of 1 means the list holds only the add tile: [tile] becomes [url, tile].
				if (list.size() == 1) {

					// 添加第一张图片
					list.remove(list.size() - 1);

					list.add(addImageDataList.getAddImage().get(0)
							.getImage_url_app());
					list.add(R.drawable.iconfont_tianjia);
				} else {
					// 首张为原有网络图片且首次更换时，记录被替换图片的id
					if (((list.get(0).toString().contains("http://") && myPhoto
							.toString().contains(list.get(0).toString())
							// 不相等的话证明是新添加的图片
							&& AddMyCarActivity.isFirst))
							|| (list.get(0).toString().contains("https://")
									&& myPhoto.toString().contains(
											list.get(0).toString()) && AddMyCarActivity.isFirst)) {
						// Same one-time bookkeeping as the crop path: the first replacement of an
						// existing network cover records its id for deletion.
						AddMyCarActivity.isFirst = false;
						imgItem = imageId.get(0);
						adapter.imgIdList.add(new ImgIdDelete(imageId.get(0), 0));
						list.remove(0);
						
						list.add(0, addImageDataList.getAddImage().get(0)
								.getImage_url_app());
					} else {// 修改首张照片
						list.remove(0);
						list.add(0, addImageDataList.getAddImage().get(0)
								.getImage_url_app());
					}
				}
				LogUtils.e("=====" + list.toString());

			}
			// After any successful result, the grid scrolls to the end and the adapter is
			// reattached to show the edited list.
			gv.setSelection(list.size());
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {

			if (requestCode == 5) {
				this.pickPhoto();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the current list for the next visit and clears the selection that
		// AddImageDataActivity keeps in a static field.
		cache.saveData(CACHE_KEY, list);
		// 销毁数据
		AddImageDataActivity.rawSelecotrImageList = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Sends the same extras as the title back button, but "carAdd" is always put. Returning
		// true stops the default back handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(AddPhotoActivity.this,
					AddMyCarActivity.class);
			intent.putExtra("list", new AddCarPhoto(list));
			intent.putExtra("imgItem", imgItem);
			intent.putExtra("tag", "1");
			intent.putExtra("carAdd", getIntent().getStringExtra("carAdd"));
			startActivity(intent);
			return true;
		} else {

			return super.onKeyDown(keyCode, e);
		}
	}

}
