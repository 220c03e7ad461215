/*
 * Runnable that opens the GATT connection of its BikeScanner when run.
 */
package com.tormedex.ddbike.util;

class DelayedConnect implements Runnable {

    final BikeScanner owner;

    DelayedConnect(BikeScanner owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.doConnectGatt();
    }
}
