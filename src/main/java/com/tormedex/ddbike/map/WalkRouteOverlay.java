/*
 * Draws a walking route as one polyline: the start point, then each step's polyline points in step
 * order, then the end point, with a marker at the start. The constructor converts the LatLonPoint
 * ends to LatLng through MapUtils and sets aMap. addToMap gets fresh line options from initStyle
 * and adds nothing to the map until every step has been read.
 */
package com.tormedex.ddbike.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 步行路线图层类。在高德地图API里，如果要显示步行路线规划方案，可以用此类。
 */
public class WalkRouteOverlay extends RouteOverlay {
	private WalkPath walkPath;
	private PolylineOptions walkLineOptions;
	private BitmapDescriptor stepIcon = null;

	/**
	 * 通过此构造函数创建步行路线图层。
	 * @param context 当前activity。
	 * @param amap 地图对象。
	 * @param path 步行路线规划的一个Path。
	 * @param start 步行起点。
	 * @param end 步行终点。
	 */
	public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context);
		this.aMap = amap;
		this.walkPath = path;
		startPoint = MapUtils.toLatLng(start);
		endPoint = MapUtils.toLatLng(end);
	}

	/**
	 * 添加步行路线到地图中。
	 */
	public void addToMap() {
		// initStyle replaces walkLineOptions with new options, so calling addToMap again does not
		// append to the earlier points.
		initStyle();
		try {
			List<WalkStep> walkSteps = walkPath.getSteps();
			walkLineOptions.add(startPoint);
			for (int i = 0; i < walkSteps.size(); i++) {
				WalkStep walkStep = walkSteps.get(i);
				// An empty step polyline makes get(0) throw here, and the catch below then leaves
				// the map with no marker and no line from this call.
				MapUtils.toLatLng(walkStep.getPolyline().get(0));

				addStepPolyline(walkStep);
			}
			walkLineOptions.add(endPoint);
			// Only the start marker is drawn; the end point is just the last vertex of the line.
			addStartMarker();
			addWalkPolyline();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}



	/**
	 * Adds a straight link from the last point of the previous step to the first point of this
	 * one, only when the two differ.
	 */
	private void drawBetweenSteps(WalkStep lastWalkStep, WalkStep walkStep) {
		LatLonPoint start = getStepEndPoint(lastWalkStep); //上一段的结束点
		LatLonPoint end = getStepStartPoint(walkStep); //当前段的开始点
		if(!start.equals(end)) {
			drawSegment(start, end);
		}
	}


	/**
	 * The step polyline must not be empty, since size() - 1 would then be -1 and get throws
	 * IndexOutOfBoundsException.
	 */
	private LatLonPoint getStepEndPoint(WalkStep walkStep) {
		return walkStep.getPolyline().get(walkStep.getPolyline().size() - 1);
	}

	private LatLonPoint getStepStartPoint(WalkStep walkStep) {
		return walkStep.getPolyline().get(0);
	}

	private void drawSegment(LatLonPoint start, LatLonPoint end) {
		LatLng startLatLng = MapUtils.toLatLng(start);
		LatLng endLatLng = MapUtils.toLatLng(end);

		addSegment(startLatLng, endLatLng);
	}


	private void addSegment(LatLng start, LatLng end) {
		walkLineOptions.add(start, end);
	}

	private void addStepPolyline(WalkStep walkStep) {
		walkLineOptions.addAll(MapUtils.toLatLngList(walkStep.getPolyline()));
	}

	/**
	 * The title puts the action and the road on two lines, the snippet is the step instruction,
	 * visibility follows the current flag, and the icon is centred on the point.
	 */
	private void addStepMarker(WalkStep walkStep, LatLng latLng) {
		addMarker(new MarkerOptions().position(latLng)
				.title("方向:" + walkStep.getAction() + "\n道路:" + walkStep.getRoad())
				.snippet(walkStep.getInstruction()).visible(visible)
				.anchor(0.5f, 0.5f).icon(stepIcon));
	}

	private void initStyle() {
		if (stepIcon == null) {
			stepIcon = createManIcon();
		}

		walkLineOptions = null;
		walkLineOptions = new PolylineOptions();
		walkLineOptions.color(getWalkColor()).width(getRouteWidth());
	}

	private void addWalkPolyline() {
		addPolyline(walkLineOptions);
	}
}
