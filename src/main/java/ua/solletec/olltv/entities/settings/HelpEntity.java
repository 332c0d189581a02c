/*
 * Holds one help topic that Gson fills from the JSON keys title, text and children, where children
 * nests more topics of the same type to form a tree. The tree travels between Android components
 * as a Parcelable. writeToParcel writes title, children and text. The protected Parcel
 * constructor, reached through CREATOR, reads them back and recurses into each child.
 */
package ua.solletec.olltv.entities.settings;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HelpEntity implements Serializable, Parcelable {

    @SerializedName("title")
    private String mTitle;
    @SerializedName("text")
    private String mText;
    @SerializedName("children")
    private ArrayList<HelpEntity> mChildren;

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getTitle(){
        return mTitle;
    }
    public String getText(){
        return mText;
    }
    public boolean hasChildren(){
        return mChildren != null && mChildren.size() > 0;
    }
    public ArrayList<HelpEntity> getChildren() {
        return mChildren;
    }

    @Nullable
    public HelpEntity getChild(int index){
        // Gives null when there are no children. With a non-empty list the index must lie in
        // 0..size-1, or ArrayList.get throws.
        return mChildren != null && mChildren.size() > 0 ? mChildren.get(index) : null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and list format must match the Parcel constructor
        dest.writeString(this.mTitle);
        dest.writeTypedList(this.mChildren);
        dest.writeString(this.mText);
    }

    public static final Parcelable.Creator<HelpEntity> CREATOR = new Parcelable.Creator<HelpEntity>() {
        public HelpEntity createFromParcel(Parcel source) {
            return new HelpEntity(source);
        }

        public HelpEntity[] newArray(int size) {
            return new HelpEntity[size];
        }
    };

    protected HelpEntity(Parcel in) {
        this.mTitle = in.readString();
        // Each nested child is built through CREATOR, so a whole subtree is rebuilt recursively.
        this.mChildren = in.createTypedArrayList(HelpEntity.CREATOR);
        this.mText = in.readString();
    }
}
