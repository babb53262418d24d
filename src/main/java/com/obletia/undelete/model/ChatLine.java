/*
 * A pair of a message text and its time string. It can be parceled, so it can travel in intents
 * and bundles. The Parcel constructor, which CREATOR uses, reads the two strings in the order
 * writeToParcel writes them.
 */
package com.obletia.undelete.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatLine implements Parcelable {

    private String text;
    private String time;

    public ChatLine(String text, String time) {
        this.text = text;
        this.time = time;
    }

    /**
     * Must read in the same order writeToParcel writes. Swapping the reads would exchange text and
     * time.
     */
    protected ChatLine(Parcel in) {
        text = in.readString();
        time = in.readString();
    }

    public static final Creator<ChatLine> CREATOR = new Creator<ChatLine>() {
        @Override
        public ChatLine createFromParcel(Parcel in) {
            return new ChatLine(in);
        }

        @Override
        public ChatLine[] newArray(int size) {
            return new ChatLine[size];
        }
    };

    public String getText() {
        return text;
    }
    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        parcel.writeString(time);
    }
}
