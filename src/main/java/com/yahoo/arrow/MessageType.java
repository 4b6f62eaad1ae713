/*
 * Kinds of chat message, chosen by ChatMessageAdapter.getMessageType from the message text.
 */
package com.yahoo.arrow;

public enum MessageType {
    NORMAL, EMOJI, SHOUT, WHISPER
}
