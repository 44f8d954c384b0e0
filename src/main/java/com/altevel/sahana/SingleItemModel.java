/*
 * A plain holder of one item's values, with a getter and a setter for each field and no logic
 * between them. Any checking or conversion happens in the code that fills or reads it.
 */
package com.altevel.sahana;

public class SingleItemModel {

    /**
     * Unset int fields such as product_id, quantity and pending_qt read as 0, while unset String
     * fields read as null.
     */
    private int product_id;
    private String name;
    private String imgURL;
    private String description;
    private String image_url1;
    private String image_url2;
    private String admin_image;
    private String points;
    private String pay;
    private String video_url;
    /**
     * price and total are boxed Doubles, so they stay null until set. Assigning a null one to a
     * double unboxes it and throws NullPointerException.
     */
    private Double price;
    private Double total;
    private int quantity;
    private int pending_qt;
    private String status;
    private String order_no;
    private String create_date;
    private String time;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url1() {
        return image_url1;
    }

    public void setImage_url1(String image_url1) {
        this.image_url1 = image_url1;
    }

    public String getImage_url2() {
        return image_url2;
    }

    public void setImage_url2(String image_url2) {
        this.image_url2 = image_url2;
    }

    public String getAdmin_image() {
        return admin_image;
    }

    public void setAdmin_image(String admin_image) {
        this.admin_image = admin_image;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPending_qt() {
        return pending_qt;
    }

    public void setPending_qt(int pending_qt) {
        this.pending_qt = pending_qt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
