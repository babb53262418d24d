package com.obletia.undelete.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatLine implements Parcelable {

    private String text;
    private String author;

    public ChatLine(String text, String author) {
        this.text = text;
        this.author = author;
    }

    protected ChatLine(Parcel in) {
        text = in.readString();
        author = in.readString();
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
    public String getAuthor() {
        return author;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        parcel.writeString(author);
    }
}
