package com.obletia.undelete.model;

/**
 * One row of message_table: a message that its sender deleted, kept with the sender's picture.
 */
public class DeletedMessage {

    private int id;
    private String userName;
    private int social;
    private String message;
    /**
     * "dd/MM/yyyy HH:mm:ss", the layout that MessageDao sorts on.
     */
    private String date;
    private int seen;
    /**
     * The sender's picture as PNG bytes, or null.
     */
    private byte[] thumb;

    public DeletedMessage(String userName, String message, String date, int seen, byte[] thumb) {
        this.userName = userName;
        this.message = message;
        this.date = date;
        this.seen = seen;
        this.thumb = thumb;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public int getSocial() {
        return social;
    }

    public void setSocial(int social) {
        this.social = social;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public int getSeen() {
        return seen;
    }

    public byte[] getThumb() {
        return thumb;
    }
}
