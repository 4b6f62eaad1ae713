/*
 * Backs the chat RecyclerView with a list of FriendSummary messages, treating each message's
 * getId() string as its text. getItemViewType classifies a message as normal, shout, whisper or
 * emoji and maps that to codes 1 to 4. createChatViewHolder uses the code to pick a text size, and
 * bindViewHolder sets text, color and keyboard-dependent visibility. The injected userManager must
 * be set before binding, since it identifies the user's own messages.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.arrow.friend.FriendSummary;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    /**
     * Filled by the app component in the constructor; bindViewHolder compares each message's
     * username against it.
     */
    @Inject AppPreferences userManager;
    private final ChatEditText chatEditText;
    private final int chatMessageTextSize;
    private final int whisperTextSize;
    private final int emojiTextSize;
    private final int shoutTextSize;
    private LayoutInflater inflater;
    private List<FriendSummary> messages;
    /**
     * Suffix or prefix that marks a whisper; shoutCheck is the suffix that marks a shout. Both are
     * read from string resources.
     */
    private String whisperCheck;
    private String shoutCheck;

    public ChatMessageAdapter(Context context, ChatEditText chatEditText) {
        MainApplication.getAppComponent(context).inject(this);
        this.chatEditText = chatEditText;
        this.chatMessageTextSize = context.getResources().getInteger(R.integer.chat_message_text_size);
        this.whisperTextSize = context.getResources().getInteger(R.integer.whisper_text_size);
        this.emojiTextSize = context.getResources().getInteger(R.integer.emoji_message_text_size);
        this.shoutTextSize = context.getResources().getInteger(R.integer.shout_text_size);
        this.whisperCheck = context.getResources().getString(R.string.whisper_check);
        this.shoutCheck = context.getResources().getString(R.string.shout_check);
        this.inflater = LayoutInflater.from(context);
        this.messages = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ChatViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // ChatItemAnimator.animateRemove also tests codes 2 and 4, so renumbering them changes
        // which rows get the overshoot removal.
        MessageType type = getMessageType(messages.get(position));

        switch (type) {
            case NORMAL:
                return 1;
            case SHOUT:
                return 2;
            case WHISPER:
                return 3;
            case EMOJI:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private MessageType getMessageType(FriendSummary message) {
        String messageText = message.getId();

        // The checks run in order. A text with no printable characters is EMOJI even if it ends
        // with a marker, and a text ending with shoutCheck is SHOUT even if it starts with
        // whisperCheck.
        if(StringUtils.hasNoPrintableChars(messageText)) {
            return MessageType.EMOJI;
        }
        else if(messageText.endsWith(shoutCheck)) {
            return MessageType.SHOUT;
        }
        else if(messageText.endsWith(whisperCheck) || messageText.startsWith(whisperCheck)) {
            return MessageType.WHISPER;
        }

        return MessageType.NORMAL;
    }

    /**
     * Inserts at index 0, so the new message takes position 0. Null is ignored, and no change
     * notification is sent here, so the caller has to signal the RecyclerView.
     */
    public void addMessage(FriendSummary message) {
        if(message != null) {
            messages.add(0, message);
        }
    }

    public void bindViewHolder(ChatViewHolder viewHolder, int position) {
        FriendSummary message = getMessage(position);

        // Own messages, whose username equals the user's id string, are drawn white; all others
        // use chat_yellow.
        boolean fromSelf = message.getUsername().equals(userManager.getIdAsString());

        viewHolder.textView.setTextColor(viewHolder.itemView.getResources().getColor(fromSelf ? android.R.color.white : R.color.chat_yellow));
        viewHolder.textView.setText(message.getId());

        // Visibility and alpha are reset first because a recycled holder may carry hidden or
        // dimmed state from an earlier position.
        viewHolder.textView.setVisibility(View.VISIBLE);
        viewHolder.textView.setAlpha(1.0f);

        // With the keyboard up only the two newest rows show: position 0 at full opacity, position
        // 1 at 0.7, and positions 2 and beyond invisible.
        if(chatEditText.getKeyBoardState() == VisibilityState.SHOWN) {
            if(position >= 2) {
                viewHolder.textView.setVisibility(View.INVISIBLE);
            }
            else if(position != 0) {
                viewHolder.textView.setAlpha(0.7f);
            }
        }

        viewHolder.itemView.setTag(position);
    }

    /**
     * Copies the given list into a new one, so later changes by the caller don't reach the
     * adapter; null keeps the current list.
     */
    public void setMessages(List<FriendSummary> messages) {
        if(messages != null) {
            List<FriendSummary> newMessages = new ArrayList<>();

            for(FriendSummary msg : messages) {
                newMessages.add(msg);
            }

            this.messages = newMessages;
        }
    }

    public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.chat_list_item, parent, false);

        TextView textView = (TextView) root.findViewById(android.R.id.text1);
        ChatViewHolder holder = new ChatViewHolder(this, root, textView);

        textView.setTypeface(Typeface.DEFAULT_BOLD);

        // An unrecognized view type keeps the layout's default text size.
        switch (viewType) {
            case 1:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, chatMessageTextSize);
                break;
            case 2:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, shoutTextSize);
                break;
            case 3:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, whisperTextSize);
                break;
            case 4:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, emojiTextSize);
                break;
        }


        return holder;
    }

    public FriendSummary getMessage(int position) {
        return messages.get(position);
    }

}
