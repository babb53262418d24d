/*
 * Serializable reference to a media file by id, path, type and timestamp, ordered newest first.
 */
package com.obletia.undelete.model;

import java.io.Serializable;

public class MessageRecord implements Serializable, Comparable {
    private int id;
    private String path;
    private MediaType mediaType;
    private Long timestamp;

    @Override
    public int compareTo(Object other) {

        return compareWith((MessageRecord) other);
    }
    public MessageRecord(int id, String path, MediaType mediaType, long timestamp) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
        this.timestamp = timestamp;
    }
    public String getPath() {
        return path;
    }
    /**
     * Compares other against this, so the larger timestamp sorts first: this at 200 and other at
     * 100 gives a negative result.
     */
    public int compareWith(MessageRecord other) {
        return other.timestamp.compareTo(this.timestamp);
    }
}
