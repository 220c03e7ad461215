/*
 * Base for route overlays on an AMap. It keeps the start and end points, the markers and polylines
 * it has put on the map, and the shared icons, colours and width. Subclasses set aMap and the
 * points, then draw through addMarker and addPolyline so that clear can later remove everything,
 * together with the start and end markers. zoomToFit frames the start and end points, and
 * setMarkersVisible shows or hides the tracked markers.
 */
package com.tormedex.ddbike.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.tormedex.ddbike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一些路线相关的覆盖物信息
 */
public class RouteOverlay {
  /**
   * The constructor does not set aMap; a subclass must assign it before any drawing or zoomToFit.
   */
  protected AMap aMap;
  private Context context;
  protected LatLng startPoint;
  protected LatLng endPoint;
  protected Marker startMarker;
  protected Marker endMarker;
  private Bitmap startIcon;
  private Bitmap endIcon;
  private Bitmap busIcon;
  private Bitmap manIcon;
  private Bitmap carIcon;

  /**
   * Only markers and polylines added through addMarker and addPolyline land in these lists, and
   * clear removes each of them from the map.
   */
  protected List<Marker> markers = new ArrayList<Marker>();
  protected List<Polyline> polylines = new ArrayList<Polyline>();
  /**
   * Current marker visibility, saved by setMarkersVisible so that markers created later can use
   * it.
   */
  protected boolean visible = true;

  public RouteOverlay(Context context) {
    this.context = context;
  }

  /**
   * 删除当前图层中在地图上显示的Polyline和Marker
   */
  public void clear() {
    if (startMarker != null) {
      startMarker.remove();
    }
    if (endMarker != null) {
      endMarker.remove();
    }
    for (Marker marker : markers) {
      marker.remove();
    }
    for (Polyline polyline : polylines) {
      polyline.remove();
    }
    recycleBitmaps();
  }

  /**
   * Each held bitmap is recycled and then set to null, so a second call never recycles the same
   * Bitmap twice.
   */
  private void recycleBitmaps() {
    if (startIcon != null) {
      startIcon.recycle();
      startIcon = null;
    }
    if (endIcon != null) {
      endIcon.recycle();
      endIcon = null;
    }
    if (busIcon != null) {
      busIcon.recycle();
      busIcon = null;
    }
    if (manIcon != null) {
      manIcon.recycle();
      manIcon = null;
    }
    if (carIcon != null) {
      carIcon.recycle();
      carIcon = null;
    }
  }

  protected BitmapDescriptor createStartIcon() {
    // Decodes the start drawable into a new Bitmap on every call, while the other icons are loaded
    // straight from their resource ids.
    return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.main_icon_bike_start));
  }

  protected BitmapDescriptor createEndIcon() {
    return BitmapDescriptorFactory.fromResource(R.drawable.amap_end);
  }

  protected BitmapDescriptor createBusIcon() {
    return BitmapDescriptorFactory.fromResource(R.drawable.amap_bus);
  }

  protected BitmapDescriptor createManIcon() {
    return BitmapDescriptorFactory.fromResource(R.drawable.amap_man);
  }

  protected BitmapDescriptor createCarIcon() {
    return BitmapDescriptorFactory.fromResource(R.drawable.amap_car);
  }

  /**
   * Needs startPoint and endPoint set; each call adds new markers and replaces the references to
   * any earlier ones.
   */
  protected void addStartAndEndMarkers() {
    startMarker = aMap.addMarker((new MarkerOptions()).position(startPoint).icon(createStartIcon()).title("起点"));
    endMarker = aMap.addMarker((new MarkerOptions()).position(endPoint).icon(createEndIcon()).title("终点"));
  }

  protected void addStartMarker() {
    startMarker = aMap.addMarker((new MarkerOptions()).position(startPoint).icon(createStartIcon()).title("起点"));
  }

  /**
   * 移动镜头到当前的视角。
   */
  public void zoomToFit() {
    // Skips when startPoint or aMap is missing; any error while building the bounds or moving the
    // camera, such as a null endPoint, is printed and the camera stays put, and the 50 is padding
    // in pixels.
    if (startPoint != null && aMap != null) {
      try {
        LatLngBounds bounds = computeBounds();
        aMap.animateCamera(CameraUpdateFactory
                .newLatLngBounds(bounds, 50));
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Copies both points into new LatLng objects and returns the smallest bounds that holds them;
   * endPoint must not be null.
   */
  protected LatLngBounds computeBounds() {
    LatLngBounds.Builder b = LatLngBounds.builder();
    b.include(new LatLng(startPoint.latitude, startPoint.longitude));
    b.include(new LatLng(endPoint.latitude, endPoint.longitude));
    return b.build();
  }

  /**
   * The flag is saved even when there are no markers, and every tracked marker gets the new
   * visibility.
   */
  public void setMarkersVisible(boolean isVisible) {
    try {
      visible = isVisible;
      if (markers != null && markers.size() > 0) {
        for (int i = 0; i < markers.size(); i++) {
          markers.get(i).setVisible(isVisible);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  protected void addMarker(MarkerOptions options) {
    // Null options are ignored, and a null result from addMarker is not tracked.
    if (options == null) {
      return;
    }
    Marker marker = aMap.addMarker(options);
    if (marker != null) {
      markers.add(marker);
    }
  }

  protected void addPolyline(PolylineOptions options) {
    // Null options are ignored, and a null result from addPolyline is not tracked.
    if (options == null) {
      return;
    }
    Polyline polyline = aMap.addPolyline(options);
    if (polyline != null) {
      polylines.add(polyline);
    }
  }

  protected float getRouteWidth() {
    return 18;
  }

  /**
   * getWalkColor reads a colour resource through ContextCompat, while getRouteColor and
   * getHighlightColor both parse the fixed colour #537edc.
   */
  protected int getWalkColor() {
    return android.support.v4.content.ContextCompat.getColor(context, R.color.color_text_blue);
  }

  protected int getRouteColor() {
    return Color.parseColor("#537edc");
  }

  protected int getHighlightColor() {
    return Color.parseColor("#537edc");
  }
}
