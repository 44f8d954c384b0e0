/*
 * Holds one image for display: the URL string that SlidingImage_Adapter loads into each page, plus
 * an Android Uri.
 */
package com.altevel.sahana;

import android.net.Uri;

public class ImageModel {

    private String image_url;
    private Uri image_;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_(Uri image_) {
        this.image_ = image_;
    }
}
