/*
 * A write-only container: every field has a setter and none has a getter, so outside code fills it
 * but reads nothing back through this class. Text, dates, coordinates and discount are all plain
 * strings, with no checks on their format.
 */
package app.lantelix.com.model;

import java.util.ArrayList;

/**
 * An ad as AddProduct and UpdateProduct take it, wrapped in Product: the form's values and its
 * features (description in both languages and price).
 */
public class Product_WS {

    /**
     * Set for an ad that already exists; each field simply keeps whatever the caller passes.
     */
    String Id;
    String UserId;
    String CategoryId;
    String TitleEN;
    String TitleAR;
    String DescriptionEN;
    String DescriptionAR;
    String YoutubeLink;
    String Discount;
    /**
     * The promotion dates are strings, so their format is whatever the caller writes.
     */
    String PromoFromDate;
    String PromoToDate;
    /**
     * The latitude and longitude are strings as well, not numbers.
     */
    String Latitude;
    String Longitude;
    String Photo;
    /**
     * Reuses GetProducts.ProductFeatures, so features read from a product fit this list with no
     * conversion.
     */
    ArrayList<GetProducts.ProductFeatures> ProductFeatures;

    public void setId(String id) {
        Id = id;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public void setTitleEN(String titleEN) {
        TitleEN = titleEN;
    }

    public void setTitleAR(String titleAR) {
        TitleAR = titleAR;
    }

    public void setDescriptionEN(String descriptionEN) {
        DescriptionEN = descriptionEN;
    }

    public void setDescriptionAR(String descriptionAR) {
        DescriptionAR = descriptionAR;
    }

    public void setYoutubeLink(String youtubeLink) {
        YoutubeLink = youtubeLink;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public void setPromoFromDate(String promoFromDate) {
        PromoFromDate = promoFromDate;
    }

    public void setPromoToDate(String promoToDate) {
        PromoToDate = promoToDate;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    /**
     * Keeps the list reference as given, so later changes to that list also show up here.
     */
    public void setProductFeatures(ArrayList<GetProducts.ProductFeatures> productFeatures) {
        ProductFeatures = productFeatures;
    }
}
