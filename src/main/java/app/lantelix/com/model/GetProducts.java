/*
 * Holds one product record as text fields plus three lists: properties, photos and features. Every
 * scalar value is kept as a String with no parsing or validation. That covers the rate,
 * coordinates, discount, promo dates and the availability and favourite flags, so a caller that
 * needs numbers, dates or booleans must convert them itself. Accessors only read or replace
 * fields, nothing is computed, and any field never set stays null. The nested ProductFeatures and
 * ProductPhotos types carry per-feature pricing and per-photo data the same way.
 */
package app.lantelix.com.model;

import java.util.ArrayList;

public class GetProducts {

    /**
     * Fields have package access, so any class in app.lantelix.com.model can read or overwrite
     * them directly and skip the setters. Setter parameters are lowercase while fields are
     * capitalised, so each setter can assign without this.
     */
    String Id;
    String TitleAR;
    String TitleEN;
    String DescriptionEN;
    String DescriptionAR;
    String SymbolEN;
    String SymbolAR;
    String YoutubeLink;
    /**
     * IsAvailable, HasPromo and IsFavorite read like flags but are plain strings. This class never
     * compares them, so whatever text was stored comes back unchanged, and null if never set.
     */
    String IsAvailable;
    String CurrencyId;
    String CurrencyCode;
    String HasPromo;
    /**
     * ProductRate, Longitude and Latitude are numeric in meaning but stored as text. Converting
     * with Double.parseDouble throws NullPointerException on a null field and
     * NumberFormatException on non-numeric text, so callers should guard both cases.
     */
    String ProductRate;
    String Longitude;
    String Latitude;
    /**
     * Discount, PromoFromDate and PromoToDate here belong to the product itself. ProductFeatures
     * has its own fields with the same names, and setting one level never changes the other.
     */
    String Discount;
    String PromoFromDate;
    String PromoToDate;
    String UserId;
    String UserName;
    String FullName;
    String Logo;
    String Photo;
    String IsFavorite;
    String CategoryId;
    String CategoryAR;
    String CategoryEN;
    String CurrencyAR;
    String CurrencyEN;
    String AddedOnDate;

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getPromoToDate() {
        return PromoToDate;
    }

    public void setPromoToDate(String promoToDate) {
        PromoToDate = promoToDate;
    }

    public String getPromoFromDate() {
        return PromoFromDate;
    }

    public void setPromoFromDate(String promoFromDate) {
        PromoFromDate = promoFromDate;
    }

    /**
     * Stays null until setProductPropertiesArrayList is called, so callers iterating it must check
     * for null first.
     */
    ArrayList<GetProductProperties> productPropertiesArrayList;

    /**
     * Returns the stored list object itself, not a copy, so adding to or clearing the returned
     * list changes this product.
     */
    public ArrayList<GetProductProperties> getProductPropertiesArrayList() {
        return productPropertiesArrayList;
    }

    /**
     * Stores the given reference as is; passing null clears the properties, and later changes to
     * the caller's list show up here.
     */
    public void setProductPropertiesArrayList(ArrayList<GetProductProperties> productPropertiesArrayList) {
        this.productPropertiesArrayList = productPropertiesArrayList;
    }

    public String getProductRate() {
        return ProductRate;
    }

    public void setProductRate(String productRate) {
        ProductRate = productRate;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    /**
     * Returns the stored photo list directly, so mutations through it change this product; null
     * until setProductPhotos runs.
     */
    public ArrayList<ProductPhotos> getProductPhotos() {
        return ProductPhotos;
    }

    /**
     * The field has the same name as the nested ProductPhotos class. Inside GetProducts, a bare
     * ProductPhotos in an expression means this field, because Java prefers a variable over a type
     * for an ambiguous simple name. In a type position, such as ArrayList<ProductPhotos>, it names
     * the class.
     */
    ArrayList<ProductPhotos> ProductPhotos;

    public void setProductPhotos(ArrayList<ProductPhotos> productPhotos) {
        ProductPhotos = productPhotos;
    }

    public String getAddedOnDate() {
        return AddedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        AddedOnDate = addedOnDate;
    }

    public String getCategoryAR() {
        return CategoryAR;
    }

    public void setCategoryAR(String categoryAR) {
        CategoryAR = categoryAR;
    }

    public String getCategoryEN() {
        return CategoryEN;
    }

    public void setCategoryEN(String categoryEN) {
        CategoryEN = categoryEN;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCurrencyAR() {
        return CurrencyAR;
    }

    public void setCurrencyAR(String currencyAR) {
        CurrencyAR = currencyAR;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getCurrencyEN() {
        return CurrencyEN;
    }

    public void setCurrencyEN(String currencyEN) {
        CurrencyEN = currencyEN;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
    }

    public String getDescriptionAR() {
        return DescriptionAR;
    }

    public void setDescriptionAR(String descriptionAR) {
        DescriptionAR = descriptionAR;
    }

    public String getDescriptionEN() {
        return DescriptionEN;
    }

    public void setDescriptionEN(String descriptionEN) {
        DescriptionEN = descriptionEN;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getHasPromo() {
        return HasPromo;
    }

    public void setHasPromo(String hasPromo) {
        HasPromo = hasPromo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIsAvailable() {
        return IsAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        IsAvailable = isAvailable;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        IsFavorite = isFavorite;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getSymbolAR() {
        return SymbolAR;
    }

    public void setSymbolAR(String symbolAR) {
        SymbolAR = symbolAR;
    }

    public String getSymbolEN() {
        return SymbolEN;
    }

    public void setSymbolEN(String symbolEN) {
        SymbolEN = symbolEN;
    }

    public String getTitleAR() {
        return TitleAR;
    }

    public void setTitleAR(String titleAR) {
        TitleAR = titleAR;
    }

    public String getTitleEN() {
        return TitleEN;
    }

    public void setTitleEN(String titleEN) {
        TitleEN = titleEN;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getYoutubeLink() {
        return YoutubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        YoutubeLink = youtubeLink;
    }

    /**
     * Hands back the stored feature list, not a copy; null until setProductFeatures is called.
     */
    public ArrayList<ProductFeatures> getProductFeatures() {
        return ProductFeatures;
    }

    public void setProductFeatures(ArrayList<ProductFeatures> productFeatures) {
        ProductFeatures = productFeatures;
    }

    /**
     * As with ProductPhotos, a bare ProductFeatures used as an expression inside this class
     * resolves to this field, while in type positions it names the nested class.
     */
    ArrayList<ProductFeatures> ProductFeatures;

 /**
  * A static nested holder for one feature of a product, with its own currency, prices and promo
  * window. Because it is static, it needs no GetProducts instance and is created as new
  * GetProducts.ProductFeatures().
  */
 public static class  ProductFeatures {
        String CurrencyAR;
        String CurrencyCode;
        String CurrencyEN;
        String CurrencyId;
        String FeatureAR;
        String FeatureEN;
        /**
         * Price and FinalPrice are both stored as given. Nothing here derives FinalPrice from
         * Price and Discount, so the two stay whatever the setters last received, even if only one
         * was updated.
         */
        String FinalPrice;
        String Price;
        String ProductFeatureId;
        String SymbolAR;
        String SymbolEN;
        /**
         * This Discount and the promo dates below are independent of the product-level fields of
         * the same names on GetProducts.
         */
        String Discount;
        String PromoFromDate;
        String PromoToDate;

     public String getPromoFromDate() {
         return PromoFromDate;
     }

     public void setPromoFromDate(String promoFromDate) {
         PromoFromDate = promoFromDate;
     }

     public String getPromoToDate() {
         return PromoToDate;
     }

     public void setPromoToDate(String promoToDate) {
         PromoToDate = promoToDate;
     }

     public String getDiscount() {
         return Discount;
     }

     public void setDiscount(String discount) {
         Discount = discount;
     }

     public String getCurrencyEN() {
            return CurrencyEN;
        }

        public void setCurrencyEN(String currencyEN) {
            CurrencyEN = currencyEN;
        }

        public String getCurrencyAR() {
            return CurrencyAR;
        }

        public void setCurrencyAR(String currencyAR) {
            CurrencyAR = currencyAR;
        }

        public String getCurrencyCode() {
            return CurrencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            CurrencyCode = currencyCode;
        }

        public String getCurrencyId() {
            return CurrencyId;
        }

        public void setCurrencyId(String currencyId) {
            CurrencyId = currencyId;
        }


        public String getFeatureAR() {
            return FeatureAR;
        }

        public void setFeatureAR(String featureAR) {
            FeatureAR = featureAR;
        }

        public String getFeatureEN() {
            return FeatureEN;
        }

        public void setFeatureEN(String featureEN) {
            FeatureEN = featureEN;
        }

        public String getFinalPrice() {
            return FinalPrice;
        }

        public void setFinalPrice(String finalPrice) {
            FinalPrice = finalPrice;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getProductFeatureId() {
            return ProductFeatureId;
        }

        public void setProductFeatureId(String productFeatureId) {
            ProductFeatureId = productFeatureId;
        }

        public String getSymbolAR() {
            return SymbolAR;
        }

        public void setSymbolAR(String symbolAR) {
            SymbolAR = symbolAR;
        }

        public String getSymbolEN() {
            return SymbolEN;
        }

        public void setSymbolEN(String symbolEN) {
            SymbolEN = symbolEN;
        }

    }

    /**
     * A non-static inner class, so every instance holds a hidden reference to an enclosing
     * GetProducts. Outside code must create it as product.new ProductPhotos(); plain new
     * GetProducts.ProductPhotos() does not compile.
     */
    public class ProductPhotos{
        /**
         * Each photo keeps its own Photo text, separate from the product-level Photo field on
         * GetProducts.
         */
        String Photo;
        String ProductPhotoId;

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public String getProductPhotoId() {
            return ProductPhotoId;
        }

        public void setProductPhotoId(String productPhotoId) {
            ProductPhotoId = productPhotoId;
        }
    }

}
