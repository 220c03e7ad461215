package com.tormedex.ddbike.listener;

import android.widget.Button;

/**
 * Click on an item's button in a list, with the item's position.
 */
public interface OnItemClickListener {
    /**
     * Passes the clicked button itself along with the index of its item.
     */
    void onItemClick(Button button, int position);
}
