/*
 * Draws one textured polyline on an AMap for a track that can grow. Every point passed in is
 * appended to a running list, and the map line is reset to that whole list on each append.
 * initOptions builds the shared line style once, before the first Polyline is created from it. The
 * constructor that takes points draws at once, while the map-only constructor waits for the first
 * non-empty addPoints. zoomToFit moves the camera to the bounds of all points collected so far.
 */
package com.tormedex.ddbike.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class PolylineTrack {
    /**
     * Travel mode values for the mode field; setMode stores any int without checking it against
     * these.
     */
    public static final int MODE_WALK = 1;
    public static final int MODE_BUS = 2;
    public static final int MODE_CAR = 3;
    public static final int MODE_BIKE = 4;

    private int mode=MODE_BIKE;

    private AMap aMap;

    private PolylineOptions lineOptions;
    private Polyline polyline;
    /**
     * Collects every point of the track: those given to the first constructor and every point
     * passed to addPoints.
     */
    private List<LatLng> points=new ArrayList<>();

    private int startIndex;
    private int endIndex;

    /**
     * points must not be null: the list is copied into both points and lineOptions before the
     * Polyline is added, so the line shows at once.
     */
    public PolylineTrack(AMap map, List<LatLng> points){
        this.aMap=map;
        initOptions();
        this.points.addAll(points);
        lineOptions.addAll(points); //初始位置点
        polyline=aMap.addPolyline(lineOptions);
    }

    public PolylineTrack(AMap map){
        this.aMap=map;
        initOptions();
    }
    /**
     * 追加点到轨迹集合里面
     */
    public void addPoints(List<LatLng> points){
        // A null or empty list changes nothing, so no empty Polyline is ever created here.
        if(points==null || points.size()==0) return;
        this.points.addAll(points);//记录相关点
        // Both constructors have already run initOptions, so here it only hands back the existing
        // options.
        initOptions();
        if(polyline==null){ //初始
            // After the map-only constructor, the first non-empty call creates the Polyline here
            // with the style alone, and setPoints below gives it its points.
            polyline=aMap.addPolyline(lineOptions);
        }
        // Sets the whole accumulated list, not just the new points; e.g. after 3 initial points
        // and an addPoints of 2, the line holds all 5.
        polyline.setPoints(this.points);
    }

    public void remove(){
        if(polyline!=null) polyline.remove();
    }
    /**
     * 调整镜头焦距大小
     */
    public void zoomToPoints(List<LatLng> points){
        LatLngBounds.Builder boundsBuilder=LatLngBounds.builder();
        // The return comes before build(), which would throw IllegalStateException if no point had
        // been included.
        if(points==null || points.size()==0) return;
        for(LatLng p:points){
            boundsBuilder.include(p);
        }
        try {
            LatLngBounds bounds = boundsBuilder.build();
            // The 20 is the padding in pixels kept around the bounds.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
        }catch(IllegalStateException ex){
            ex.printStackTrace();
        }
    }

    /**
     * 调整镜头焦距大小自动适应 路径轨迹轨迹
     */
    public void zoomToFit(){
        zoomToPoints(points);
    }

    private PolylineOptions initOptions(){
        // Created only on the first call; later calls return the same object, so the texture and
        // the width of 40 are set once.
        if(lineOptions==null){
            lineOptions=new PolylineOptions();
            BitmapDescriptor trackTexture= BitmapDescriptorFactory.fromAsset("tracelinetexture.png");

            lineOptions.setCustomTexture(trackTexture); //制定纹理
            lineOptions.width(40);
        }
        return lineOptions;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
