/*
 * Holds one chat row's root view and text view for ChatMessageAdapter, which sets the text size at
 * creation and the text, color and alpha at binding.
 */
package com.yahoo.arrow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ChatViewHolder extends RecyclerView.ViewHolder {
    final ChatMessageAdapter adapter;
    TextView textView;

    public ChatViewHolder(ChatMessageAdapter adapter, View itemView, TextView textView) {
        super(itemView);
        this.adapter = adapter;
        this.textView = textView;
    }
}
