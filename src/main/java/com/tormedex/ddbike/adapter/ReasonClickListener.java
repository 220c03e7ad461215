/*
 * Carries an adapter, a holder and a bound position, so that a reason-button click can be handed
 * to the adapter's listener.
 */
package com.tormedex.ddbike.adapter;

import android.view.View;

class ReasonClickListener implements View.OnClickListener {
    final ReasonAdapter adapter;
    final ReasonAdapter.ReasonViewHolder holder;
    final int position;

    ReasonClickListener(ReasonAdapter adapter, ReasonAdapter.ReasonViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a null listener makes the click do nothing. The
        // holder's button is passed on, not the clicked view.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.reasonButton, position);
        }
    }
}
