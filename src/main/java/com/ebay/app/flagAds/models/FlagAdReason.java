/*
 * Parcelable model of one reason for flagging an ad, holding an id, a display name, a comment flag
 * and a comment mode. writeToParcel and the Parcel constructor must agree on field order: id,
 * name, flag as int, then mode ordinal. CREATOR rebuilds instances through that constructor.
 */
package com.ebay.app.flagAds.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FlagAdReason implements Parcelable {

    private String localizedName;
    private String idName;
    private boolean requiresAdditionalComment;

    public static final Creator<FlagAdReason> CREATOR = new FlagAdReasonCreator();

    public FlagAdReason(String idName,String localizedName, boolean requiresAdditionalComment, CommentMode commentMode) {
        this.localizedName = localizedName;
        this.idName = idName;
        this.commentMode = commentMode;
        this.requiresAdditionalComment = requiresAdditionalComment;
    }

    private CommentMode commentMode;

    public CommentMode getCommentMode() {
        return commentMode;
    }

    public String getIdName() {
        return idName;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public boolean requiresAdditionalComment() {
        return requiresAdditionalComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idName);
        dest.writeString(localizedName);
        dest.writeInt(requiresAdditionalComment ? 1 : 0);
        // commentMode must be non-null here; storing the ordinal means reordering CommentMode
        // changes how parcels are decoded.
        dest.writeInt(commentMode.ordinal());
    }

    public FlagAdReason(Parcel in) {
        idName = in.readString();
        localizedName = in.readString();
        // Only 1 reads back as true, matching the 1/0 written above.
        requiresAdditionalComment = in.readInt() == 1;
        int commentModeOrdinal = in.readInt();
        // Indexes values() by position, so the ordinal must be within the enum's range.
        commentMode = CommentMode.values()[commentModeOrdinal];
    }

    public enum CommentMode {
        NONE,
        ALLOWED,
        REQUIRED
    }
}
