/*
 * Drives a "nearby" screen with two modes: a two-column refreshable list of live rooms paged
 * around a coordinate, and a web view page, while a Tencent map shows the avatars of nearby rooms
 * as round markers. The coordinate pair mLat/mLng is shared state. initLocation seeds it from
 * CommonAppConfig, a city picked in the address dialog replaces it through a geocoding lookup, and
 * the list pager, the location button and loadData all read it. init must run before anything
 * else, because it finds the views, configures the map and builds nearByCallback, which camera
 * moves, the refresh button and loadData use to redraw the markers. Lifecycle calls are forwarded
 * to the MapView, and onDestroy then cancels pending requests.
 */
package com.alsalio.main.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alsalio.common.CommonAppConfig;
import com.alsalio.common.HtmlConfig;
import com.alsalio.common.adapter.RefreshAdapter;
import com.alsalio.common.custom.CommonRefreshView;
import com.alsalio.common.custom.ItemDecoration;
import com.alsalio.common.http.CommonHttpUtil;
import com.alsalio.common.http.HttpCallback;
import com.alsalio.common.interfaces.CommonCallback;
import com.alsalio.common.interfaces.OnItemClickListener;
import com.alsalio.common.utils.CityUtil;
import com.alsalio.common.utils.DialogUitl;
import com.alsalio.common.utils.LocationUtil;
import com.alsalio.common.utils.StringUtil;
import com.alsalio.live.bean.LiveBean;
import com.alsalio.live.utils.LiveStorge;
import com.alsalio.main.R;
import com.alsalio.main.adapter.InfoWinAdapter;
import com.alsalio.main.adapter.MainHomeNearAdapter;
import com.alsalio.main.bean.LngLatBean;
import com.alsalio.main.custom.BaseWebView;
import com.alsalio.main.http.MainHttpUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页 - 附近
 */

public class MainHomeNearViewHolder extends AbsMainHomeChildViewHolder implements
        OnItemClickListener<LiveBean>,
        View.OnClickListener,
        LocationSource, TencentLocationListener {

    /**
     * Assigned late in init. The null checks in the city-pick and loadData paths keep them from
     * touching it before init has run.
     */
    private CommonRefreshView mRefreshView;
    private MainHomeNearAdapter mAdapter;
    /**
     * Written by initLocation and by a successful geocoding lookup. onLocationChanged never writes
     * these, so live GPS fixes do not move the list or the location button.
     */
    private double mLat;// 当前纬度
    private double mLng;// 当前经度
    private MapView mapView;
    private TencentMap mTencentMap;
    /**
     * Handed over by the map in activate and cleared in deactivate. onLocationChanged forwards
     * fixes only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Markers currently drawn on the map. initMapData removes and clears them before drawing a new
     * set, so markers from two queries never pile up.
     */
    private List<Marker> markerList;
    private TextView near_city;//选择城市
    private TextView near_select_city;//切换模式
    private BaseWebView web_view;
    private RelativeLayout web_view_rl;
    /**
     * True means the list is visible and the web view container is hidden. The near_select_city
     * click flips it.
     */
    private boolean isNormal = true;

    public MainHomeNearViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_near;
    }

    /**
     * Area names from the last pick, empty until the first pick. showChooseCityDialog prefers them
     * over the app config when prefilling the picker.
     */
    private String mProvinceVal, mCityVal, mZoneVal;


    /**
     * Uses the cached province list when it is non-empty. Otherwise it loads the list from assets
     * behind a loading dialog, and a null result only dismisses the dialog without showing the
     * picker.
     */
    private void chooseCity() {
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list != null && list.size() > 0) {
            showChooseCityDialog(list);
        } else {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    loading.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        }
    }

    private void showChooseCityDialog(ArrayList<Province> list) {
        // Each level falls back on its own. For example, after a pick where only the province was
        // stored, the city and district still prefill from CommonAppConfig.
        String provinceVal = mProvinceVal;
        String cityVal = mCityVal;
        String zoneVal = mZoneVal;
        if (TextUtils.isEmpty(provinceVal)) {
            provinceVal = CommonAppConfig.getInstance().getProvince();
        }
        if (TextUtils.isEmpty(cityVal)) {
            cityVal = CommonAppConfig.getInstance().getCity();
        }
        if (TextUtils.isEmpty(zoneVal)) {
            zoneVal = CommonAppConfig.getInstance().getDistrict();
        }
        // The cast requires mContext to be an Activity.
        DialogUitl.showCityChooseDialog((Activity) mContext, list, provinceVal, cityVal, zoneVal, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                mProvinceVal = province.getAreaName();
                mCityVal = city.getAreaName();
                mZoneVal = county.getAreaName();
                // The three names are joined into one area string for the geocoding request below.
                String contactAreaName = StringUtil.contact(mProvinceVal, mCityVal, mZoneVal);
                if (near_city != null) {
                    // A blank city name falls back to showing the province, the same rule init
                    // applies to the configured city.
                    if (mCityVal.trim().length() == 0) {
                        near_city.setText(mProvinceVal);
                    } else {
                        near_city.setText(mCityVal);
                    }
                }
                // On success the new coordinates replace mLng/mLat and the list restarts from its
                // first page through initData. The map markers are not queried again here.
                CommonHttpUtil.getLngLat(contactAreaName, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only the first element of info is parsed; a failed lookup changes nothing.
                        LngLatBean lngLatBean = code == 0 && info.length > 0 ? JSON.parseObject(info[0], LngLatBean.class) : null;
                        if (lngLatBean == null || lngLatBean.getLocation() == null) {
                            return;
                        }
                        mLng = lngLatBean.getLocation().getLng();
                        mLat = lngLatBean.getLocation().getLat();
                        if (mRefreshView != null) {
                            mRefreshView.initData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for location and phone-state permissions. The request is asynchronous and the rest of
     * init runs without waiting for an answer.
     */
    @Override
    public void init() {
        //动态权限申请
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            Log.i("location", "已获取权限");
        } else {
            //没有权限，则请求权限
            EasyPermissions.requestPermissions((Activity) mContext, "必要的权限", 0, perms);
        }
        // Created before any marker callback can add to it.
        markerList=new ArrayList<>();
        near_city = (TextView) findViewById(R.id.near_city);
        mapView = (MapView) findViewById(R.id.map);
        mTencentMap = mapView.getMap();

        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);
        // Must follow the mTencentMap assignment, because initLocation configures that map.
        initLocation();
        if (CommonAppConfig.getInstance().getCity().trim().length() == 0) {
            near_city.setText(CommonAppConfig.getInstance().getProvince());
        } else {
            near_city.setText(CommonAppConfig.getInstance().getCity());
        }
        near_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCity();
            }
        });

        near_select_city = (TextView) findViewById(R.id.near_select_city);
        web_view = (BaseWebView) findViewById(R.id.web_view);
        web_view_rl = (RelativeLayout) findViewById(R.id.web_view_rl);
        web_view.initSetting();
        // The page URL is built from the configured coordinates rather than mLng/mLat, so a later
        // city pick does not change what the web view shows.
        web_view.loadUrl(HtmlConfig.NEAR_MAP + "lng=" + CommonAppConfig.getInstance().getLng() + "&lat=" + CommonAppConfig.getInstance().getLat());
        near_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both containers stay in the layout. INVISIBLE hides one while it keeps its
                // space.
                isNormal = !isNormal;

                if (isNormal) {
                    mRefreshView.setVisibility(View.VISIBLE);
                    web_view_rl.setVisibility(View.INVISIBLE);
                    near_select_city.setText("切换地图模式");
                } else {
                    web_view_rl.setVisibility(View.VISIBLE);
                    mRefreshView.setVisibility(View.INVISIBLE);
                    near_select_city.setText("切换普通模式");
                }
            }
        });

        // The toggle listener above reads mRefreshView only when clicked, and by then this
        // assignment has already run.
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_live_near);
        // Two columns, scrolling vertically.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(layoutManager);
        ItemDecoration itemDecoration = new ItemDecoration(mContext,0,5,0);
        // The decoration only supplies item offsets and draws nothing.
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveBean>() {
            @Override
            public RefreshAdapter<LiveBean> getAdapter() {
                // The adapter is created on first request and then reused, with this holder as its
                // click listener.
                if (mAdapter == null) {
                    mAdapter = new MainHomeNearAdapter(mContext);
                    mAdapter.setOnItemClickListener(MainHomeNearViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Reads mLng/mLat at call time, so after a city pick every page is fetched around
                // the new point.
                MainHttpUtil.getNear(p, mLng, mLat, callback);
            }

            @Override
            public List<LiveBean> processData(String[] info) {
                // Each element of info is one JSON object string, and Arrays.toString joins them
                // into JSON array text. For example, {"{..}", "{..}"} becomes "[{..}, {..}]", and
                // an empty info becomes "[]", an empty list.
                return JSON.parseArray(Arrays.toString(info), LiveBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveBean> list, int listCount) {
                // The first page is stored under "liveNear", the same key onItemClick passes to
                // watchLive.
                LiveStorge.getInstance().put("liveNear", list);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LiveBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Ignores code and msg and parses info the same way processData does, then redraws the
        // markers.
        nearByCallback=new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                initMapData(JSON.parseArray(Arrays.toString(info), LiveBean.class));
            }
        };

    }

    private void initLocation() {
        UiSettings settings = mTencentMap.getUiSettings();
        // Turns off rotation and makes pinch zoom scale around the map center.
        settings.setRotateGesturesEnabled(false);
        settings.setGestureScaleByMapCenter(true);

        locationManager = TencentLocationManager.getInstance(mContext);
        // Fixes are requested in GCJ-02 coordinates, with an update interval of 10000 ms, which is
        // 10 seconds.
        locationManager.setCoordinateType(TencentLocationRequest.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(10000);

        // Registering this object as the location source makes the map call activate and
        // deactivate.
        mTencentMap.setLocationSource(this);
        mTencentMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        mTencentMap.setMyLocationStyle(myLocationStyle);
        // Centers on the stored coordinates at zoom 16, with the other two camera angles at 0.
        mLat = CommonAppConfig.getInstance().getLat();
        mLng = CommonAppConfig.getInstance().getLng();
        LatLng latLng = new LatLng(mLat, mLng);
        CameraPosition cameraPosition = new CameraPosition(latLng, 16, 0, 0);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mTencentMap.moveCamera(update);

        mTencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            // Each finished pan or zoom asks for nearby rooms at the new center. The longitude
            // goes first, matching the other getRuleNearby calls.
            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                double latitude = cameraPosition.target.getLatitude();
                double longitude = cameraPosition.target.getLongitude();
                MainHttpUtil.getRuleNearby(longitude,latitude,nearByCallback);
            }
        });
    }

    private HttpCallback nearByCallback;

    /**
     * Removes the old markers first, then starts one asynchronous avatar load for each bean whose
     * latitude and longitude are both non-blank. Markers appear one by one as images arrive, and
     * beans with blank coordinates get no marker.
     */
    public void initMapData(List<LiveBean> liveBeans){
        if (markerList != null && markerList.size() > 0) {
            for (Marker marker : markerList) marker.remove();
            markerList.clear();
        }
        if(liveBeans!=null&&liveBeans.size()>0){
            for(int i=0;i<liveBeans.size();i++) {
                if(!liveBeans.get(i).getLat().trim().equals("")&&!liveBeans.get(i).getLng().trim().equals("")){
                    final int finalI = i;
                    Glide.with(mContext)
                        .asBitmap()
                        .load(liveBeans.get(i).getAvatar())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // finalI is captured because Glide delivers each avatar
                                // asynchronously and possibly out of order. The index, not arrival
                                // order, ties a marker to its bean.
                                LiveBean bean=liveBeans.get(finalI);
                                // The position is the bean's index in this result list, so a click
                                // from the info window can report it.
                                bean.setPosition(finalI);
                                // The coordinates are parsed from the bean's strings. The icon is
                                // the avatar cut to a 400x400 circle and then shrunk to 100x100.
                                Marker marker = mTencentMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.parseDouble(liveBeans.get(finalI).getLat()), Double.parseDouble(liveBeans.get(finalI).getLng())))// 标注的位置
                                        .icon(BitmapDescriptorFactory.fromBitmap(zoomImg(toRoundBitmap(bitmap),100,100)))// 设置一个图片
                                        .flat(true)//marker 扁平化
                                        .title(JSON.toJSONString(bean))
                                        .viewInfoWindow(true));
                                markerList.add(marker);
                                // An identical adapter is set again for each avatar that arrives,
                                // and the last one set stays active.
                                InfoWinAdapter infoWinAdapter=new InfoWinAdapter(mContext);
                                infoWinAdapter.setOnItemClickListener(MainHomeNearViewHolder.this);
                                mTencentMap.setInfoWindowAdapter(infoWinAdapter);
                            }
                        });

                }
            }
        }
    }

    /**
     * Scales the image to 400x400 whatever its aspect, so a non-square avatar is stretched. It
     * then draws a filled circle of radius 200 at the center, and SRC_IN keeps the image's pixels
     * only where that circle was drawn, leaving the corners transparent.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
        Bitmap roundBitmap = Bitmap.createBitmap(400,400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(200, 200, 200, paint);
        paint.reset();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return roundBitmap;
    }

    /**
     * For example, a 400x400 input with 100x100 requested gives scale factors of 0.25 each, and
     * createBitmap applies them through the matrix to return a 100x100 bitmap.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    @Override
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
        //TODO 切换到该界面的时候，是否需要更新一下当前位置
        MainHttpUtil.getRuleNearby(mLng,mLat,nearByCallback);
    }

    @Override
    public void onItemClick(LiveBean bean, int position) {
        watchLive(bean, "liveNear", position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_location) {
            // Recenters on mLat/mLng at zoom 16, which is the configured or picked point, not the
            // latest GPS fix.
            LatLng latLng = new LatLng(mLat, mLng);
            mTencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        } else if (v.getId() == R.id.refresh) {
            // Only the map markers are reloaded, not the list.
            MainHttpUtil.getRuleNearby(mLng,mLat,nearByCallback);
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        int error = locationManager.requestLocationUpdates(
                locationRequest, this, Looper.myLooper());
        switch (error) {
            case 1:
                Toast.makeText(mContext, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(mContext, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(mContext, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void deactivate() {
        locationManager.removeUpdates(this);
        locationManager = null;
        locationRequest = null;
        locationChangedListener = null;
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {
            // 定位成功
            Location location = new Location(tencentLocation.getProvider());
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setAccuracy(tencentLocation.getAccuracy());
            location.setBearing(tencentLocation.getBearing());
            locationChangedListener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onReStart() {
        super.onReStart();
        mapView.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void release() {
        LocationUtil.getInstance().stopLocation();
        // Late list and map replies are dropped.
        MainHttpUtil.cancel("getNear");
        MainHttpUtil.cancel("getRuleNearby");
        if (markerList != null && markerList.size() > 0) {
            markerList.clear();
            markerList = null;
        }
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before release runs.
        super.onDestroy();
        mapView.onDestroy();
        release();
    }
}
