package com.obletia.undelete.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class MediaSection extends ExpandableGroup<ChatLine> {

    private String time;
    private byte[] thumbnail;
    private String secondLine;
    private List<ChatLine> chatLines;

    public MediaSection(DeletedMessage blankSection, List<ChatLine> list, byte[] thumb) {
        super(blankSection.getUserName(), list);
        this.thumbnail = thumb;
        this.secondLine = blankSection.getMessage();
        this.time = blankSection.getDate();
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
