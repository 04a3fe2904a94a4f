/*
 * Shows the user's position on a map and places markers for nearby results of two kinds, toggled
 * by two tabs. Startup shows a loading dialog and starts location. The first good fix stops
 * location, draws a user marker and requests the first nearby list. That list's success handler
 * posts a message that requests the second list, whose success redraws markers and closes the
 * dialog. Both lists, the user position, the address and the chosen department live in fields
 * shared by the click, marker and info window handlers. Tapping a marker opens a detail list at
 * its index, while tapping an info window builds an order whose title follows the seek bar.
 */
package com.velvavel.epinzhen.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.MedicalStationModel;
import com.velvavel.epinzhen.model.OrderListItemModel;
import com.velvavel.epinzhen.model.WardmateModel;
import com.velvavel.epinzhen.order.ConfirmOrderActivity;
import com.velvavel.epinzhen.order.SelectDepartmentActivity;
import com.velvavel.epinzhen.utils.StringUtils;
import com.velvavel.epinzhen.utils.UiUitls;
import com.velvavel.epinzhen.widget.MSeekBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 主页Activity
 */
public class MainActivity extends ActivityBase implements View.OnClickListener,
		AMapLocationListener,AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener,AMap.OnMapLoadedListener,AMap.OnMarkerClickListener,LocationSource{
	private final String TAG = MainActivity.class.getSimpleName();
	public static final String KEY_DEPARTMENT="key_department";
	
	/**
	 * Codes handled by the handler below: 1 after the user list arrives, 3 after the station list
	 * arrives, and a literal 2 after any request fails.
	 */
	private final int msgUserDistance=1;
	private final int msgMedicalDistance=3;
	
	
	/**
	 * Appended to the base URL in requestNearby; onSuccess routes a reply by checking which of
	 * them its path contains.
	 */
	private final String userDistancePath="/User/getDistance";
	private final String medicalDistancePath="/Yizhan/getDistance";
	
	@InjectView(R.id.map_view)
	MapView mapView;
	@InjectView(R.id.iv_request_location)
	ImageView iv_request_location;
	@InjectView(R.id.fl_container)
	FrameLayout fl_container;
	@InjectView(R.id.tv_search_bar)
	TextView tv_search_bar;
	@InjectView(R.id.sb_doctor_title)
	MSeekBar sb_doctor_title;
	@InjectView(R.id.tv_medical_outpatient_type)
	TextView tv_medical_outpatient_type;
	@InjectView(R.id.tv_medical_visit_type)
	TextView tv_medical_visit_type;
	
	/**
	 * Set while location updates are requested and reset to null by stopLocation and deactivate,
	 * so null means no request is live.
	 */
	private LocationManagerProxy locationManager=null;
	private AMap map;
	private UiSettings uiSettings;
	
	Dialog loadingDialog=null;
	
	private String address;
	private LatLng userLatLng;
	private String city;
	/**当前是否是上门服务类型的波点*/
	boolean isVisitType;
	/**当前页展示医疗的科室*/
	private String department;
	
	private ArrayList<WardmateModel> wardmates;
	private ArrayList<MedicalStationModel> medicalStations;
	
	/**
	 * Created anew on each successful fix with the user position; addMarkers includes every marker
	 * position, so it must exist before markers are added.
	 */
	private LatLngBounds.Builder boundsBuilder;
	/**
	 * Holds the markers of the current list in list order, matching the index each marker stores
	 * with setObject.
	 */
	private ArrayList<Marker> markers=new ArrayList<Marker>();
	
	/**
	 * Built during construction, so it handles messages on the activity's thread and the map and
	 * dialog work below runs there. The user list reply chains into the station request, so both
	 * lists are loaded before reloadMarkers runs.
	 */
	private Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case msgUserDistance:
				requestNearby(medicalDistancePath, userLatLng);
				break;
			case 2://请求失败
				// A failure of either request only closes the dialog; no markers are redrawn.
				loadingDialog.dismiss();
				break;
			case msgMedicalDistance:
				reloadMarkers(isVisitType);
				loadingDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fields must be injected before mapView is used next; the map view receives the saved
		// state so it can restore itself.
		ButterKnife.inject(this);
		mapView.onCreate(savedInstanceState);
		initLoadingAndListeners();
	}

	/**
	 * 初始化数据和加载提示框和监听器
	 */
	private void initLoadingAndListeners() {
		// Dismissed by a location failure, a request failure or the end of the request chain; it
		// is cancelable so the user can also close it.
		loadingDialog=UiUitls.createLoadingDialog(this, getString(R.string.data_loading));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		tv_search_bar.setOnClickListener(this);
		setupViewListeners();
		initLocation();
	}
	
	@SuppressLint("NewApi")
	private void initMapControls() {
		// The map is fetched once and reused; initLocation calls this first, so map is set for
		// every later use.
		if (map == null) {
			map = mapView.getMap();
		}
		uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(true);
		uiSettings.setScaleControlsEnabled(true);
	}
	
	private void setupViewListeners(){
		// Starts on the visit tab, which the first full reply then uses when it redraws markers.
		isVisitType=true;
		updateTypeSelection(isVisitType);
		iv_request_location.setOnClickListener(this);
		tv_medical_visit_type.setOnClickListener(this);
		tv_medical_outpatient_type.setOnClickListener(this);
	}
	
	@Override
	public void onSuccess(String path, int code, String message, String data) {
		super.onSuccess(path, code, message, data);
		// Matched by substring since path is the full URL. The parsed list replaces the field, and
		// parseArray's result is cast to ArrayList.
		if(path.contains(userDistancePath)){//上门服务搜索请求
			if(wardmates!=null&&!wardmates.isEmpty()){
				wardmates.clear();
			}
			wardmates=(ArrayList<WardmateModel>) JSON.parseArray(data, WardmateModel.class);
			// Continues the chain: the handler sends the station request for the same userLatLng.
			handler.sendEmptyMessage(msgUserDistance);
		}else if(path.contains(medicalDistancePath)){//门诊搜索请求
			if(medicalStations!=null&&!medicalStations.isEmpty()){
				medicalStations.clear();
			}
			medicalStations=(ArrayList<MedicalStationModel>) JSON.parseArray(data, MedicalStationModel.class);
			// Last step of the chain: the handler redraws markers for the current tab and closes
			// the dialog.
			handler.sendEmptyMessage(msgMedicalDistance);
		}
	}

	@Override
	public void onFailure(String path, int code, String message, String data) {
		super.onFailure(path, code, message, data);
		handler.sendEmptyMessage(2);
	}

	/**
	 * 初始化定位
	 */
	private void initLocation(){
		initMapControls();
		locationManager = LocationManagerProxy.getInstance(this);
		// 参数：定位provider、时间间隔(毫秒)、距离间隔(米)、定位监听者
		locationManager.requestLocationData(
				"lbs", 60 * 1000, 10, this);
		// Registers this class for the map's location layer, load, marker click, info window click
		// and info window content callbacks.
		map.setLocationSource(this);
		map.setOnMapLoadedListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setInfoWindowAdapter(this);
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// 自定义精度范围的圆形填充颜色
		myLocationStyle.radiusFillColor(Color.BLUE);
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.BLACK);
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(5f);
		// 自定义定位蓝点图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_user_location));
		// 将自定义的 myLocationStyle 对象添加到地图上
		map.setMyLocationStyle(myLocationStyle);
		map.setLocationSource(this);// 设置定位监听
		// Enabling the layer lets the map call activate, which starts its own request only if none
		// is live.
		map.setMyLocationEnabled(true);// 显示定位层并可触发定位
		// 隐藏地图自带的缩放控件
		uiSettings. setZoomControlsEnabled(false);
		// 隐藏定位按钮
		uiSettings.setMyLocationButtonEnabled(false);
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getInfoWindow(Marker marker) {
		// Inflates a new view each time a window is shown, holding only the marker's title: the
		// address for the user marker, the name for the others.
		View infoWindow = LayoutInflater.from(this).inflate(
				R.layout.window_info_layout, null);
		TextView tvMaxEstation = (TextView)infoWindow. findViewById(R.id.tv_map_estation);
		tvMaxEstation.setText(marker.getTitle());
		return infoWindow;
	}
	
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (locationManager != null) {
			/*
			 * 移除定位请求
			 */
			locationManager.removeUpdates(this);
			// 销毁定位
			locationManager.destroy();
		}
		locationManager = null;
	}
	
	public String getCity(){
		return city;
	}
	
	/**
	 * 若定位 失败则 city 为 设置中默认 城市
	 */
	private void setCity(String city) {
		// A null city from the fix falls back to the default_city string; any other value, even an
		// empty one, is kept as is.
		this.city=city==null ? getString(R.string.default_city):city;
	}
	
	/**
	 * The plain Location callbacks do nothing; only the AMapLocation overload below acts on a fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Location stops before the result is checked, so each fix, good or bad, ends the request;
		// the relocate button starts a new one.
		stopLocation();
		if(location==null){
			showToast(getString(R.string.locate_fail));
			loadingDialog.dismiss();
		}else if(location.getAMapException()==null){
			showToast(getString(R.string.locate_fail));
			loadingDialog.dismiss();
		}else if(location.getAMapException().getErrorCode()==0){
			//初始化显示范围
			boundsBuilder=new LatLngBounds.Builder();
			Double lat=location.getLatitude();
			Double lng=location.getLongitude();
			userLatLng=new LatLng(lat, lng);
			// Starts the request chain; userLatLng is already set, which the handler's second
			// request and reloadMarkers read.
			requestNearby(userDistancePath, userLatLng);
			boundsBuilder.include(userLatLng);
			//存储信息
			address=location.getAddress();
			//打上用户的标记
			addUserMarker();
			// City is stored last, so getCity returns null until the first successful fix.
			setCity(location.getCity());
		}else{
			showToast(getString(R.string.locate_fail));
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Centers the camera on the user at zoom 14, then opens the info window so the address shows
	 * at once.
	 */
	private void addUserMarker() {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(userLatLng);
		markerOption.title(address);
		markerOption.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_user_location));
		Marker marker = map.addMarker(markerOption);
		map.moveCamera(CameraUpdateFactory.changeLatLng(userLatLng));
		map.moveCamera(CameraUpdateFactory.zoomTo(14));
		marker.showInfoWindow();
	}
	
	/**
	 * Both endpoints get the same parameters: longitude, latitude, a fixed dis of 50 and the user
	 * id. The reply reaches onSuccess or onFailure with the full URL as path.
	 */
	private void requestNearby(String methodPath,LatLng latlng){
		RequestParams rp=new RequestParams();
		rp.put("lng", latlng.longitude);
		rp.put("lat", latlng.latitude);
		rp.put("dis", 50);
		rp.put("userid", StringUtils.getUserId(this));
		String url=EpinzhenApplication.apiBaseUrl + methodPath;
		sendRequest(url, rp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, from the search bar, is handled. A missing extra sets department to
		// null but leaves the search bar text unchanged.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				department=data.getStringExtra(KEY_DEPARTMENT);
				if(department!=null){
					tv_search_bar.setText(department);
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Pausing also stops location updates and releases the manager.
		deactivate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_bar:
			startActivityForResult(new  Intent(this, SelectDepartmentActivity.class),1);
			break;
		case R.id.iv_request_location://重新定位
			// The new request's first fix stops it again in onLocationChanged, and a good fix
			// restarts the whole request chain.
			loadingDialog.show();
			if(locationManager==null){
				locationManager=LocationManagerProxy.getInstance(this);
			}
			locationManager.
			requestLocationData("lbs", -1L, 10, this);
			break;
		case R.id.tv_medical_visit_type:
			// Switching tabs redraws from lists already loaded; no new request is sent.
			isVisitType=true;
			updateTypeSelection(isVisitType);
			reloadMarkers(isVisitType);
			break;
		case R.id.tv_medical_outpatient_type:
			isVisitType=false;
			updateTypeSelection(isVisitType);
			reloadMarkers(isVisitType);
			break;
		default:
			break;
		}
	}
	
	private void updateTypeSelection(boolean isVisit){
		if(isVisit){
			tv_medical_outpatient_type.setSelected(false);
			tv_medical_visit_type.setSelected(true);
		}else{
			tv_medical_outpatient_type.setSelected(true);
			tv_medical_visit_type.setSelected(false);
		}
	}
	
	private void reloadMarkers(boolean isVisit){
		// Does nothing until a successful fix has set both address and userLatLng. map.clear also
		// removes the user marker, so it is added back before the list markers.
		if(address!=null && userLatLng!=null){
			markers.clear();
			map.clear();
			addUserMarker();
			addMarkers(isVisit);
		}
	}
	
	private void addMarkers(boolean isVisit){
		if(isVisit){
			// A missing or empty list shows a toast and leaves only the user marker.
			if(wardmates==null || wardmates.isEmpty()){
				showToast(getString(R.string.no_such_result));
				return;
			}
			MarkerOptions markerOptions;
			for(int i=0;i<wardmates.size();i++){
				WardmateModel wardmate=wardmates.get(i);
				LatLng position=new LatLng(wardmate.getLat(), wardmate.getLng());
				boundsBuilder.include(position);
				markerOptions= new MarkerOptions();
				markerOptions.position(position);
				markerOptions.title(wardmate.getUsername());
				markerOptions.draggable(false);
				markerOptions.anchor(0.5f, 0.5f);
				
				//选择对应的图标
				switch (wardmate.getSex()) {
				case 0:
					markerOptions.icon(BitmapDescriptorFactory.fromResource(
							R.drawable.icon_sex_unkonw));
					break;
				case 1:
					markerOptions.icon(BitmapDescriptorFactory.fromResource(
							R.drawable.icon_patient_male));
					break;
				case 2:
					markerOptions.icon(BitmapDescriptorFactory.fromResource(
							R.drawable.icon_patient_female));
					break;
				default:
					markerOptions.icon(BitmapDescriptorFactory.fromResource(
							R.drawable.icon_sex_unkonw));
					break;
				}
				
				Marker marker=map.addMarker(markerOptions);
				// Stores the list index, so the third wardmate gets 2, which onMarkerClick reads
				// back as the item position.
				marker.setObject(i);
				markers.add(marker);
			}
		}else{
			if(medicalStations==null || medicalStations.isEmpty()){
				showToast(getString(R.string.no_such_result));
				return;
			}
			if(medicalStations==null || medicalStations.isEmpty()){
				showToast(getString(R.string.no_such_result));
				return;
			}
			MarkerOptions markerOptions;
			for(int i=0;i<medicalStations.size();i++){
				MedicalStationModel medicalStation=medicalStations.get(i);
				LatLng position=new LatLng(medicalStation.getLat(),medicalStation.getLng());
				boundsBuilder.include(position);
				markerOptions= new MarkerOptions();
				markerOptions.position(position);
				markerOptions.title(medicalStation.getName());
				markerOptions.draggable(false);
				markerOptions.anchor(0.5f, 0.5f);
				markerOptions.icon(BitmapDescriptorFactory.fromResource(
						R.drawable.icon_medical_station));
				Marker marker=map.addMarker(markerOptions);
				marker.setObject(i);
				markers.add(marker);
			}
		}
	}

	@Override
	public void onMapLoaded() {
	}
	
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Called by the map's location layer; starts updates every 2 seconds only when no manager
		// exists, so it never adds a second request.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Same teardown as stopLocation; it runs on every pause as well as when the map turns the
		// layer off.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The user marker carries no index object, so it is matched by position and the tap is
		// consumed before the unboxing below.
		if(marker.getPosition().equals(userLatLng)) return true;
		int position=(Integer)marker.getObject();
		// The visit tab opens details without a department, while the outpatient tab first needs
		// one chosen from the search bar. Returning true keeps the map's default marker handling
		// from running.
		if(isVisitType){//选择了上门服务
			Intent intent=new Intent(this,DetailListActivity.class);
			intent.putExtra("key_medical_type_visit_type", wardmates);
			intent.putExtra("key_item_position", position);
			startActivity(intent);
		}else {//选择了门诊
			if(department==null){
				showToast(getString(R.string.main_search_bar_info));
			}else{
				Intent intent=new Intent(this,DetailListActivity.class);
				intent.putExtra("key_medical_type_outpatient", medicalStations);
				intent.putExtra("key_item_position", position);
				intent.putExtra(KEY_DEPARTMENT, department);
				startActivity(intent);
			}
		}
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Without a department no order is built; the toast points the user to the search bar.
		if(department==null){//如果未选择科室,不能进行选择
			showToast(getString(R.string.main_search_bar_info));
			return;
		}
		Intent intent=new Intent(this,ConfirmOrderActivity.class);
		OrderListItemModel orderMode=new OrderListItemModel();
		orderMode.setAddress(address);
		orderMode.setDepartment(department);
		orderMode.setType(2);
		orderMode.setTitle(getString(R.string.doctor_title_attending));
		// The order's coordinates come from the tapped marker, while its address is the user's
		// address from the fix.
		orderMode.setLat(marker.getPosition().latitude);
		orderMode.setLng(marker.getPosition().longitude);
		//设置职位
		int progress=sb_doctor_title.getProgress();
		if(progress<20){
			orderMode.setTitle(getString(R.string.doctor_title_attending));
		}else if(progress>=20 && progress<50){
			orderMode.setTitle(getString(R.string.doctor_title_associate));
		}else if(progress>=50 && progress<80){
			orderMode.setTitle(getString(R.string.doctor_title_archiater));
		}else if(progress>=80){
			orderMode.setTitle(getString(R.string.doctor_title_specialist));
		}else{
			orderMode.setTitle(getString(R.string.doctor_title_attending));
		}
		intent.putExtra("key_order_mode", orderMode);
		startActivity(intent);
	}
}
