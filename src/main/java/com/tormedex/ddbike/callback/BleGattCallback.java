package com.tormedex.ddbike.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.tormedex.ddbike.lock.RideState;
import com.tormedex.ddbike.mode.NotifyMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * GATT link to the bike lock. Turns the link state and the lock's notifications into NotifyMessage
 * events for RidingActivity.
 *
 * The lock protocol, defined here once:
 * - The lock advertises SERVICE_UUID; the app writes commands to WRITE_UUID and receives replies as
 *   notifications on NOTIFY_UUID (switched on through its CCCD_UUID descriptor).
 * - Commands, one byte: CMD_UNLOCK {0x01} opens the lock; CMD_QUERY_STATE {0x02} asks for its state.
 * - Replies: {0x81, r} unlock ack, r 0x00 = opened (OPEN_SUCCESS), else refused (no event);
 *   {0x82, s} state, s 0x00 = open (STATE_OPEN), 0x01 = closed (STATE_CLOSE);
 *   {0x83} shut by hand during a ride (AUTO_CLOSE), unasked;
 *   {0x84, p} battery percent 0-100 (RideState capacity), sent by the lock ahead of each other
 *   reply or report.
 */
public class BleGattCallback extends BluetoothGattCallback {
    public static final UUID SERVICE_UUID = UUID.fromString("0000b100-7a3c-4e5d-9f60-1c2b3a4d5e6f");
    public static final UUID WRITE_UUID = UUID.fromString("0000b101-7a3c-4e5d-9f60-1c2b3a4d5e6f");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000b102-7a3c-4e5d-9f60-1c2b3a4d5e6f");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final byte CMD_UNLOCK = 0x01;
    public static final byte CMD_QUERY_STATE = 0x02;
    public static final byte REPLY_UNLOCK = (byte) 0x81;
    public static final byte REPLY_STATE = (byte) 0x82;
    public static final byte REPLY_CLOSED_BY_HAND = (byte) 0x83;
    public static final byte REPLY_BATTERY = (byte) 0x84;

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Services come first; CONNECT_SUCCESS waits for the descriptor write that follows.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            post("CONNECT_DISCONNECT");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        // A failed discovery or a device without the lock service is reported as a drop.
        if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
            post("CONNECT_DISCONNECT");
            return;
        }
        // Notifications must be on before CONNECT_SUCCESS, since the unlock command follows at once.
        BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Enabling notifications locally is not enough; the lock only sends once its CCCD holds
        // ENABLE_NOTIFICATION_VALUE.
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The CCCD is the only descriptor written here, so success means notifications are on.
        post(status == BluetoothGatt.GATT_SUCCESS ? "CONNECT_SUCCESS" : "CONNECT_DISCONNECT");
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // This runs on the Bluetooth callback thread; the subscribers' thread mode decides where
        // the events arrive.
        byte[] value = characteristic.getValue();
        // Unknown first bytes are ignored. Replies 0x81, 0x82 and 0x84 read value[1], so they must
        // carry two bytes.
        switch (value[0]) {
            case REPLY_UNLOCK:
                if (value[1] == 0) {
                    post("OPEN_SUCCESS");
                }
                break;
            case REPLY_STATE:
                // Any non-zero state byte counts as closed.
                post(value[1] == 0 ? "STATE_OPEN" : "STATE_CLOSE");
                break;
            case REPLY_CLOSED_BY_HAND:
                post("AUTO_CLOSE");
                break;
            case REPLY_BATTERY:
                // & 0xFF reads the byte unsigned: 100 stays 100, and a byte 0xC8 gives 200, not
                // -56.
                RideState.getInstance().setCapacity(value[1] & 0xFF);
                break;
            default:
                break;
        }
    }

    private void post(String msg) {
        EventBus.getDefault().post(new NotifyMessage(msg));
    }
}
