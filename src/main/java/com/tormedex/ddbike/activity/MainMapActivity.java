/*
 * Runs the main map screen of a bike rental app. It forwards lifecycle calls to an AMap MapView,
 * starts device location, and queries bikes around the map centre each time the camera settles
 * while no walking route is shown. Tapping a bike marker highlights it, plans a walking route from
 * the last camera centre, draws the route, reverse-geocodes its end and opens the reservation
 * panel; tapping the map clears the route so bike queries resume. The steps share currentLatLng,
 * walkRouteOverlay, selectedMarker and bikeReserveId, and a non-empty bikeReserveId blocks marker
 * and map taps. A side drawer leads to account screens and to an avatar flow that runs from camera
 * or gallery through the system crop activity to a JPEG file posted to the server.
 */
package com.tormedex.ddbike.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.DensityUtil;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.base.BaseDrawerActivity;
import com.tormedex.ddbike.mode.NearbyBikeData;
import com.tormedex.ddbike.map.WalkRouteOverlay;
import com.tormedex.ddbike.preference.AppPreferences;
import com.tormedex.ddbike.util.Dialogs;
import com.tormedex.ddbike.util.FormatUtils;
import com.tormedex.ddbike.util.HttpRequests;
import com.tormedex.ddbike.util.UserManager;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主页面
 */
public class MainMapActivity extends BaseDrawerActivity implements DrawerLayout.DrawerListener, View.OnClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, EasyPermissions.PermissionCallbacks {
    /**
     * The view behind the map; its lifecycle is driven by hand, since onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy each forward to the matching MapView call.
     */
    @ViewInject(R.id.map)
    private MapView mapView;
    /**
     * Map controller taken from mapView in initMap; markers, camera moves, the my-location layer
     * and the route overlay all go through it.
     */
    private AMap map;

    @ViewInject(R.id.tv_main_distance)
    private TextView distanceView;
    @ViewInject(R.id.tv_main_time)
    private TextView timeView;
    @ViewInject(R.id.tv_main_target_location)
    private TextView targetLocationView;

    @ViewInject(R.id.fl_main_popup_order)
    FrameLayout popupOrderLayout;               //预约页面容器
    @ViewInject(R.id.tv_main_order_order)
    TextView orderView;                         //确认预约按钮
    @ViewInject(R.id.rl_main_order_on_order)
    RelativeLayout onOrderLayout;               //预约中页面容器
    @ViewInject(R.id.tv_main_order_cancel)
    private TextView cancelOrderView;           //取消预约按钮
    @ViewInject(R.id.ll_order_normal)
    LinearLayout normalOrderLayout;             //正常状态下的布局
    @ViewInject(R.id.ll_order_order)
    LinearLayout orderLayout;                   //预约状态下的布局

    private RouteSearch routeSearch;            //路径规划对象
    private WalkRouteOverlay walkRouteOverlay;  //步行路线图层
    /**
     * Holds every bike marker added by addBikeMarker, so onMarkerClick can reset all of them to
     * the normal icon before highlighting the tapped one; nothing in this class removes entries.
     */
    ArrayList<Marker> markers = new ArrayList<>();
    @ViewInject(R.id.tv_main_scan_code)
    private ImageView scanCodeView;
    @ViewInject(R.id.iv_main_location)
    private ImageView locationView;
    @ViewInject(R.id.tv_main_bike_count)
    TextView bikeCountView;                     //附近自行车数量
    /**
     * The map centre from the last camera stop while no route was shown, not necessarily the
     * device position; onMarkerClick uses it as the start of the walking route.
     */
    private LatLng currentLatLng;               //当前位置经纬度坐标
    private GeocodeSearch geocodeSearch;        //地理信息逆向解析

    @ViewInject(R.id.rl_main_begin_label)
    private RelativeLayout beginLabelLayout;    //开始骑行的文字提示布局
    @ViewInject(R.id.iv_main_loading)
    ImageView loadingView;                      //正在加载布局
    @ViewInject(R.id.iv_main_phone)
    private ImageView phoneView;                //手机图标
    @ViewInject(R.id.ll_mian_left_wallet)
    private LinearLayout walletLayout;          //我的钱包
    @ViewInject(R.id.ll_left_invitation)
    private LinearLayout invitationLayout;      //邀请有礼
    @ViewInject(R.id.ll_main_left_user_help)
    private LinearLayout userHelpLayout;        //用户指南
    @ViewInject(R.id.ll_mian_left_trip)
    private LinearLayout tripLayout;            //行程记录
    @ViewInject(R.id.ll_mian_left_setting)
    private LinearLayout settingLayout;         //设置
    @ViewInject(R.id.ll_main_left_credit)
    private LinearLayout creditLayout;          //我的信用
    @ViewInject(R.id.tv_main_left_phone)
    private TextView leftPhoneView;             //电话号码
    @ViewInject(R.id.tv_order_time)
    TextView orderTimeView;                     //预约倒计时时间
    @ViewInject(R.id.civ_main_head)
    private CircleImageView headImageView;      //用户的头像
    @ViewInject(R.id.tv_order_number)
    TextView orderNumberView;                   //预约成功的车牌号

    Context context;
    PopupWindow popupService;
    @ViewInject(R.id.rl_mian_parent)
    private RelativeLayout parentLayout;
    /**
     * While this holds a non-empty id, onMarkerClick and onMapClick return early, so the reserved
     * bike's route and panel stay put; cancelReserve sends it to the server.
     */
    String bikeReserveId;                       //预约成功的预约id
    PopupWindow uploadPopup;
    private Uri imageUri;
    /**
     * The bike marker last picked in onMarkerClick; the order button reads its NearbyBikeData, and
     * onMapClick restores its normal icon.
     */
    private Marker selectedMarker;

    int reserveSecondsLeft;

    /**
     * Time in milliseconds of the previous back press, compared in onBackPressed; it starts at 0,
     * so the first press always shows the exit hint.
     */
    private long lastBackPressTime;

    public AMapLocationClient locationClient = null;
    /**
     * Built at field initialisation with this activity, and only attached to the location client
     * in initLocation.
     */
    public AMapLocationListener locationListener = new MainMapLocationListener(this);
    public AMapLocationClientOption locationOption = null;

    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so anything posted to it runs on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Request codes for startActivityForResult; onActivityResult tells the pick, capture and crop
     * results apart by these values.
     */
    int REQUEST_PICK_PHOTO = 0x1;
    private int REQUEST_TAKE_PHOTO = 0x2;
    private int REQUEST_CROP_PHOTO = 0x3;
    /**
     * Used both for the EasyPermissions camera request and for the settings dialog shown after a
     * permanent camera denial, so onPermissionsGranted can match it.
     */
    static final private int REQUEST_CAMERA_PERMISSION = 0x5;// camera permission request code
    /**
     * Storage request code; a storage grant triggers nothing in onPermissionsGranted, only a
     * permanent denial leads to a settings dialog.
     */
    private int REQUEST_STORAGE_PERMISSION = 0x4;

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Stored first because showServicePopup inflates its view and measures its width through
        // this field.
        context = this;
        // The map and drawer layouts are set before anything else, since every view the following
        // calls touch belongs to them.
        setContentLayouts(R.layout.activity_main_map, R.layout.activity_main_left);
        // The AMap SDK needs MapView.onCreate with the saved state before the map is fetched in
        // initMap.
        mapView.onCreate(savedInstanceState);
        initListeners();
        initMap();
        initLocation();
        // The info dialog appears until "no more" turns the preference off.
        if (AppPreferences.getInstance().isShowInfoDialog()) {
            Dialogs.showInfoDialog(this);
        }
    }

    private void initLocation() {
        // Built on the application context, so the location client holds no reference to this
        // activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    private void initListeners() {
        setStatusBarColor(R.color.colorTitleBar);
        scanCodeView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        orderView.setOnClickListener(this);
        cancelOrderView.setOnClickListener(this);
        // Registering this activity makes onDrawerOpened refresh the phone number and avatar each
        // time the drawer opens.
        addDrawerListener(this);

        setLeftTitle(R.drawable.main_title_icon_mine, new MainMapDrawerClickListener(this));
        ((TextView) findViewById(R.id.title_left_text)).setText("我的");
        setMidTitle(R.drawable.main_title_icon_ddbike, null, null);
        setRightTitle(-1, null, null);

        walletLayout.setOnClickListener(this);
        tripLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);

        userHelpLayout.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        headImageView.setOnClickListener(this);
    }

    private void initMap() {

        if (map == null) {
            map = mapView.getMap();
        }

        // The three listeners set next send camera settles, marker taps and map taps back into
        // this activity's callbacks.
        map = mapView.getMap();
        //map地图视角改变监听
        map.setOnCameraChangeListener(this);
        //map地图Maker点击监听
        map.setOnMarkerClickListener(this);
        //map地图点击监听
        map.setOnMapClickListener(this);

        // Zoom buttons are hidden and tilt and rotate gestures are off, so the map stays flat and
        // north-up at the zoom level 18 set below.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        //是否启用倾斜手势
        uiSettings.setTiltGesturesEnabled(false);
        //是否启用旋转手势
        uiSettings.setRotateGesturesEnabled(false);
        //定位中心缩放等级
        map.moveCamera(CameraUpdateFactory.zoomTo(18));

        //路径规划
        routeSearch = new RouteSearch(this);
        // Walking route results come back asynchronously to onWalkRouteSearched.
        routeSearch.setRouteSearchListener(this);

        // Reverse-geocode results arrive in onRegeocodeSearched; showWalkRoute starts the query
        // once a route is drawn.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Called from onResume and from the location button; it first sets up the my-location layer
     * through enableMyLocation and then asks for storage access if it is missing.
     */
    private void checkStoragePermission() {
        enableMyLocation(this);
        // Check if we have permission
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A request through EasyPermissions; the answer comes back via
            // onRequestPermissionsResult, and a permanent denial leads onPermissionsDenied to
            // offer the settings screen.
            EasyPermissions.requestPermissions(this, "需要文件存储", REQUEST_STORAGE_PERMISSION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops the location updates started in initLocation.
        locationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Every resume repeats the location style setup, camera zoom and storage check, so a
        // permission granted meanwhile in settings takes effect on return.
        checkStoragePermission();

        // A logged-out user gets the drawer closed; a logged-in user triggers a rent check whose
        // result goes to RentCheckRidingCallback.
        if (!UserManager.isLoggedIn()) {
            closeLeftDrawer();
        } else {
            UserManager.checkRent(new RentCheckRidingCallback(this, this));
        }

        // The reservation state is fetched on every resume whether or not the user is logged in;
        // the response goes to ReserveStatusCallback.
        loadReservation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The result is true in every path, including when permission is missing or an exception is
     * caught. The coarse-location permission decides whether the map's location layer is styled
     * and switched on or permission is requested.
     */
    public boolean enableMyLocation(Activity activity) {
        try {
            // With permission held, the location dot gets a custom icon anchored at its centre
            // (0.5, 0.5), with the same colour for the accuracy circle's border and fill.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //设置自定义定位蓝点图标
                BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.main_icon_map_my_location));
                //设置自定义定位蓝点样式
                MyLocationStyle locationStyle = new MyLocationStyle();
                //设置自定义定位蓝点图标
                locationStyle.myLocationIcon(myLocationIcon);
                //定义定位蓝点状态的模式
                locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
                //设置定位图标的锚点
                locationStyle.anchor(0.5f, 0.5f);
                //设置圆形的边框颜色
                locationStyle.strokeColor(ContextCompat.getColor(this, R.color.color_locationStroke));
                //设置圆形的填充颜色
                locationStyle.radiusFillColor(ContextCompat.getColor(this, R.color.color_locationStroke));
                //改变定位蓝点样式
                map.setMyLocationStyle(locationStyle);
                //定位控件是否显示
                map.setMyLocationEnabled(true);

                // Zoom level 18 matches the level set in initMap and after a route is cleared in
                // onMapClick.
                map.moveCamera(CameraUpdateFactory.zoomTo(18));
            } else {
                // Request code 0 is not routed through EasyPermissions, so onPermissionsGranted
                // does not act on it. It is asked once, and not again on each resume once refused.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                }

            }
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            }
        } catch (Exception e) {
            // Any exception from the setup is printed and swallowed, and the method still returns
            // true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 添加附近单车标识
     */
    void addBikeMarker(double aMapLatitude, double aMapLongitude, NearbyBikeData bikeData) {
        // Each bike marker carries its NearbyBikeData as the marker object; onMarkerClick
        // recognises bike markers by that type, and the order button reads the bike uuid from it.
        LatLng latLng = new LatLng(aMapLatitude, aMapLongitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.main_icon_bike_normal)));
        // A flat marker lies in the map plane rather than facing the screen.
        markerOption.setFlat(true);
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果

        Marker marker = map.addMarker(markerOption);
        marker.setObject(bikeData);
        // Kept in markers so the next selection can reset every bike icon.
        markers.add(marker);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // User info is read again on each opening; the phone text is only replaced when the stored
        // mobile is non-empty, so an empty value leaves the previous text in place.
        if (!TextUtils.isEmpty(DDApplication.getInstance().getUserInfo().getUl_mobile())) {
            leftPhoneView.setText(DDApplication.getInstance().getUserInfo().getUl_mobile());
        }
        LogUtil.logError("devlog", "img:" + DDApplication.getInstance().getUserInfo().getUl_headimg());
        if (!TextUtils.isEmpty(DDApplication.getInstance().getUserInfo().getUl_headimg())) {
            // The stored head image value is treated as a path relative to the service base
            // address and loaded into the drawer avatar with Glide; nothing is loaded when it is
            // empty.
            Glide.with(this)
                    .load("https://api.rental.example/" + DDApplication.getInstance().getUserInfo().getUl_headimg())
                    .into(headImageView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; a view with an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.civ_main_head: //用户头像
                // Tapping the drawer avatar opens the photo source popup instead of a new screen.
                showUploadPopup();
                break;
            case R.id.ll_mian_left_trip:   //行程记录
                startActivity(new Intent(this, TripActivity.class));
                break;
            case R.id.ll_mian_left_wallet: //我的钱包
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.ll_main_left_credit: //我的信用
                startActivity(new Intent(this, CreditActivity.class));
                break;
            case R.id.ll_left_invitation: //邀请有礼
                startActivity(new Intent(this, InvitationActivity.class));
                break;
            case R.id.ll_mian_left_setting: //设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.ll_main_left_user_help: //用户指南
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://api.rental.example/mobile/yonghuzhinan.html");
                intent.putExtra("title", "用户指南");
                startActivity(intent);
                break;
            case R.id.iv_main_location://定位按钮
                // The location button reruns the my-location setup, which zooms the camera back to
                // level 18.
                checkStoragePermission();
                break;
            case R.id.tv_main_scan_code:   //扫码租车
                // Without login, both the scan and the phone button open the registration screen
                // and return before any loading dialog is shown.
                if (!UserManager.isLoggedIn()) {
                    startActivity(new Intent(this, NoRegisterActivity.class));
                    return;
                }
                // The loading dialog goes to the rent-check callback together with this activity,
                // so the callback can act on it when the check finishes.
                AlertDialog dialog = Dialogs.showLoadingDialog(this);
                UserManager.checkRent(new MainMapRentCheckCallback(this, this, dialog));
                break;
            case R.id.iv_main_phone://客服
                if (!UserManager.isLoggedIn()) {
                    startActivity(new Intent(this, NoRegisterActivity.class));
                    return;
                }
                AlertDialog dialog2 = Dialogs.showLoadingDialog(this);
                // Same rent check as the scan button, but the result goes to a different callback.
                UserManager.checkRent(new MainMapRentCheckRefreshCallback(this, this, dialog2));
                break;
            case R.id.tv_main_order_order: //预约按钮
                // Only markers holding NearbyBikeData become selectedMarker, so the cast holds;
                // with nothing selected the button just hides the panel.
                if (selectedMarker != null) {
                    NearbyBikeData bikeInfo = (NearbyBikeData) selectedMarker.getObject();
                    reserveBike(bikeInfo.getBl_uuid());
                } else {
                    popupOrderLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_main_order_cancel:
                // The cancel request uses the stored bikeReserveId.
                cancelReserve();
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Nearby bikes are queried only while no walk route is shown. Otherwise zoomToFit on a
        // new route would move the camera and start a bike query.
        if (walkRouteOverlay == null) {
            currentLatLng = cameraPosition.target;
            // The query string puts longitude first: a camera target of latitude 39.9 and
            // longitude 116.4 gives "116.4,39.9".
            queryNearbyBikes(currentLatLng.longitude + "," + currentLatLng.latitude);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the tap as handled by this listener; while a reservation exists the
        // selection does not change.
        if (!TextUtils.isEmpty(bikeReserveId)) return true;
        // Markers without a NearbyBikeData object are ignored, though the tap is still reported as
        // handled.
        if (marker.getObject() != null && marker.getObject() instanceof NearbyBikeData) {
            // Every bike icon is reset before the tapped one is highlighted, so at most one marker
            // shows the selected icon.
            for (Marker tmp : markers) {
                tmp.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.main_icon_bike_normal)));
            }
            selectedMarker = marker;
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.main_icon_bike_selected)));
            // The route starts at the last recorded camera centre, not at the device's GPS
            // position.
            planWalkRoute(currentLatLng.latitude, currentLatLng.longitude, marker.getPosition().latitude, marker.getPosition().longitude);
            showOrderPopup();
        }
        return true;
    }

    /**
     * 显示预约提示框
     */
    private void showOrderPopup() {
        // The panel is only made visible here; onMapClick hides it after clearing a route, and the
        // order button hides it when nothing is selected.
        popupOrderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 服务提示框
     */
    final void showServicePopup() {
        // The popup is inflated without a parent and then sized explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_service, null);

        // Each action in the popup gets its own listener object built with this activity.
        view.findViewById(R.id.ll_service_user_guide).setOnClickListener(new MainMapUserGuideClickListener(this));        //用户指南

        view.findViewById(R.id.ll_service_fault_reporte).setOnClickListener(new MainMapFaultReportClickListener(this));         //故障报修

        view.findViewById(R.id.ll_service_illegal_proof).setOnClickListener(new MainMapIllegalProofClickListener(this));         //违章举报

        view.findViewById(R.id.iv_service_qrcode).setOnLongClickListener(new MainMapWeChatCopyListener(this)); //微信公众号

        // This listener is given the inflated popup view, so it can reach the popup's other child
        // views.
        view.findViewById(R.id.ll_service_artificial_services).setOnClickListener(new QrCodeToggleListener(this, view));      //人工客服

        //创建PopupWindow对象
        popupService = new PopupWindow(view, DensityUtil.getScreenWidth(context) - (int) DensityUtil.dpToPx(30f,
                context), ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容视图
        popupService.setContentView(view);
        //设置popupWindow可获取焦点
        popupService.setFocusable(true);
        //设置popupWindow显示的位置
        popupService.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * 拿到规划路径后执行，执行画线
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

        // Only a success code draws anything; on any other code the previous route, labels and
        // overlay stay as they were.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {

            // The old overlay is removed before the new one is drawn, so the map shows one route
            // at a time.
            if (walkRouteOverlay != null) {
                // 清理数据
                walkRouteOverlay.clear();
                walkRouteOverlay = null;
            }
            showWalkRoute(result);
        }
    }

    private void showWalkRoute(WalkRouteResult walkRouteResult) {
        // With a null or empty path list nothing is drawn, and the overlay field stays null after
        // the clearing above, so camera stops query bikes again.
        if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
            if (walkRouteResult.getPaths().size() > 0) {
                // Of all the returned paths, only the first is drawn.
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, map,
                        walkPath, walkRouteResult.getStartPos(),
                        walkRouteResult.getTargetPos());
                // The new overlay is cleared, added to the map, and then the camera is zoomed to
                // fit the whole route.
                walkRouteOverlay.clear();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToFit();

                // Stored in the field so onMapClick and the next route result can remove it.
                this.walkRouteOverlay = walkRouteOverlay;

                // Duration and distance are truncated to int before formatting for the route
                // labels.
                timeView.setText(FormatUtils.formatDuration((int) walkPath.getDuration()));
                distanceView.setText(FormatUtils.formatDistance((int) walkPath.getDistance()));

                // Reverse-geocodes the route's end point within a 200 metre radius in AMap
                // coordinates; the address shows up in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(walkRouteResult.getTargetPos(), 200, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);

            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // While a reservation exists, map taps change nothing, not even the begin label.
        if (!TextUtils.isEmpty(bikeReserveId)) return;
        if (walkRouteOverlay != null) {
            walkRouteOverlay.clear();
            walkRouteOverlay = null;
            // A route restored from a reservation has no tapped marker, so selectedMarker may be null.
            if (selectedMarker != null) selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.main_icon_bike_normal)));
            // Resetting zoom after the overlay is nulled means the next camera stop queries nearby
            // bikes again.
            map.moveCamera(CameraUpdateFactory.zoomTo(18));
            // Hides the reservation panel opened by onMarkerClick.
            popupOrderLayout.setVisibility(View.GONE);
        }
        // Shown on every accepted tap, undoing the hide done in planWalkRoute.
        beginLabelLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 1000 is the same success value as AMapException.CODE_AMAP_SUCCESS checked in
        // onWalkRouteSearched; without a formatted address the label keeps its old text.
        if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            RegeocodeAddress tmpAddress = regeocodeResult.getRegeocodeAddress();
            // City and province names are cut from the formatted address: "浙江省杭州市西湖区文三路" with
            // province "浙江省" and city "杭州市" becomes "西湖区文三路".
            address = address.replace(tmpAddress.getCity(), "").replace(tmpAddress.getProvince(), "");
            targetLocationView.setText(address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 选择头像上传方式的PopupWindow
     */
    private void showUploadPopup() {
        //初始化popup
        @SuppressLint("InflateParams")
        final View uploadView = getLayoutInflater().inflate(R.layout.popup_upload, null);
        // A full-width popup whose height wraps its content; focusable lets it take key input such
        // as back.
        uploadPopup = new PopupWindow(uploadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        uploadPopup.setFocusable(true);
        // Dismissal is handled by a listener built with this activity, while showing the popup
        // lowers the window alpha below.
        uploadPopup.setOnDismissListener(new MainMapDismissListener(this));

        //照相上传
        uploadView.findViewById(R.id.bt_upload_take_photo).setOnClickListener(new MainMapCameraClickListener(this));

        //相册上传
        uploadView.findViewById(R.id.bt_upload_from_album).setOnClickListener(new MainMapAlbumClickListener(this));

        //取消操作
        uploadView.findViewById(R.id.bt_upload_cancle).setOnClickListener(new MainMapDialogDismissClickListener(this));

        //在底部显示
        uploadPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        //窗口背景
        setWindowAlpha(0.2f); //0.0-1.0
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, not just the area behind the popup, and
        // adds FLAG_DIM_BEHIND; this method never clears that flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    private void takePhoto() {
        // The camera app writes the full-size photo to temp_image.jpg in the external storage
        // root; imageUri is kept in a field because the result intent is not used to find the
        // file.
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "temp_image.jpg"));
        if (imageUri == null) {
            LogUtil.logWarn("devlog", "The uri is not exist.");
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Capture needs RESULT_OK because the image sits in imageUri rather than in the intent;
        // the pick and crop branches check for a non-null intent instead.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The captured file goes through the same crop step as a picked image.
                cropImage(imageUri);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            if (intent != null) {
                cropImage(intent.getData());
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            if (intent != null) {
                // A crop result holds the bitmap in its extras, which handleCropResult reads.
                handleCropResult(intent);
            }
        } else if (requestCode == -1) {
            // Applies the same location dot style as enableMyLocation's granted branch, without
            // checking the permission again.
            BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.main_icon_map_my_location));
            //设置自定义定位蓝点样式
            MyLocationStyle locationStyle = new MyLocationStyle();
            //设置自定义定位蓝点图标
            locationStyle.myLocationIcon(myLocationIcon);
            //定义定位蓝点状态的模式
            locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            //设置定位图标的锚点
            locationStyle.anchor(0.5f, 0.5f);
            //设置圆形的边框颜色
            locationStyle.strokeColor(ContextCompat.getColor(this, R.color.color_locationStroke));
            //设置圆形的填充颜色
            locationStyle.radiusFillColor(ContextCompat.getColor(this, R.color.color_locationStroke));
            //改变定位蓝点样式
            map.setMyLocationStyle(locationStyle);
            //定位控件是否显示
            map.setMyLocationEnabled(true);
            map.moveCamera(CameraUpdateFactory.zoomTo(18));
        }
    }

    /*---------------------------上传用户头像-------------------------*/
    protected void cropImage(Uri uri) {
        // A null uri from either source stops the flow with a warning and no crop.
        if (uri == null) {
            LogUtil.logWarn("devlog", "The uri is not exist.");
            return;
        }

        //构建crop Intent
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        //设置数据Uri和类型
        cropIntent.setDataAndType(uri, "image/*");
        //设置可裁剪
        cropIntent.putExtra("crop", "true");
        //裁剪后宽高比为1
        cropIntent.putExtra("aspectX", 1);
        // The 1:1 aspect and the 150 by 150 output give a square avatar.
        cropIntent.putExtra("aspectY", 1);
        //裁剪后输出图片的尺寸大小
        cropIntent.putExtra("outputX", 150);
        cropIntent.putExtra("outputY", 150);
        // return-data makes the crop activity return the bitmap in the result extras under "data"
        // instead of writing a file.
        cropIntent.putExtra("return-data", true);//返回裁剪后的数据
        startActivityForResult(cropIntent, REQUEST_CROP_PHOTO);
    }

    protected void handleCropResult(Intent result) {
        // A result without extras ends silently; extras with no bitmap show a toast.
        Bundle resultBundle = result.getExtras();
        Log.i("devcrop", "setImageToView: " + resultBundle);
        if (resultBundle != null) {
            Bitmap photo = resultBundle.getParcelable("data");
            if (photo != null) {
                //显示在View上
                headImageView.setImageBitmap(photo);
                // The avatar shows the new picture before the upload response arrives.
                uploadHeadImage(photo);
            } else {
                ToastUtil.showToast(this, "保存裁剪之后的图片为空");
            }
        }
    }

    private void uploadHeadImage(Bitmap photo) {
        // The bitmap is compressed to JPEG at quality 100 in memory, then written to
        // upload_image.jpg in the external storage root, replacing the previous file.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File file = new File(Environment.getExternalStorageDirectory(),
                "upload_image.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
        } catch (IOException e) {
            LogUtil.logError("devlog", e.toString());
            // On a write error the method returns and no request is sent; the finally block still
            // flushes and closes the stream.
            return;
        } finally {
            if (fos != null) {
                try {
                    // The stream is flushed before it is closed. The upload below runs only if
                    // writing the file succeeded.
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A multipart POST with the file under the field name "headImg"; the response goes to
        // MainMapUploadCallback.
        HttpRequests.newPostRequest("https://api.rental.example/app/headImg")
                .addFile("headImg", "upload_image.jpg", file)
                .build()
                .execute(new MainMapUploadCallback(this));
    }

    /**
     * 检查照相权限
     */
    final void checkCameraPermission() {
        // With camera permission already held the photo starts at once; otherwise it starts from
        // onPermissionsGranted after the user grants it.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "需要打开相机", REQUEST_CAMERA_PERMISSION,
                    Manifest.permission.CAMERA);
        } else {
            takePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what produces the onPermissionsGranted and
        // onPermissionsDenied calls.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this
        );
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera code acts on a grant; a storage grant does nothing further.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            takePhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing; only permissions denied for good get a dialog, one per
        // camera or storage permission, that can open the app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            for (final String permission : perms) {
                if (Manifest.permission.CAMERA.equals(permission)) {
                    new AppSettingsDialog.Builder(this, "当前App必需要申请camera权限,需要打开设置页面么?")
                            .setTitle("权限申请")
                            .setPositiveButton("确认")
                            .setNegativeButton("取消", null)
                            .setRequestCode(REQUEST_CAMERA_PERMISSION)
                            .build()
                            .show();
                }
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    new AppSettingsDialog.Builder(this, "当前App必需要申请存储权限,需要打开设置页面么?")
                            .setTitle("权限申请")
                            .setPositiveButton("确认")
                            .setNegativeButton("取消", null)
                            .setRequestCode(REQUEST_STORAGE_PERMISSION)
                            .build()
                            .show();
                }
            }
        }
    }

    /**
     * 预约指定车辆
     */
    private void reserveBike(String bikeId) {
        // Shows a loading dialog and sends the bike uuid as "bikeuuid"; the dialog goes to
        // MainMapReserveCallback with the response.
        AlertDialog dialog = Dialogs.showLoadingDialog(this);
        HttpRequests.newGetRequest("https://api.rental.example/app/bikereserve")
                .addParams("bikeuuid", bikeId)
                .build()
                .execute(new MainMapReserveCallback(this, dialog));
    }

    /**
     * 取消预约
     */
    private void cancelReserve() {
        AlertDialog dialog = Dialogs.showLoadingDialog(this);
        // Sends the current reservation id as "bikereserveid"; the loading dialog goes to
        // MainMapCancelReserveCallback.
        HttpRequests.newGetRequest("https://api.rental.example/app/unbikereserve")
                .addParams("bikereserveid", bikeReserveId)
                .build()
                .execute(new MainMapCancelReserveCallback(this, dialog));
    }

    private void loadReservation() {
        // A GET with no parameters; the returned reservation state is handled by
        // ReserveStatusCallback.
        HttpRequests.newGetRequest("https://api.rental.example/app/getbikereserve")
                .build()
                .execute(new ReserveStatusCallback(this));
    }

    /**
     * 规划路径线路
     *
     * @param fromLatitude
     * @param fromLongitude
     * @param toLatitude
     * @param toLongitude
     */
    void planWalkRoute(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        // LatLonPoint takes latitude first, so the arguments are passed in that order for both
        // ends.
        LatLonPoint latLonPoint = new LatLonPoint(toLatitude, toLongitude);
        LatLonPoint fromPoint = new LatLonPoint(fromLatitude, fromLongitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, latLonPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);

        // Saved as "fromLat,fromLng,toLat,toLng", for example "30.1,120.2,30.15,120.25"; latitude
        // comes first here, unlike the longitude-first query in onCameraChangeFinish.
        AppPreferences.getInstance().saveRouteLocation(fromLatitude + "," + fromLongitude + "," + toLatitude + ","
                + toLongitude);
        // The search runs asynchronously and its result arrives in onWalkRouteSearched.
        routeSearch.calculateWalkRouteAsyn(query);

        // The begin label stays hidden until an accepted map tap shows it again.
        beginLabelLayout.setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses less than 2000 ms apart exit: a press at 10000 ms shows the hint, one at
        // 11500 ms (1500 apart) exits, while one at 12500 ms (2500 apart) shows the hint again.
        if ((currentTime - lastBackPressTime) < 2000L) {
            super.onBackPressed();
        } else {
            ToastUtil.showToast(this, "再按一次退出程序!");
        }
        // Updated on every press, so each hint restarts the two-second window.
        lastBackPressTime = currentTime;
    }

    private void queryNearbyBikes(String location) {
        // The loading drawable must be an AnimationDrawable; its running state acts as the
        // in-flight flag, so camera stops during a query send nothing.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        if (!animationDrawable.isRunning()) {
            // The spinner replaces the bike count while the query runs.
            loadingView.setVisibility(View.VISIBLE);
            bikeCountView.setVisibility(View.GONE);
            animationDrawable.start();
            LogUtil.logError("devlog", "查询附近车辆----------");
            // Sends the longitude-first location string; NearbyBikesCallback gets the running
            // animation along with the response.
            OkHttpUtils.get()
                    .url("https://api.rental.example/app/mapquery")
                    .addParams("location", location)
                    .build()
                    .execute(new NearbyBikesCallback(this, animationDrawable));
        }
    }
}
