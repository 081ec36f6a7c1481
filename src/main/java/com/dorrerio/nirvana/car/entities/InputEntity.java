/*
 * Carries the settings of one text-input screen between Android components as a Parcelable. The
 * public constructor builds it, writeToParcel flattens it, and CREATOR rebuilds it through the
 * Parcel constructor, which reads the fields back in the same order. Nothing here checks the
 * values, so a maxLength or showLines of 0 or less passes through unchanged.
 */
package com.dorrerio.nirvana.car.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the single-value input screen edits: the input type and length limit, its texts and the
 * number of lines shown.
 */
public class InputEntity implements Parcelable {
    /**
     * Passed through exactly as given; this class neither checks nor interprets it.
     */
    private int inputType;
    private int maxLength;
    private String title;
    private String text;
    private String tips;
    private String hint;
    private int showLines;

    public InputEntity(int inputType, int maxLength, String title, String text, String tips, String hint, int showLines) {
        this.inputType = inputType;
        this.maxLength = maxLength;
        this.title = title;
        this.text = text;
        this.tips = tips;
        this.hint = hint;
        this.showLines = showLines;
    }

    public int getInputType() {
        return inputType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTips() {
        return tips;
    }

    public String getHint() {
        return hint;
    }

    public int getShowLines() {
        return showLines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.inputType);
        dest.writeInt(this.maxLength);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.tips);
        dest.writeString(this.hint);
        dest.writeInt(this.showLines);
    }

    /**
     * Reads the three ints and four strings back in writeToParcel's order. Swapping two reads
     * would, for example, put maxLength into inputType without raising any error.
     */
    protected InputEntity(Parcel in) {
        this.inputType = in.readInt();
        this.maxLength = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.tips = in.readString();
        this.hint = in.readString();
        this.showLines = in.readInt();
    }

    public static final Creator<InputEntity> CREATOR = new Creator<InputEntity>() {
        @Override
        public InputEntity createFromParcel(Parcel source) {
            return new InputEntity(source);
        }

        @Override
        public InputEntity[] newArray(int size) {
            // Returns an array of size empty (null) slots, as Parcelable.Creator requires.
            return new InputEntity[size];
        }
    };
}
