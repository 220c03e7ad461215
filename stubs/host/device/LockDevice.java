/*
 * Device stand-in: the bike's Bluetooth LE lock, on Robolectric's shadows. It speaks the app's own lock
 * protocol (the constants of callback.BleGattCallback): it advertises the lock service to the phone's active
 * scans, answers a GATT connection with the lock service, reads the app's commands and answers them with the
 * protocol's frames, and can report a lock shut by hand.
 */
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tormedex.ddbike.callback.BleGattCallback;

import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class LockDevice {
    /** Battery percent the lock reports. */
    public static final int BATTERY = 80;

    private final String mac;
    private final BluetoothGattCharacteristic notify;
    private BluetoothGatt gatt;
    private byte[] lastCommand;
    private int answered;
    private boolean closed = true;

    /** A shut lock with the given MAC, ready to take connections from the phone. */
    public LockDevice(String mac) {
        this.mac = mac;
        notify = new BluetoothGattCharacteristic(BleGattCallback.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(BleGattCallback.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        // The link comes up a moment after the phone asks for it, not inside its call.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setGattConnectionInterceptor(
                g -> new Handler(Looper.getMainLooper()).post(() -> accept(g)));
    }

    /** Sends one advertisement (the lock service UUID) to every active scan whose filters match it. */
    public void advertise() {
        ByteBuffer record = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        UUID uuid = BleGattCallback.SERVICE_UUID;
        record.put((byte) 17).put((byte) 0x07)
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
                ScanRecord.parseFromBytes(record.array()), -60, SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan
                : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && (scan.scanFilters().isEmpty()
                    || scan.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /**
     * Answers the app's latest command, if it sent one since the last answer: unlock opens the lock and
     * acks, a state query reports open or shut; each answer follows a battery frame. Returns how many
     * commands the lock has answered.
     */
    public int answer() {
        byte[] command = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
        if (command != null && command != lastCommand && command.length == 1) {
            lastCommand = command;
            answered++;
            if (command[0] == BleGattCallback.CMD_UNLOCK) {
                closed = false;
                send(BleGattCallback.REPLY_UNLOCK, 0);
            } else if (command[0] == BleGattCallback.CMD_QUERY_STATE) {
                send(BleGattCallback.REPLY_STATE, closed ? 1 : 0);
            }
        }
        return answered;
    }

    /** The rider shuts the lock; with report, the lock tells the phone unasked, as it does when linked. */
    public void shut(boolean report) {
        closed = true;
        if (report) {
            send(BleGattCallback.REPLY_CLOSED_BY_HAND);
        }
    }

    private void accept(BluetoothGatt g) {
        gatt = g;
        BluetoothGattService service = new BluetoothGattService(BleGattCallback.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleGattCallback.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(g).addDiscoverableService(service);
        shadowOf(g).allowCharacteristicNotification(notify);
        shadowOf(g).notifyConnection(mac);
    }

    /** A battery frame, then the given frame, as notifications on the notify characteristic. */
    private void send(byte type, int... value) {
        notify(new byte[]{BleGattCallback.REPLY_BATTERY, (byte) BATTERY});
        byte[] frame = new byte[1 + value.length];
        frame[0] = type;
        for (int i = 0; i < value.length; i++) {
            frame[i + 1] = (byte) value[i];
        }
        notify(frame);
    }

    private void notify(byte[] frame) {
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
    }
}
