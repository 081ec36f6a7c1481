/*
 * Holds one message and can travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must walk the eight fields in the same order, and CREATOR uses that
 * constructor to rebuild copies. The no-argument constructor leaves every field at 0, false or
 * null. unRead is the only field with a setter, so it is the only state the client can change.
 */
package com.dorrerio.nirvana.car.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message (also the payload of a push). content is HTML, time in ms; relatedType and relatedId
 * name the item a tap opens.
 */
public class MessageEntity implements Parcelable {
    private long messageId;
    private String title;
    private String content;
    private long time;
    private String messageType;
    /**
     * The only mutable field. Changing it after parceling does not reach copies already rebuilt
     * from the Parcel, since those are separate objects.
     */
    private boolean unRead;
    private String relatedType;
    private long relatedId;

    public long getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getMessageType() {
        return messageType;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public long getRelatedId() {
        return relatedId;
    }

    /**
     * Keeps a no-argument constructor available, because declaring the Parcel constructor removes
     * the implicit one.
     */
    public MessageEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor. The boolean goes as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.messageId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.time);
        dest.writeString(this.messageType);
        dest.writeByte(this.unRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.relatedType);
        dest.writeLong(this.relatedId);
    }

    protected MessageEntity(Parcel in) {
        this.messageId = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.time = in.readLong();
        this.messageType = in.readString();
        // Any non-zero byte reads as true, though writeToParcel only ever writes 1 or 0.
        this.unRead = in.readByte() != 0;
        this.relatedType = in.readString();
        this.relatedId = in.readLong();
    }

    /**
     * Parcelable requires a public static field named CREATOR, which the framework uses to rebuild
     * instances.
     */
    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };
}
