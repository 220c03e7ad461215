package com.tormedex.ddbike.lock;

/**
 * State of the current ride shared by the screens: whether Bluetooth is on and the lock link is in
 * use, and the lock's battery level as last reported.
 */
public class RideState {
    private static RideState instance;

    private boolean riding;
    private boolean bluetoothEnabled;
    /**
     * Battery percent 0-100 from the lock's 0x84 reply; 0 until the first report.
     */
    private int capacity;

    /**
     * Only creation is synchronized, so two threads cannot make two instances; the setters and
     * getters are plain field access.
     */
    public static synchronized RideState getInstance() {
        if (instance == null) {
            instance = new RideState();
        }
        return instance;
    }

    public boolean isRiding() {
        return riding;
    }

    public void setRiding(boolean riding) {
        this.riding = riding;
    }

    /**
     * Bluetooth found on; kept apart from the riding flag, which tells that a lock link exists.
     */
    public void setBluetoothEnabled(boolean enabled) {
        this.bluetoothEnabled = enabled;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }
}
