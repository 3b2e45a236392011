/*
 * Edits the shop's photo list in a grid. The list, shared with AddStorePhotoAdapter, holds path or
 * URL entries and the add-tile marker; it comes from the intent, or else from the cache under
 * CACHE_KEY. Picked images go through MyClipImageActivity before they join the list, and a
 * data-set observer keeps the add tile in place after each change. Photo taps open GalleryActivity
 * and the tile opens the system picker; leaving sends the list back, and onDestroy writes it to
 * the cache.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.westore.adapter.AddStorePhotoAdapter;
import com.taldabex.westore.bean.AddCarPhoto;
import com.taldabex.westore.bean.Proportion;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 店铺图片页面
 * <p>
 * The list holds the cover first, then up to five photos (paths or URLs), and the add tile
 * (R.drawable.iconfont_tianjia) last while there is room. Extras, all optional: "img" (current
 * list), "myList" (list as loaded from the server), "imgId" (ids index-aligned with the list).
 * Leaving returns the edited list under "list" with RESULT_OK.
 */
public class AddStorePhotoActivity extends BaseTitleActivity {

    /**
     * onDestroy saves the list under this key, and initView reads it back when the intent brings
     * no list.
     */
    public static final String CACHE_KEY = "mystorephoto";
    /** 本地相册（添加） */
    private static final int PICK_PHOTO = 2;
    /** 本地相册（更换封面，由适配器发起） */
    public static final int PICK_COVER = 9;
    /** 图片裁剪返回 */
    private static final int CLIP_PHOTO = 5;
    /** 封面加5张图片 */
    private static final int MAX_SIZE = 6;

    /**
     * One boxed Integer serves as the marker and is compared with equals; a path entry is a String
     * and never equals it.
     */
    private static final Integer ADD_TILE = R.drawable.iconfont_tianjia;

    private GridView gv;
    private AddStorePhotoAdapter adapter;
    /**
     * The same list object the adapter shows, so additions and removals here and in the adapter
     * are seen by both.
     */
    private List<Object> list;
    private ICache cache;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_add_store_photo);
        GLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        setTitleText("店铺图片");
        gv = (GridView) findViewById(R.id.add_store_photo_gridview);
        // The cast works only if getProxy returns an object that implements ICache.
        cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
        // Cached data counts as valid for 365 days, which cacheAble checks.
        cache.setCacheTime(365L, TimeType.day);

        AddCarPhoto img = (AddCarPhoto) getIntent().getSerializableExtra("img");
        // An intent list with no entries falls through to the cache, the same as when nothing was
        // passed.
        if (img != null && img.getList() != null && !img.getList().isEmpty()) {
            list = img.getList();
            List<String> imgId = getIntent().getStringArrayListExtra("imgId");
            if (imgId != null) {
                adapter = new AddStorePhotoAdapter(list, this, imgId);
            } else {
                adapter = new AddStorePhotoAdapter(list, this);
            }
            AddCarPhoto myList = (AddCarPhoto) getIntent().getSerializableExtra("myList");
            if (myList != null) {
                adapter.setMyListImg(myList.getList());
            }
        } else {
            list = new LinkedList<Object>();
            if (cache.cacheAble(CACHE_KEY)) {
                // The raw List's elements are added as they come back from the cache.
                List cached = cache.getObject(cache.getData(CACHE_KEY).getData(), List.class);
                if (cached != null) {
                    list.addAll(cached);
                }
            }
            // A start with nothing gives just the add tile, so the first photo can be added.
            if (list.isEmpty()) {
                list.add(ADD_TILE);
            }
            adapter = new AddStorePhotoAdapter(list, this);
        }

        gv.setAdapter(adapter);
        // Registered after the grid's own observer, so it runs first: after a deletion it puts
        // the add tile back while there is room again.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                ensureAddTile();
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tile is the last entry, so every position before it is a photo.
                if (ADD_TILE.equals(list.get(position))) {
                    pickPhoto(PICK_PHOTO);
                } else {
                    // The gallery gets only the real entries, in list order; since the tile is at
                    // the end, position keeps the same index in listGall, with the cover at 0.
                    ArrayList<String> listGall = new ArrayList<String>();
                    for (Object o : list) {
                        if (!ADD_TILE.equals(o)) {
                            listGall.add(o.toString());
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", position);
                    bundle.putStringArrayList("list", listGall);
                    startActivity(new Intent(AddStorePhotoActivity.this, GalleryActivity.class)
                            .putExtras(bundle));
                }
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithList();
            }
        });
    }

    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps exactly one add tile at the end while the list has fewer than MAX_SIZE entries.
     */
    private void ensureAddTile() {
        // Looks only at the last entry. Example: a cover and five photos make 6 entries, so no
        // tile is added; after one is deleted there are 5 and the tile comes back.
        boolean hasTile = !list.isEmpty() && ADD_TILE.equals(list.get(list.size() - 1));
        if (!hasTile && list.size() < MAX_SIZE) {
            list.add(ADD_TILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case PICK_PHOTO:
            case PICK_COVER:
                // requestCode travels along to the crop screen and is read back from its result,
                // which tells CLIP_PHOTO whether a cover or a new photo was cropped.
                startActivityForResult(new Intent(this, MyClipImageActivity.class)
                        .putExtra("requestCode", requestCode)
                        .putExtra("proportion", Proportion.WIDTH_HEIGHT_CAR_IMG.name())
                        .setData(data.getData()), CLIP_PHOTO);
                break;
            case CLIP_PHOTO:
                String path = data.getStringExtra("path");
                if (path == null) {
                    break;
                }
                // A result without this extra counts as an added photo.
                if (data.getIntExtra("requestCode", PICK_PHOTO) == PICK_COVER) {
                    // 更换封面
                    list.remove(0);
                    list.add(0, path);
                } else {
                    // 新图片放在添加按钮的位置
                    int last = list.size() - 1;
                    // A new photo takes the tile's place; when the last entry is not the tile the
                    // list is full, and the path is not added.
                    if (last >= 0 && ADD_TILE.equals(list.get(last))) {
                        list.remove(last);
                        list.add(path);
                    }
                }
                // Triggers the observer, which appends a tile while there is room: a cover, three
                // photos and the new one make 5 entries, so a tile becomes the sixth.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void backWithList() {
        // The returned list still ends with the add tile marker whenever there is room for more.
        setResult(RESULT_OK, new Intent().putExtra("list", new AddCarPhoto(list)));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the list the same way the title back button does, instead of just
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backWithList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is saved with any add tile it holds, so a later load from the cache restores
        // the tile too.
        cache.saveData(CACHE_KEY, list);
    }
}
