package com.tormedex.ddbike.lock;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.tormedex.ddbike.callback.BleGattCallback;

/**
 * Sends the lock commands over the current GATT link (see BleGattCallback for the protocol).
 */
public class BikeLockController {
    /**
     * The link to the lock, set by BikeScanner on every connect.
     */
    public static BluetoothGatt gatt;

    /**
     * Called once the link is up and notifications are on: sends the unlock command. The lock's
     * ack posts OPEN_SUCCESS.
     */
    public static void unlock() {
        write(BleGattCallback.CMD_UNLOCK);
    }

    /**
     * Ends the ride on the lock's side: asks the lock for its state, so that the reply posts
     * STATE_CLOSE (shut, the ride can end) or STATE_OPEN (still open).
     */
    public static void queryLockState() {
        write(BleGattCallback.CMD_QUERY_STATE);
    }

    /**
     * Drops the link; the next end of ride has to find the bike again.
     */
    public static void release() {
        if (gatt != null) {
            // close frees the GATT client after the disconnect, so the next connect starts from a
            // fresh link.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        // Riding is cleared even when no link existed.
        RideState.getInstance().setRiding(false);
    }

    private static void write(byte command) {
        // Precondition: gatt is connected and its services are discovered, otherwise this throws.
        BluetoothGattCharacteristic characteristic = gatt.getService(BleGattCallback.SERVICE_UUID).getCharacteristic(BleGattCallback.WRITE_UUID);
        characteristic.setValue(new byte[]{command});
        // Android GATT takes one write at a time; a write sent before the previous one completes
        // is refused.
        gatt.writeCharacteristic(characteristic);
    }
}
