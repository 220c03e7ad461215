/*
 * Static helpers for the map code. They convert between the AMap services LatLonPoint type and the
 * map LatLng type, read a stream to its end, and scale a bitmap.
 */
package com.tormedex.ddbike.map;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class MapUtils {

	/**
	 * Chunk size for readAllBytes. It is public and not final, so changing it affects later reads.
	 */
	public static int BUFFER_SIZE=2048;
	/**
	 * 读取输入流中的全部字节
	 *
	 * @param inputStream 输入流
	 * @return 输入流包含字节的字节数组
	 * @throws IOException 发生Io异常
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count;
		// read returns -1 only at end of stream. Each chunk writes just the count of bytes read,
		// so a 5000-byte stream whose reads fill the buffer goes in as 2048, 2048 and 904.
		while ((count = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
			stream.write(data, 0, count);
		}
		return stream.toByteArray();
	}

	/**
	 * LatLng转LatLonPoint
	 *
	 * @param latLng LatLng
	 * @return LatLonPoint
	 */
	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	/**
	 * LatLonPoint转LatLng
	 *
	 * @param latLonPoint LatLonPoint
	 * @return LatLng
	 */
	public static LatLng toLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	/**
	 * LatLonPoint列表转LatLng列表
	 *
	 * @param latLonPointList LatLonPoint列表
	 * @return LatLng列表
	 */
	public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPointList) {
		ArrayList<LatLng> latLngArrayList = new ArrayList<>();
		for (LatLonPoint latLonPoint : latLonPointList) {
			latLngArrayList.add(toLatLng(latLonPoint));
		}
		return latLngArrayList;
	}

	// 根据自定义缩放倍数对Bitmap进行缩放
	public static Bitmap scaleBitmap(Bitmap bitmap, float sc) {
		if (bitmap == null) {
			return null;
		}
		// Sizes are truncated toward zero, so 101 px at 0.5 gives 50. A result of 0 makes
		// createScaledBitmap throw.
		int newWidth = (int) (bitmap.getWidth() * sc);
		int newHeight = (int) (bitmap.getHeight() * sc);
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
