/*
 * Carries one product's values, including a nested list of image sources, and lets Android pass it
 * between components as a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order, because a Parcel stores values without names.
 * CREATOR is the entry point Android uses to rebuild a Model or an array of them.
 */
package com.altevel.sahana;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Model implements Parcelable {

    private int id;
    private String mTitle;
    private double mPrice;
    private String mImage;
    private String points;
    private String description;
    private String cat;
    private String single_image;
    private String pay;
    private String video_url;
    private List<ImagesBean> images;

    public Model() {
    }

    /**
     * The reads must mirror writeToParcel field for field. Adding, removing or reordering a field
     * on one side only shifts every later value and corrupts the rest.
     */
    protected Model(Parcel in) {
        id = in.readInt();
        mTitle = in.readString();
        mPrice = in.readDouble();
        mImage = in.readString();
        points = in.readString();
        description = in.readString();
        cat = in.readString();
        single_image = in.readString();
        pay = in.readString();
        video_url = in.readString();
        // The typed list is rebuilt through ImagesBean.CREATOR, and a null list written by
        // writeTypedList comes back as null.
        images = in.createTypedArrayList(ImagesBean.CREATOR);
    }

    /**
     * Android looks up this public static field named CREATOR to unmarshal a Model; newArray only
     * sizes an empty array.
     */
    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel in) {
            return new Model(in);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(mTitle);
        dest.writeDouble(mPrice);
        dest.writeString(mImage);
        dest.writeString(points);
        dest.writeString(description);
        dest.writeString(cat);
        dest.writeString(single_image);
        dest.writeString(pay);
        dest.writeString(video_url);
        // writeTypedList has each ImagesBean write itself through its own writeToParcel.
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        // This returns 0 because no field holds a file descriptor.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public double getmPrice() {
        return mPrice;
    }

    public void setmPrice(double mPrice) {
        this.mPrice = mPrice;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getSingle_image() {
        return single_image;
    }

    public void setSingle_image(String single_image) {
        this.single_image = single_image;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * Holds one image source of a product; it is Parcelable itself so the outer list can be
     * written and read as a typed list.
     */
    public static class ImagesBean implements Parcelable {

        private String src;

        public ImagesBean() {
        }

        protected ImagesBean(Parcel in) {
            // With a single field, reading and writing only have to agree on one string.
            src = in.readString();
        }

        public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
            @Override
            public ImagesBean createFromParcel(Parcel in) {
                return new ImagesBean(in);
            }

            @Override
            public ImagesBean[] newArray(int size) {
                return new ImagesBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(src);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
