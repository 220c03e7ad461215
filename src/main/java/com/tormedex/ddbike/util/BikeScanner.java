/*
 * Finds one bike lock over Bluetooth LE and opens a GATT connection to it. startScan first makes
 * sure Bluetooth is on, using the activity set with setActivity. On Lollipop and later it scans
 * with the platform scanner, filtered by the lock's service UUID; on older versions it uses the
 * older scan with no filter. The first result whose address equals the stored address stops the
 * scan and calls connect, which resolves the device and, 800 ms later on the application handler,
 * connects through DelayedConnect. The resulting BluetoothGatt is stored in
 * BikeLockController.gatt, and a new BleGattCallback handles its events.
 */
package com.tormedex.ddbike.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;

import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.lock.BikeLockController;
import com.tormedex.ddbike.lock.RideState;
import com.tormedex.ddbike.callback.BleGattCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages BLE Scanning.
 */
public class BikeScanner {
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;
    private String deviceAddress;
    private Context context;
    private BluetoothDevice remoteDevice;
    private Activity activity;

    public BikeScanner(Context context, String address) {
        this.context = context;
        // Upper-cased because Android reports and accepts Bluetooth addresses only in upper case;
        // a null address leaves deviceAddress null, so no scan result ever matches.
        if (address!=null) deviceAddress = address.toUpperCase();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public  void connect(){

        remoteDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        // The GATT connect runs 800 ms later from the application's handler through
        // DelayedConnect, not within this call; remoteDevice is set only here, so startConnect
        // works only after connect.
        DDApplication.getInstance().getHandler().postDelayed(new DelayedConnect(this), 800);
    }

    /**
     * @param activity activity that asks for Bluetooth and receives the 111 result
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Turns Bluetooth on if needed (the scan then restarts from the 111 result), else scans for the
     * lock service and connects to the bike once its address is seen.
     */
    public void startScan() {
        // With Bluetooth off, this only sends the enable request and returns, and nothing scans
        // until startScan is called again; the activity must be set first in that case.
        if (!enableBluetooth(activity)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    onDeviceFound(result.getDevice());
                }
            };
            bluetoothAdapter.getBluetoothLeScanner().startScan(buildScanFilters(), buildScanSettings(), scanCallback);
        } else {
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    onDeviceFound(device);
                }
            };
            // The older scan has no filter, so every nearby device reaches onDeviceFound and is
            // told apart by its address alone.
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    private void onDeviceFound(BluetoothDevice device) {
        // This is an exact, case-sensitive match against the upper-cased stored address.
        if (device.getAddress().equals(deviceAddress)) {
            stopScan();
            connect();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();

        ScanFilter.Builder builder = new ScanFilter.Builder();
        // Comment out the below line to see all BLE devices around you
        builder.setServiceUuid(new ParcelUuid(BleGattCallback.SERVICE_UUID));
        scanFilters.add(builder.build());

        return scanFilters;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // Balanced mode trades scan latency against power use.
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        return builder.build();
    }

    public void stopScan(){
        // Stops whichever scan startScan started; the callback fields stay set after stopping.
        if (leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        if (scanCallback != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    /**
     * Asks the user to turn Bluetooth on if it is off.
     * @param activity activity that starts the enable request
     * @return whether Bluetooth was already on
     */
    public boolean enableBluetooth(Activity activity) {
        // Returns false as soon as it asks, not once the user answers; the answer arrives in the
        // activity's result for request code 111, and the ride state's Bluetooth flag is set only
        // when Bluetooth is already on.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 111);
            return false;
        }
        RideState.getInstance().setBluetoothEnabled(true);
        return true;
    }

    public void startConnect(){
        doConnectGatt();
    }


    /**
     * Connect to a BLE device.
     */
    final void doConnectGatt() {
        // autoConnect false makes a direct connection attempt, and the new handle replaces
        // whatever BikeLockController.gatt held before.
        BikeLockController.gatt = remoteDevice.connectGatt(context, false, new BleGattCallback());
    }


    /**
     * Each byte is masked with 0xFF so a negative byte gives two hex digits instead of a
     * sign-extended value, and single digits get a leading zero; e.g. {0x0A, (byte) 0xFF} gives
     * "0AFF".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i< bytes.length; i++) {
            String temp = Integer.toHexString((bytes[i]&0xFF));
            if (temp.length()==1) {
                temp = "0"+temp;
            }
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }
}
