package com.obletia.undelete.model;

import java.util.List;

public class MediaSection extends com.a.a.b.a<ChatLine> {

    private String time;
    private byte[] thumbnail;
    private String secondLine;

    public MediaSection(DeletedMessage blankSection, List<ChatLine> list, byte[] thumb) {
        super(blankSection.getSender(), list);
        this.thumbnail = thumb;
        this.secondLine = blankSection.getMessage();
        this.time = blankSection.getTime();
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
}
