package com.obletia.undelete.model;

import java.io.Serializable;

public class MessageRecord implements Serializable, Comparable {
    private int id;
    private String text;
    private MediaType mediaType;
    private Long timestamp;

    @Override
    public int compareTo(Object recordA) {

        return compareWith((MessageRecord) recordA);
    }
    public MessageRecord(int id, String text, MediaType mediaType, long timestamp) {
        this.id = id;
        this.text = text;
        this.mediaType = mediaType;
        this.timestamp = timestamp;
    }
    public String getText() {
        return text;
    }
    public int compareWith(MessageRecord recordA) {
        return recordA.timestamp.compareTo(this.timestamp);
    }
}
