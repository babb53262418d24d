/*
 * One expandable group per deleted message. The sender's user name is the group title and the chat
 * lines are its children. The message text, date and thumbnail bytes are kept for the group row.
 */
package com.obletia.undelete.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class MediaSection extends ExpandableGroup<ChatLine> {

    private String time;
    private byte[] thumbnail;
    private String secondLine;
    private List<ChatLine> chatLines;

    public MediaSection(DeletedMessage message, List<ChatLine> list, byte[] thumb) {
        super(message.getUserName(), list);
        this.thumbnail = thumb;
        this.secondLine = message.getMessage();
        this.time = message.getDate();
        this.chatLines = list;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public String getTime() {
        return time;
    }

    public List<ChatLine> getChatLines() {
        return chatLines;
    }
}
