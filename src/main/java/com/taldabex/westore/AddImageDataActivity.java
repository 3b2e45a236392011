/*
 * Shows a grid of images passed in through the intent, lets the user tick images on or off, and
 * sends the ticked list back as the activity result when leaving. Selections are restored from a
 * one-year cache at start and written back in onDestroy: under ADDIMAGE when minNum is 10, and
 * under CHANGEFIRST for any other value. With any other minNum, only one image may be ticked at a
 * time. The adapter's toggle callback edits selecotrImageList, which is the list that the adapter,
 * the result intent and the cache all work from. A broadcast redraws the grid once image loading
 * finishes, and tapping a cell opens GalleryActivity on the image URLs.
 */
package com.taldabex.westore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.AlbumAdapter;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.AddImageDataList;
import com.taldabex.dealer.json.AddImageInfo;
import com.taldabex.westore.bean.AddCarPhoto;

import java.util.ArrayList;
import java.util.List;

public class AddImageDataActivity extends BaseTitleActivity {
    /**
     * 从相册中选取图片的路径
     */
    public static final int SELECT_URL_PATH = 20;
    /**
     * 更改图片路径的请求码参数
     */
    public static final int CHANGE_URL_PATH = 21;
    /**
     * Images currently ticked; the toggle callback edits it, the back handlers return it and
     * onDestroy saves it to the cache.
     */
    private List<AddImageInfo> selecotrImageList;
    @InjectView(R.id.myGrid)
    GridView myGlv;
    @InjectView(R.id.myText)
    TextView tv;
    private AddImageDataList imageInfo;
    private List<String> imageStringUrl;
    private AlbumAdapter adapter;
    //由于这里面传递的是一个自定义类型，所以需要在自定义的AddImageInfo类实现可序列号
    private AddImageDataList selecotrImageInfo;
    /**
     * ？选择的图片集，前面初始化可能不大好，进入到下一个界面却改变了，这样显然是不好的，所以重新设置一个静态的变量
     * 当fragment重新加载用
     */
    public static List<AddImageInfo> selectorImageListStatic;
    /**
     * 最后的缓存，比如说，我选择好了，但是不上传，不点击提交，直接按返回按键
     */
    public static List<AddImageInfo> rawSelecotrImageList;
    /**
     * Cache proxy set up in initView with a 365-day lifetime; it carries selections from one visit
     * to the next.
     */
    private ICache cache;
    /**
     * 默认最大可选10张图片
     */
    private int minNum = 10;
    private AddCarPhoto photoList;
    public static final  String ADDIMAGE="myimage";
    public static final  String CHANGEFIRST="changefirst";
    private  boolean isfirst=true;
    /**
     * 界面初始化的时候从图片中选择图片
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        // Every list is recreated here, including the static selectorImageListStatic, so each new
        // entry starts empty before cache and intent data are loaded.
        imageInfo=new AddImageDataList();
        imageStringUrl=new ArrayList<String>();
        selectorImageListStatic = new ArrayList<AddImageInfo>();
        selecotrImageInfo = new AddImageDataList();
        ButterKnife.inject(this,this);
        super.setTitleText("图库");
        // The cache is reached through the object returned by GLCacheProxy's getProxy, cast to
        // ICache; every later read and write goes through it.
        cache = ((ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy());
        cache.setCacheTime(365, TimeType.day);
        selecotrImageList = new ArrayList<AddImageInfo>();
        // A minNum of 10, which is also the default when the extra is absent, selects multi-image
        // mode. Any other value selects single-cover mode, which reads and writes CHANGEFIRST
        // instead of ADDIMAGE.
        this.minNum = getIntent().getIntExtra("minNum", 10);
        if((cache.cacheAble(ADDIMAGE)) && minNum==10){
            List<AddImageInfo> addImageInfos;
            // The cached value comes back as an untyped List, so it is reparsed from its string
            // form into typed AddImageInfo objects.
            addImageInfos= cache.getObject(cache.getData(ADDIMAGE).getData(), List.class);
            selecotrImageList=JSON.parseArray(addImageInfos.toString(),AddImageInfo.class);
            // rawSelecotrImageList is a separate list holding the restored selection, so later
            // toggles on selecotrImageList do not change its size or order.
            rawSelecotrImageList=new ArrayList<AddImageInfo>();
            rawSelecotrImageList.addAll(selecotrImageList);
        }else if(cache.cacheAble(CHANGEFIRST) && minNum!=10){
            List<AddImageInfo> addImageInfos;
            addImageInfos= cache.getObject(cache.getData(CHANGEFIRST).getData(), List.class);
            selecotrImageList=JSON.parseArray(addImageInfos.toString(),AddImageInfo.class);
        }
        //注册图片加载完成时的广播
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        // The receiver is registered here and unregistered in onDetachedFromWindow, so each
        // broadcast with this action redraws the grid while the window is attached.
        registerReceiver(broadcastReceiver, intentFilter);
        if (getIntent().getSerializableExtra("imageData")!=null){
            imageInfo=(AddImageDataList) getIntent().getSerializableExtra("imageData");
            // imageStringUrl mirrors the app URLs of the image list in the same order, so a grid
            // position also indexes this list when the gallery opens.
            for (int i=0;i<imageInfo.getAddImage().size();i++){
                imageStringUrl.add(imageInfo.getAddImage().get(i).getImage_url_app());
            }
        }
        if (getIntent().getSerializableExtra("photoList")!=null){
            photoList=(AddCarPhoto)getIntent().getSerializableExtra("photoList");
        }
        LogUtils.e("selectorImageList="+selecotrImageList.toString());
        adapter=new AlbumAdapter(this,imageInfo.getAddImage(), selecotrImageList);
        myGlv.setAdapter(adapter);
        // tv is shown in place of the grid whenever the adapter has no items.
        myGlv.setEmptyView(tv);
        initListener();
        // The title back button and the hardware back key run the same steps. They copy the
        // selection into the static list, wrap it in selecotrImageInfo and return it with pathType
        // dataPath as RESULT_OK.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("back_selector="+selecotrImageList.toString());
                // The list is cleared before addAll so that it holds only the current selection
                // and does not grow across returns.
                selectorImageListStatic.clear();
                selectorImageListStatic.addAll(selecotrImageList);
                selecotrImageInfo.setAddImage(selecotrImageList);
                Intent intent=new Intent();
                intent.putExtra("pathList", selecotrImageInfo);
                intent.putExtra("pathType", "dataPath");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setContentView() {
            setContentView(R.layout.activity_add_image_data);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 设置监听器，GridView 监听器...Infocenteradapter 中的ToggleButton 监听器
     * 处理图片的选择
     */
    private void initListener() {
        myGlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Tapping a cell, as opposed to using its toggle, opens GalleryActivity with every
                // image URL and the tapped position as ID; for example, position 3 points at the
                // fourth URL.
                Bundle bundle = new Bundle();
                bundle.putInt("ID", position);
                bundle.putStringArrayList("list", (ArrayList<String>) imageStringUrl);
                startActivity(new Intent(AddImageDataActivity.this, GalleryActivity.class).putExtras(bundle));

            }
        });
        adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.ToggleButton togglebutton, int
                    position, boolean isChecked, Button chooseBt) {
                // Single-cover mode: once one image is ticked, any further toggle is undone. For
                // example, with image A ticked, toggling A removes it and frees the slot, while
                // toggling B unticks B and shows the one-cover toast.
                if (minNum!=10) {
                    if (selecotrImageList.size()>=1){
                        LogUtils.e("输出进入这里s======="+ selecotrImageList.toString());
                        //实现互斥
                        togglebutton.setChecked(false);
                        if (!removeOneData(imageInfo.getAddImage().get(position))){
                            ToastUtil.showCenter(AddImageDataActivity.this,"只可选择一张封面图片",Toast.LENGTH_SHORT);
                        }
                        return;
                    }else {
                        LogUtils.e("输出进入这里10======="+selecotrImageList.toString());
                    }

                }
                 // Reached in multi-image mode, or in single-cover mode while nothing is ticked.
                 // Ticking appends the image, and unticking removes entries whose app URL matches
                 // the image's URL.
                 if (isChecked) {
                    //根据选择的图片的结果来判断是否添加到选择的数据中
                    selecotrImageList.add(imageInfo.getAddImage().get(position));
                } else {
                     LogUtils.e("输出进入这里=======" + selecotrImageList.toString());
                    for (int i = 0; i < selecotrImageList.size(); i++) {
                        if (selecotrImageList.get(i).getImage_url_app().equals(imageInfo.getAddImage().get(position).getImage_url_app())) {
                            selecotrImageList.remove(i);
                            LogUtils.e("输出进入这里>>=======" + selecotrImageList.toString() + ",,raw = " + rawSelecotrImageList);
                        }


                    }
                }
            }
        });
    }

    /**
     * Removes selected entries whose app URL equals the given image's URL and returns true when
     * that URL appears in the selection's string form; otherwise it returns false and leaves the
     * list unchanged.
     */
    private boolean removeOneData(AddImageInfo imageMessage){
        boolean result=false;
        if (selecotrImageList.toString().contains(imageMessage.getImage_url_app())){
            for (int i=0;i<selecotrImageList.size();i++){
                if (selecotrImageList.get(i).getImage_url_app().equals(imageMessage.getImage_url_app())){
                    selecotrImageList.remove(i);
                    LogUtils.e("输出shan=======" + selecotrImageList.toString());
                }
            }
            return true;
        }
        return result;
    }

    /**
     * 图片加载的监听栈
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only asks the adapter to redraw; the data lists are left untouched.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Builds the same result as the title back button, and super.onKeyDown still runs
        // afterwards for every key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            LogUtils.e("back_selector="+selecotrImageList.toString());
            selectorImageListStatic.clear();
            selectorImageListStatic.addAll(selecotrImageList);
            selecotrImageInfo.setAddImage(selecotrImageList);
            Intent intent=new Intent();
            intent.putExtra("pathList", selecotrImageInfo);
            intent.putExtra("pathType", "dataPath");
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("selectorimagelist="+selecotrImageList.toString());
        // Multi-image mode: when photoList holds exactly one entry, the first ticked image is
        // saved under CHANGEFIRST and the rest under ADDIMAGE, so ticks [A,B,C] store [A] and
        // [B,C]. Otherwise the whole selection goes to ADDIMAGE.
        if (minNum==10) {
            if (photoList.getList().size()==1){
                List<AddImageInfo> s=new ArrayList<>();
                // With nothing ticked the method returns before saving, so both cache keys keep
                // their earlier values.
                if (selecotrImageList==null || selecotrImageList.size()==0){
                    return;
                }
                s.add(selecotrImageList.get(0));
                List<AddImageInfo> sl=new ArrayList<>();
                   for (int i=1;i<selecotrImageList.size();i++){
                       sl.add(selecotrImageList.get(i));
                   }
                cache.saveData(CHANGEFIRST, s);
                cache.saveData(ADDIMAGE,sl);
            }else {
                cache.saveData(ADDIMAGE, selecotrImageList);
            }
        }else {
            // Single-cover mode stores the selection unchanged under CHANGEFIRST, which initView
            // reads back the next time the activity is entered with a minNum other than 10.
            cache.saveData(CHANGEFIRST,selecotrImageList);
        }
    }
}
