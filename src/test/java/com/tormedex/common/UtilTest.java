/*
 * Unit tests for the shared helpers, run under Robolectric: RSA key creation, storage, encryption
 * in both directions and signing; ID-card number checks on province digits, length, birth date and
 * check character; the debug and crash log file; and three map overlays drawn on a bare map view's
 * AMap. Each overlay is checked by its polyline points, its markers, the camera centre after
 * fitting, and clearing. Coordinates are compared as text through points, which trims trailing
 * zeros, so expected values read like 30.27,120.16. The walk overlay needs a WalkPath, which
 * walkPath gets by running a route search and idling the main looper until the callback fires.
 */
package com.tormedex.common;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.tormedex.common.security.RsaUtils;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.map.BusLineOverlay;
import com.tormedex.ddbike.map.PolylineTrack;
import com.tormedex.ddbike.map.WalkRouteOverlay;
import com.tormedex.ddbike.util.IdCardValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void rsaKeysFromFilesEncryptDecryptSignAndVerify() throws Exception {
        Map<String, Object> pair = new HashMap<>();
        // The pair map receives the encoded keys; the public one is read back below under
        // PUBLIC_KEY_NAME.
        assertTrue(RsaUtils.generateKeyPair(pair));
        File dir = Files.createTempDirectory("rsa").toFile();
        String pubFile = new File(dir, "pub").getPath();
        String privFile = new File(dir, "priv").getPath();
        assertTrue(RsaUtils.saveKeyPair(pair, pubFile, privFile));
        // The public file's parent directory does not exist here, so saving must return false.
        assertFalse(RsaUtils.saveKeyPair(pair, new File(dir, "missing/pub").getPath(), privFile));
        byte[] pub = RsaUtils.readFile(pubFile);
        byte[] priv = RsaUtils.readFile(privFile);
        // The saved file must hold the same bytes as the public key in the map, and they must be
        // X.509 encoded for the key spec below to rebuild the key.
        assertArrayEquals((byte[]) pair.get(RsaUtils.PUBLIC_KEY_NAME), pub);
        // The rebuilt key's modulus must be 2048 bits long.
        assertEquals(2048, ((RSAPublicKey) KeyFactory.getInstance(RsaUtils.ALGORITHM)
                .generatePublic(new X509EncodedKeySpec(pub))).getModulus().bitLength());

        byte[] data = "mobile=13900000001&bike=8800000001".getBytes(StandardCharsets.UTF_8);
        // The offset and length arguments select a slice of the buffer; here it is the whole
        // array. Public-key encryption must change the bytes, and the private key must restore
        // them exactly.
        byte[] sealed = RsaUtils.encryptWithPublicKey(data, 0, data.length, pub);
        assertFalse(Arrays.equals(data, sealed));
        assertArrayEquals(data, RsaUtils.decryptWithPrivateKey(sealed, 0, sealed.length, priv));
        // The reverse direction is checked too: data encrypted with the private key must decrypt
        // with the public key.
        byte[] byOwner = RsaUtils.encryptWithPrivateKey(data, 0, data.length, priv);
        assertArrayEquals(data, RsaUtils.decryptWithPublicKey(byOwner, 0, byOwner.length, pub));

        byte[] signature = RsaUtils.signData(data, 0, data.length, priv);
        assertTrue(RsaUtils.verifySignature(data, 0, data.length, pub, signature));
        // Flipping the lowest bit of the byte at index 5 must make verification fail.
        signature[5] ^= 1;
        assertFalse(RsaUtils.verifySignature(data, 0, data.length, pub, signature));
    }

    @Test
    public void idCardNumbersNeedProvinceDigitsLengthAndCheckDigit() {
        // An 18-character number passes with a final X in either case. A birth date of 29 February
        // 2000 is accepted, and the 15-character form passes too.
        assertTrue(IdCardValidator.isValidIdCard("33010619900101123X"));
        assertTrue(IdCardValidator.isValidIdCard("33010619900101123x"));
        assertTrue(IdCardValidator.isValidIdCard("330106200002294564"));
        assertTrue(IdCardValidator.isValidIdCard("330106900101123"));
        // Only the last character differs from the accepted numbers above, so the check-character
        // rule must reject both of these.
        assertFalse(IdCardValidator.isValidIdCard("330106199001011230"));
        assertFalse(IdCardValidator.isValidIdCard("330106200002294565"));
        // Each case breaks a different rule. A number starting 99 fails on its province digits,
        // and an X inside the body fails the digits rule. Lengths of 16 and 19 fail the length
        // rule, and null returns false.
        assertFalse(IdCardValidator.isValidIdCard("990106199001011232"));
        assertFalse(IdCardValidator.isValidIdCard("3301061990010X123X"));
        assertFalse(IdCardValidator.isValidIdCard("3301061990010112"));
        assertFalse(IdCardValidator.isValidIdCard("33010619900101123X1"));
        assertFalse(IdCardValidator.isValidIdCard(null));
    }

    @Test
    public void idCardBirthDateNeedsYearMonthAndDayInRange() {
        // Each number keeps a valid shape but breaks one date part. The cases are month 13, month
        // 00, day 32, year 2099 and year 1899, plus month 13 in the 15-character form.
        assertFalse(IdCardValidator.isValidIdCard("330106199013011237"));
        assertFalse(IdCardValidator.isValidIdCard("330106199000011238"));
        assertFalse(IdCardValidator.isValidIdCard("330106199001321238"));
        assertFalse(IdCardValidator.isValidIdCard("330106209901011231"));
        assertFalse(IdCardValidator.isValidIdCard("330106189901011236"));
        assertFalse(IdCardValidator.isValidIdCard("330106901301123"));
    }

    @Test
    public void logUtilAppendsDebugAndCrashLinesToTodaysLogFile() throws Exception {
        // The logger writes to external storage, so the shadow storage must report it as mounted
        // before anything is logged.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogUtil.DEBUG_FILE_ENABLED = true;
        LogUtil.CRASH_FILE_ENABLED = true;
        // Both file switches are static, so the finally block turns them off again even if logging
        // throws; otherwise later tests would also write log files.
        try {
            LogUtil.logDebug("Ride", "lock closed");
            LogUtil.logError("Ride", "unlock failed");
        } finally {
            LogUtil.DEBUG_FILE_ENABLED = false;
            LogUtil.CRASH_FILE_ENABLED = false;
        }
        File log = new File(LogUtil.logFilePath());
        String text = "";
        // The lines may reach the file after the calls return. The file is reread every 50 ms for
        // up to 40 rounds, about 2 s, until both messages appear.
        for (int i = 0; i < 40 && !(text.contains("unlock failed") && text.contains("lock closed")); i++) {
            Thread.sleep(50);
            text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        }
        // A debug line ends with the tag, an arrow and the message. An error line adds [CRASH]
        // after the tag. Only the text from the closing bracket onwards is checked.
        assertTrue(text, text.contains("] Ride --> lock closed\n"));
        assertTrue(text, text.contains("] Ride [CRASH] --> unlock failed\n"));
    }

    @Test
    public void walkRouteOverlayDrawsRouteAndStartMarkerThenFitsAndClears() {
        Context app = RuntimeEnvironment.getApplication();
        // A bare MapView on the test application is enough; no activity hosts it.
        AMap map = new MapView(app).getMap();
        LatLonPoint from = new LatLonPoint(30.2741, 120.1551);
        LatLonPoint to = new LatLonPoint(30.2749, 120.1567);
        // The walk path comes from the route search that walkPath runs between the two points.
        WalkRouteOverlay overlay = new WalkRouteOverlay(app, map, walkPath(app, from, to), from, to);
        overlay.addToMap();

        List<Marker> markers = map.getMapScreenMarkers();
        // Only the start point gets a marker, and it must carry an icon.
        assertEquals(1, markers.size());
        assertEquals("起点", markers.get(0).getOptions().getTitle());
        assertNotNull(markers.get(0).getOptions().getIcon());
        Polyline line = map.getMapScreenPolylines().get(0);
        // The drawn line holds each end point twice, and its colour comes from the color_text_blue
        // resource.
        assertEquals("30.2741,120.1551 30.2741,120.1551 30.2749,120.1567 30.2749,120.1567", points(line.getPoints()));
        assertEquals(ContextCompat.getColor(app, R.color.color_text_blue), line.getOptions().getColor());

        // Fitting centres the camera on the middle of the route's bounds: (30.2741 + 30.2749) / 2
        // = 30.2745 and (120.1551 + 120.1567) / 2 = 120.1559.
        overlay.zoomToFit();
        assertEquals("30.2745,120.1559", points(Arrays.asList(map.getCameraPosition().target)));
        // Clearing must remove both the marker and the line from the map.
        overlay.clear();
        assertTrue(map.getMapScreenMarkers().isEmpty());
        assertTrue(map.getMapScreenPolylines().isEmpty());
    }

    @Test
    public void busLineOverlayDrawsCourseAndStationsThenFitsAndClears() {
        Context app = RuntimeEnvironment.getApplication();
        AMap map = new MapView(app).getMap();
        BusLineItem bus = new BusLineItem();
        List<BusStationItem> stations = new ArrayList<>();
        for (String name : new String[]{"武林门", "凤起路", "龙翔桥"}) {
            BusStationItem station = new BusStationItem();
            station.setBusStationName(name);
            // Each station sits 0.01 degrees north of the one before, which places them at 30.27,
            // 30.28 and 30.29, all on longitude 120.16.
            station.setLatLonPoint(new LatLonPoint(30.27 + stations.size() * 0.01, 120.16));
            stations.add(station);
        }
        bus.setBusStations(stations);
        // The course follows these direction coordinates, not the stations. Its middle point at
        // 120.18 widens the bounds to the east.
        bus.setDirectionsCoordinates(Arrays.asList(new LatLonPoint(30.27, 120.16),
                new LatLonPoint(30.28, 120.18), new LatLonPoint(30.29, 120.16)));
        BusLineOverlay overlay = new BusLineOverlay(app, map, bus);
        overlay.drawRoute();

        assertEquals("30.27,120.16 30.28,120.18 30.29,120.16", points(map.getMapScreenPolylines().get(0).getPoints()));
        List<String> titles = new ArrayList<>();
        // Every station marker must carry an icon. Titles are collected in the order the map lists
        // its markers.
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.add(marker.getOptions().getTitle());
            assertNotNull(marker.getOptions().getIcon());
        }
        // The expected order is the second station, then the first, then the third.
        assertEquals(Arrays.asList("凤起路", "武林门", "龙翔桥"), titles);

        overlay.fitRouteBounds();
        // The bounds run from 30.27 to 30.29 and from 120.16 to 120.18, so the fitted centre is
        // 30.28, 120.17.
        assertEquals("30.28,120.17", points(Arrays.asList(map.getCameraPosition().target)));
        overlay.clearRoute();
        assertTrue(map.getMapScreenMarkers().isEmpty());
        assertTrue(map.getMapScreenPolylines().isEmpty());
    }

    @Test
    public void polylineTrackGrowsFromItsFirstPointsAndFitsTheWholeTrack() {
        AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        // The track starts with two points and is then extended by one. Its single polyline must
        // hold all three in order.
        PolylineTrack track = new PolylineTrack(map, Arrays.asList(new LatLng(30.27, 120.15), new LatLng(30.28, 120.15)));
        track.addPoints(Arrays.asList(new LatLng(30.29, 120.17)));
        assertEquals("30.27,120.15 30.28,120.15 30.29,120.17", points(map.getMapScreenPolylines().get(0).getPoints()));

        track.zoomToFit();
        // Fitting covers the whole track. Latitudes 30.27 to 30.29 and longitudes 120.15 to 120.17
        // give the centre 30.28, 120.16.
        assertEquals("30.28,120.16", points(Arrays.asList(map.getCameraPosition().target)));
        track.remove();
        assertTrue(map.getMapScreenPolylines().isEmpty());
    }

    /** A walk path from the route search, as the map asks for it. */
    private static WalkPath walkPath(Context app, LatLonPoint from, LatLonPoint to) {
        // A one-element array lets the anonymous listener hand the path back, because a captured
        // local must be effectively final.
        final WalkPath[] path = new WalkPath[1];
        RouteSearch search = new RouteSearch(app);
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {
            }

            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            }

            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                // Only the walk callback matters. It takes the first path, so the result must
                // contain at least one.
                path[0] = result.getPaths().get(0);
            }

            public void onRideRouteSearched(RideRouteResult result, int errorCode) {
            }
        });
        search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(from, to)));
        // Idling the main looper delivers the posted search result before the method returns. If
        // the callback never ran, path[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return path[0];
    }

    private static String points(List<LatLng> points) {
        StringBuilder text = new StringBuilder();
        for (LatLng point : points) {
            // Each point is formatted to four decimals, and trailing zeros before a comma or the
            // end are stripped, so 30.2700,120.1600 becomes 30.27,120.16. Points are separated by
            // single spaces.
            text.append(text.length() == 0 ? "" : " ")
                    .append(String.format("%.4f,%.4f", point.latitude, point.longitude).replaceAll("0+(,|$)", "$1"));
        }
        return text.toString();
    }
}
