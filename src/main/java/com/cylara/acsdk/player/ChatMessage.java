package com.cylara.acsdk.player;

/** A chat line in the room: the sender's slot id and uid, and the text. */
public class ChatMessage {
    public int id;
    public String uid;
    public String text;
}
