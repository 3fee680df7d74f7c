/*
 * Callback through which an adapter reports a tapped item view and its adapter position.
 */
package com.app.ui.adapter.viewholder.listener;

import android.view.View;

/**
 * RecyclerView 条目点击监听
 */
public interface ItemListener {
    void onItemClick(View itemView, int position);
}
