/*
 * Draws one bus line on an AMap map as a polyline through its direction coordinates plus one
 * marker per station, and removes them again. drawRoute adds the line and markers, fitRouteBounds
 * moves the camera to frame the line, and clearRoute removes both and recycles the icon bitmaps.
 * Markers are kept in stationMarkers so that later clicks can be matched with indexOfMarker.
 * Colour, width, icons, names and snippets come from protected methods that a subclass can
 * override.
 */
package com.tormedex.ddbike.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.tormedex.ddbike.R;

import java.util.ArrayList;
import java.util.List;

public class BusLineOverlay {

	private List<BusStationItem> busStations;
	private BusLineItem busLineItem;
	/**
	 * Filled by drawRoute in add order: the middle stations first, then the first station, then
	 * the last.
	 */
	private ArrayList<Marker> stationMarkers = new ArrayList<>();
	private Polyline routePolyline;
	private BitmapDescriptor startButtonBitmapDescriptor;
	private BitmapDescriptor endButtonBitmapDescriptor;
	private BitmapDescriptor busButtonBitmapDescriptor;
	private AMap mMap;
	private Context mContext;

	/**
	 * 构造路线图层对象
	 *
	 * @param context 上下文
	 * @param map 地图对象
	 * @param busLineItem 此次需要构造的公交线路对象
	 */
	public BusLineOverlay(Context context, AMap map, BusLineItem busLineItem) {
		mContext = context;
		this.busLineItem = busLineItem;
		this.mMap = map;
		busStations = this.busLineItem.getBusStations();
	}

	/**
	 * 将公交路线图层添加到地图上
	 */
	public void drawRoute() {
		// Any failure while drawing is caught and printed, so a partly drawn route can stay on the
		// map.
		try {
			// add bus routeLine polyline
			ArrayList<LatLng> latLngs = MapUtils.toLatLngList(busLineItem.getDirectionsCoordinates());
			routePolyline = mMap.addPolyline(new PolylineOptions().addAll(latLngs)
					.color(getRouteColor())
					.width(getRouteWidth()));

			// add bus station markers
			if (busStations.size() < 1) {
				return;
			}
			// For n stations this adds indexes 1 to n-2, for example 1, 2 and 3 for five stations;
			// the two ends get their own icons below.
			for (int i = 1; i < busStations.size() - 1; i++) {
				// 添加除了首尾站点的站点标记
				Marker mark = mMap.addMarker(createStationMarker(i));
				stationMarkers.add(mark);
			}
			Marker startMarker = mMap.addMarker(createStationMarker(0));
			stationMarkers.add(startMarker);

			Marker endMarker = mMap.addMarker(createStationMarker(busStations.size() - 1));
			stationMarkers.add(endMarker);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除公交路线图层
	 */
	public void clearRoute() {
		// Stays null until drawRoute has added the line.
		if (routePolyline != null) {
			routePolyline.remove();
		}
		try {
			for (Marker marker : stationMarkers) {
				marker.remove();
			}
			// 移除marker对象后，bitmapDescriptor需要手动回收
			recycleIcons();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 回收BitmapDescriptor对象
	private void recycleIcons() {
		if (startButtonBitmapDescriptor != null) {
			startButtonBitmapDescriptor.recycle();
			startButtonBitmapDescriptor = null;
		}
		if (endButtonBitmapDescriptor != null) {
			endButtonBitmapDescriptor.recycle();
			endButtonBitmapDescriptor = null;
		}
		if (busButtonBitmapDescriptor != null) {
			busButtonBitmapDescriptor.recycle();
			busButtonBitmapDescriptor = null;
		}
	}

	/**
	 * 地图视野自动适应线路的范围
	 */
	public void fitRouteBounds() {
		if (mMap == null) {
			return;
		}
		try {
			List<LatLonPoint> latLonPoints = busLineItem.getDirectionsCoordinates();
			if (latLonPoints != null && latLonPoints.size() > 0) {
				LatLngBounds bounds = buildBounds(latLonPoints);
				// The 5 is the padding in pixels kept around the bounds.
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 根据经纬度构建请求的bounds对象
	private LatLngBounds buildBounds(List<LatLonPoint> points) {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		// The bounds grow to hold every point, so the result is the smallest box around the whole
		// line.
		for (int i = 0; i < points.size(); i++) {
			builder.include(new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude()));
		}
		return builder.build();
	}

	// 自定义MarkerOption属性
	private MarkerOptions createStationMarker(int i) {
		MarkerOptions markerOptions = new MarkerOptions()
				.position(new LatLng(busStations.get(i).getLatLonPoint().getLatitude(),
									 busStations.get(i).getLatLonPoint().getLongitude()))
				.title(getStationName(i))
				.snippet(getStationSnippet(i));
		// 设置公交路线Marker覆盖物的样式
		if (i == 0) {
			markerOptions.icon(getStartIcon());
		} else if (i == busStations.size() - 1) {
			markerOptions.icon(getEndIcon());
		} else {
			markerOptions.anchor(0.5f, 0.5f).icon(getBusIcon());
		}
		return markerOptions;
	}

	protected BitmapDescriptor getStartIcon() {
		startButtonBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.amap_start);
		return startButtonBitmapDescriptor;
	}

	protected BitmapDescriptor getEndIcon() {
		endButtonBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.amap_end);
		return endButtonBitmapDescriptor;
	}

	protected BitmapDescriptor getBusIcon() {
		// One icon serves every middle station, so clearRoute recycles all that were made.
		if (busButtonBitmapDescriptor == null) {
			busButtonBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.amap_bus);
		}
		return busButtonBitmapDescriptor;
	}

	protected String getStationName(int i) {
		return busStations.get(i).getBusStationName();

	}

	protected String getStationSnippet(int i) {
		return "";
	}

	/**
	 * marker点击时返回marker对应的index
	 *
	 * @param marker 点击的目标marker对象
	 * @return -1 没有匹配的路线节点图标
	 */
	public int indexOfMarker(Marker marker) {
		// Returns the position in stationMarkers, whose order is set by drawRoute, matched with
		// equals; it returns -1 if the marker is not in that list.
		int index = -1;
		for (int i = 0; i < stationMarkers.size(); i++) {
			if (stationMarkers.get(i).equals(marker)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 获取对应的站点
	 *
	 * @param index 站点序号
	 * @return 序号越界时返回null
	 */
	public BusStationItem getStation(int index) {
		// Any index out of range, including -1 from indexOfMarker, gives null.
		if (index >= 0 && index < busStations.size()) {
			return busStations.get(index);
		}
		return null;
	}

	/**
	 *  自定义公交线路颜色，可由子类重写
	 *
	 * @return 返回自定义线路的颜色
	 */
	protected int getRouteColor() {
		// Parsed on each call; #537edc is the default line colour.
		return Color.parseColor("#537edc");
	};

	/**
	 * 自定义公交线路的宽度，可由子类重写
	 *
	 * @return 返回自定义公交线路的宽度
	 */
	protected float getRouteWidth() {
		return 18;
	};
}
