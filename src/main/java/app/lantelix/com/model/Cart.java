/*
 * Holds one cart entry as mutable fields with accessors, joining product data with the owning user
 * and the quantity added. That product data covers title, description, category, currency, photos,
 * features, properties, rating and location. Nearly every value, including counts, flags, dates
 * and coordinates, is kept as a String, so callers must parse them and handle null for anything
 * never set. List fields are stored and returned by reference. Two nested types describe priced
 * features and photos, while the cart's own feature and photo lists use element types from
 * GetProducts.
 */
package app.lantelix.com.model;

import java.util.ArrayList;

/**
 * Fields are declared in groups spread through the class rather than all at the top. All of them
 * are package-private, so code in this package can reach them without the accessors.
 */
public class Cart {

    String Id;
    String UserId;
    String AddedOnDate;
    String CategoryAR;
    String CategoryEN;
    String CategoryId;
    String CurrencyAR;
    String CurrencyCode;
    String CurrencyEN;
    String CurrencyId;
    String DescriptionAR;
    String DescriptionEN;
    /**
     * Discount is text with no numeric form or range enforced. Both "10" and "abc" are accepted,
     * and whoever parses the value must check it.
     */
    String Discount;
    String FullName;
    /**
     * HasPromo, IsAvailable and IsFavorite are Strings, not booleans. A reader must compare text
     * and treat null as its own case, since there is no default of false.
     */
    String HasPromo;
    String IsAvailable;
    String IsFavorite;
    String Logo;
    String Photo;
    /**
     * Quantity is text as well. Arithmetic on it, such as adding 1 to "2", needs parsing first,
     * and a null or non-numeric value fails that parse.
     */
    String Quantity;
    /**
     * PromoFromDate and PromoToDate are free text with no ordering check, so nothing stops the end
     * from coming before the start.
     */
    String PromoFromDate;
    String PromoToDate;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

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
     * Returns the stored list itself. Adding to it changes this cart's list, and it is null until
     * the setter has run.
     */
    public ArrayList<GetProductProperties> getProductPropertiesArrayList() {
        return productPropertiesArrayList;
    }

    public void setProductPropertiesArrayList(ArrayList<GetProductProperties> productPropertiesArrayList) {
        this.productPropertiesArrayList = productPropertiesArrayList;
    }

    /**
     * Declared after its accessors, which Java allows. The field has no initialiser, so it starts
     * null.
     */
    ArrayList<GetProductProperties> productPropertiesArrayList;
    String ProductRate;
    /**
     * Longitude and Latitude are strings with no range check, so a pair such as "1.5", "2.5" is
     * kept exactly as given.
     */
    String Longitude;
    String Latitude;
    /**
     * Holds GetProducts.ProductPhotos elements, so setProductPhotos accepts only lists of that
     * type.
     */
    ArrayList<GetProducts.ProductPhotos> ProductPhotos;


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

    public ArrayList<GetProducts.ProductPhotos> getProductPhotos() {
        return ProductPhotos;
    }

    public void setProductPhotos(ArrayList<GetProducts.ProductPhotos> productPhotos) {
        ProductPhotos = productPhotos;
    }



    public String getAddedOnDate() {
        return AddedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        AddedOnDate = addedOnDate;
    }

    /**
     * Holds GetProducts.ProductFeatures elements, and getProductFeatures and setProductFeatures
     * use that same type.
     */
    ArrayList<GetProducts.ProductFeatures> ProductFeatures;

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

    /**
     * This currency symbol pair sits beside the CurrencyAR and CurrencyEN pair and CurrencyCode,
     * and no link is kept between them.
     */
    String SymbolAR;
    String SymbolEN;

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

    /**
     * The TitleAR and TitleEN pair is set independently, so one may be filled while the other
     * stays null.
     */
    String TitleAR;
    String TitleEN;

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

    /**
     * UserName is a separate field from FullName and UserId, and setting one does not fill the
     * others.
     */
    String UserName;
    String YoutubeLink;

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
     * Returns the stored list reference, which is null until setProductFeatures has run.
     */
    public ArrayList<GetProducts.ProductFeatures> getProductFeatures() {
        return ProductFeatures;
    }

    public void setProductFeatures(ArrayList<GetProducts.ProductFeatures> productFeatures) {
        ProductFeatures = productFeatures;
    }

    /**
     * This is a static nested class, so it can be created without a Cart instance. It keeps price
     * and promo data for one feature, all as Strings.
     */
    public static class ProductFeatures {
        String CurrencyAR;
        String CurrencyCode;
        String CurrencyEN;
        String CurrencyId;
        String FeatureAR;
        String FeatureEN;
        /**
         * FinalPrice is stored, not computed from Price and Discount. With Price "100" and
         * Discount "10", FinalPrice still holds whatever was set, which may be null.
         */
        String FinalPrice;
        String ProductFeatureId;
        String SymbolAR;
        String SymbolEN;
        String Price;
        String Discount;
        String PromoFromDate;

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

        /**
         * Declared after its accessors and, like every field here, it starts null.
         */
        String PromoToDate;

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
     * This is an inner, non-static class, so creating one needs an enclosing Cart, as in cart.new
     * ProductPhotos().
     */
    public class ProductPhotos {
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
