/*
 * Holds one order as plain data in memory: a flat set of String fields named for the user,
 * address, coupon, payment, currency, status and dates, a list of OrderDetails line items, each
 * with its own list of DynamicValues, and an OrderAddress object. No method computes, converts or
 * validates anything; every getter returns its field and every setter overwrites only that field.
 * State therefore moves only by callers copying values in and out, in any order, and related
 * fields stay consistent only if the caller keeps them so. Lists and nested objects are shared by
 * reference, never copied.
 */
package app.lantelix.com.model;

import java.io.Serializable;
import java.util.List;

/**
 * Plain holder for one order. Every scalar, including prices, amounts, ids and flags, is kept as a
 * String and no setter checks it, so any field may be null until set. Order itself is not
 * Serializable; the nested OrderDetails and its DynamicValues are.
 */
public class Order {
    /**
     * Field names start with a capital letter while accessors follow bean style, so code that
     * reads fields by reflection sees Id where getter-based code sees id. The fields are
     * package-private, so other classes in app.lantelix.com.model can read and write them
     * directly, skipping the setters.
     */
    String Id;
    String OrderNo;
    String UserId;
    String FullName;
    String SalName;
    String UserName;

    /**
     * The field has the same name as the inner class; Java reads OrderAddress as the type in
     * declarations and as this field in expressions, so getOrderAddress and setOrderAddress use
     * the field. It stays null until one of them, or direct package access, assigns it.
     */
    OrderAddress OrderAddress;
    /**
     * AddressId and the flat address parts below are stored beside the OrderAddress object, and
     * nothing here copies between them, so code that reads both must set both.
     */
    String AddressId;
    String Block;
    String Street;
    String House;
    String Building;
    String Floor;
    String Apartment;
    String AddressDetails;
    /**
     * Full and short address texts each have EN and AR variants stored apart; setting one variant
     * never fills another.
     */
    String FullAddressEN;
    String FullAddressAR;
    String ShortAddressEN;
    String ShortAddressAR;
    /**
     * CouponId and CouponAmount are separate: clearing the id leaves the amount as it was.
     */
    String CouponId;
    /**
     * Amounts are text and never parsed here; code doing arithmetic must convert them and handle
     * null, since Double.parseDouble(null) throws NullPointerException and a non-numeric string
     * throws NumberFormatException.
     */
    String CouponAmount;
    /**
     * A payment method id and its EN and AR texts are three independent fields with no lookup
     * between them.
     */
    String PaymentMethodId;
    String PaymentMethodEN;
    String PaymentMethodAR;

    /**
     * No amount here carries or checks a currency, so code that shows TotalPrice must pair it with
     * SymbolEN or SymbolAR itself.
     */
    String CurrencyId;
    String CurrencyCode;
    String CurrencyEN;
    String CurrencyAR;
    String SymbolEN;
    String SymbolAR;

    /**
     * Discount and TotalPrice are not derived from CouponAmount or the line items; each returns
     * exactly what was last set, so an order whose total disagrees with its lines is not detected
     * here.
     */
    String Discount;
    String TotalPrice;
    /**
     * PaymentStatus and its EN and AR texts are independent: updating PaymentStatus leaves the two
     * texts as they were, so all three must be set together to stay in step.
     */
    String PaymentStatus;
    String PaymentStatusEN;
    String PaymentStatusAR;
    /**
     * Same pattern as the payment status: three fields, no link between them.
     */
    String OrderStatus;
    String OrderStatusEN;
    String OrderStatusAR;

    /**
     * Dates are kept as preformatted text per variant, so sorting or comparing by these strings
     * compares characters, not points in time.
     */
    String AddedOnDateEN;
    String AddedOnDateAR;

    /**
     * These four fields begin with a lower-case letter, unlike the rest, so a field-reading tool
     * sees eventDateFromEN here but capitalized names elsewhere; renaming any field changes that
     * name even if its accessors stay the same.
     */
    String eventDateFromEN;
    String eventDateFromAR;
    String eventDateToEN;
    String eventDateToAR;

    public String getEventDateFromEN() {
        return eventDateFromEN;
    }

    public void setEventDateFromEN(String eventDateFromEN) {
        this.eventDateFromEN = eventDateFromEN;
    }

    public String getEventDateFromAR() {
        return eventDateFromAR;
    }

    public void setEventDateFromAR(String eventDateFromAR) {
        this.eventDateFromAR = eventDateFromAR;
    }

    public String getEventDateToEN() {
        return eventDateToEN;
    }

    public void setEventDateToEN(String eventDateToEN) {
        this.eventDateToEN = eventDateToEN;
    }

    public String getEventDateToAR() {
        return eventDateToAR;
    }

    public void setEventDateToAR(String eventDateToAR) {
        this.eventDateToAR = eventDateToAR;
    }

    public String getShortAddressEN() {
        return ShortAddressEN;
    }

    public void setShortAddressEN(String shortAddressEN) {
        ShortAddressEN = shortAddressEN;
    }

    public String getShortAddressAR() {
        return ShortAddressAR;
    }

    public void setShortAddressAR(String shortAddressAR) {
        ShortAddressAR = shortAddressAR;
    }

    /**
     * Declared between methods but treated like every other field: package-private, null until
     * assigned.
     */
    String PaymentPhoto;

    public String getPaymentPhoto() {
        return PaymentPhoto;
    }

    public void setPaymentPhoto(String paymentPhoto) {
        PaymentPhoto = paymentPhoto;
    }

    public String getAddedOnDateAR() {
        return AddedOnDateAR;
    }

    public void setAddedOnDateAR(String addedOnDateAR) {
        AddedOnDateAR = addedOnDateAR;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * Returns the stored object itself, so changes made through it are seen by this Order and by
     * any other holder of the same reference.
     */
    public OrderAddress getOrderAddress() {
        return OrderAddress;
    }

    /**
     * Stores the reference as given, and null clears it. The object passed may have been created
     * under a different Order, because an inner instance's enclosing Order is fixed at creation,
     * not by this call.
     */
    public void setOrderAddress(OrderAddress orderAddress) {
        OrderAddress = orderAddress;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getSalName() {
        return SalName;
    }

    public void setSalName(String salName) {
        SalName = salName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAddressId() {
        return AddressId;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    public String getBlock() {
        return Block;
    }

    public void setBlock(String block) {
        Block = block;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getHouse() {
        return House;
    }

    public void setHouse(String house) {
        House = house;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getApartment() {
        return Apartment;
    }

    public void setApartment(String apartment) {
        Apartment = apartment;
    }

    public String getAddressDetails() {
        return AddressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        AddressDetails = addressDetails;
    }

    public String getFullAddressEN() {
        return FullAddressEN;
    }

    public void setFullAddressEN(String fullAddressEN) {
        FullAddressEN = fullAddressEN;
    }

    public String getFullAddressAR() {
        return FullAddressAR;
    }

    public void setFullAddressAR(String fullAddressAR) {
        FullAddressAR = fullAddressAR;
    }

    public String getCouponId() {
        return CouponId;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    public String getCouponAmount() {
        return CouponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        CouponAmount = couponAmount;
    }

    public String getPaymentMethodId() {
        return PaymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        PaymentMethodId = paymentMethodId;
    }

    public String getPaymentMethodEN() {
        return PaymentMethodEN;
    }

    public void setPaymentMethodEN(String paymentMethodEN) {
        PaymentMethodEN = paymentMethodEN;
    }

    public String getPaymentMethodAR() {
        return PaymentMethodAR;
    }

    public void setPaymentMethodAR(String paymentMethodAR) {
        PaymentMethodAR = paymentMethodAR;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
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

    public String getCurrencyAR() {
        return CurrencyAR;
    }

    public void setCurrencyAR(String currencyAR) {
        CurrencyAR = currencyAR;
    }

    public String getSymbolEN() {
        return SymbolEN;
    }

    public void setSymbolEN(String symbolEN) {
        SymbolEN = symbolEN;
    }

    public String getSymbolAR() {
        return SymbolAR;
    }

    public void setSymbolAR(String symbolAR) {
        SymbolAR = symbolAR;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getPaymentStatusEN() {
        return PaymentStatusEN;
    }

    public void setPaymentStatusEN(String paymentStatusEN) {
        PaymentStatusEN = paymentStatusEN;
    }

    public String getPaymentStatusAR() {
        return PaymentStatusAR;
    }

    public void setPaymentStatusAR(String paymentStatusAR) {
        PaymentStatusAR = paymentStatusAR;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderStatusEN() {
        return OrderStatusEN;
    }

    public void setOrderStatusEN(String orderStatusEN) {
        OrderStatusEN = orderStatusEN;
    }

    public String getOrderStatusAR() {
        return OrderStatusAR;
    }

    public void setOrderStatusAR(String orderStatusAR) {
        OrderStatusAR = orderStatusAR;
    }

    public String getAddedOnDateEN() {
        return AddedOnDateEN;
    }

    public void setAddedOnDateEN(String addedOnDateEN) {
        AddedOnDateEN = addedOnDateEN;
    }

    /**
     * Null until setOrderDetails runs, so a caller must tell an order whose list was never set
     * (null) from one with no lines (empty list).
     */
    List<OrderDetails> OrderDetails;

    /**
     * Returns the live list: adding or removing through it changes this order's lines.
     */
    public List<OrderDetails> getOrderDetails() {
        return OrderDetails;
    }

    /**
     * Keeps the caller's list without copying, so later changes the caller makes to that list show
     * up here.
     */
    public void setOrderDetails(List<OrderDetails> orderDetails) {
        OrderDetails = orderDetails;
    }

    /**
     * One line of an order. It is static, so it can be created and passed around without an
     * enclosing Order. It is Serializable, and so are the DynamicValues it holds.
     */
    public static class OrderDetails implements Serializable {
        /**
         * Fixed at 1 so the stream version does not shift when the class is recompiled or edited;
         * changing it makes data written under the old value fail to deserialize with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        String Id;
        String ProductSizeId;
        String ProductId;
        String ProductEN;
        String ProductAR;
        String SizeUnitId;
        String SizeUnitEN;
        String SizeUnitAR;
        String SizeAmount;
        /**
         * Quantity, Price and TotalPrice are independent text: a line with Quantity 2 and Price 5
         * returns whatever TotalPrice was set, not 10, because nothing multiplies them.
         */
        String Quantity;
        String Price;
        String TotalPrice;
        /**
         * A feature id and its EN and AR texts, like the product and size unit fields above, are
         * set one by one with no lookup keeping them matched.
         */
        String ProductFeatureId;
        String FeatureEN;
        String FeatureAR;
        String Photo;

        /**
         * Declared above its field, which Java allows; returns the stored list itself, null until
         * set.
         */
        public List<DynamicValues> getDynamicValues() {
            return DynamicValues;
        }

        public void setDynamicValues(List<DynamicValues> dynamicValues) {
            DynamicValues = dynamicValues;
        }

        /**
         * Serializing an OrderDetails writes this list too, so the list object must itself be
         * serializable, such as an ArrayList, or null; otherwise writeObject throws
         * NotSerializableException.
         */
        List<DynamicValues> DynamicValues;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getProductSizeId() {
            return ProductSizeId;
        }

        public void setProductSizeId(String productSizeId) {
            ProductSizeId = productSizeId;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getProductEN() {
            return ProductEN;
        }

        public void setProductEN(String productEN) {
            ProductEN = productEN;
        }

        public String getProductAR() {
            return ProductAR;
        }

        public void setProductAR(String productAR) {
            ProductAR = productAR;
        }

        public String getSizeUnitId() {
            return SizeUnitId;
        }

        public void setSizeUnitId(String sizeUnitId) {
            SizeUnitId = sizeUnitId;
        }

        public String getSizeUnitEN() {
            return SizeUnitEN;
        }

        public void setSizeUnitEN(String sizeUnitEN) {
            SizeUnitEN = sizeUnitEN;
        }

        public String getSizeUnitAR() {
            return SizeUnitAR;
        }

        public void setSizeUnitAR(String sizeUnitAR) {
            SizeUnitAR = sizeUnitAR;
        }

        public String getSizeAmount() {
            return SizeAmount;
        }

        public void setSizeAmount(String sizeAmount) {
            SizeAmount = sizeAmount;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            TotalPrice = totalPrice;
        }

        public String getProductFeatureId() {
            return ProductFeatureId;
        }

        public void setProductFeatureId(String productFeatureId) {
            ProductFeatureId = productFeatureId;
        }

        public String getFeatureEN() {
            return FeatureEN;
        }

        public void setFeatureEN(String featureEN) {
            FeatureEN = featureEN;
        }

        public String getFeatureAR() {
            return FeatureAR;
        }

        public void setFeatureAR(String featureAR) {
            FeatureAR = featureAR;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

    }

    /**
     * Static, so instances need no enclosing Order. Serializable, as the OrderDetails that holds it.
     */
    public static class DynamicValues implements Serializable {
        /**
         * Id and OrderDetailId are plain text; nothing fills OrderDetailId from the OrderDetails
         * whose list holds this value, so the two can disagree.
         */
        String Id;
        String OrderDetailId;
        /**
         * Value and the PropertyValue EN and AR texts are stored apart; none is filled from
         * another.
         */
        String Value;
        String ProductPropertyId;
        String PropertyNameEN;
        String PropertyNameAR;
        String PropertyValueEN;
        String PropertyValueAR;
        /**
         * Kept beside ProductPropertyId as a second, independent id; neither is checked against
         * the other.
         */
        String ProductFeaturePropertyId;


        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getOrderDetailId() {
            return OrderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            OrderDetailId = orderDetailId;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }

        public String getProductPropertyId() {
            return ProductPropertyId;
        }

        public void setProductPropertyId(String productPropertyId) {
            ProductPropertyId = productPropertyId;
        }

        public String getPropertyNameEN() {
            return PropertyNameEN;
        }

        public void setPropertyNameEN(String propertyNameEN) {
            PropertyNameEN = propertyNameEN;
        }

        public String getPropertyNameAR() {
            return PropertyNameAR;
        }

        public void setPropertyNameAR(String propertyNameAR) {
            PropertyNameAR = propertyNameAR;
        }

        public String getPropertyValueEN() {
            return PropertyValueEN;
        }

        public void setPropertyValueEN(String propertyValueEN) {
            PropertyValueEN = propertyValueEN;
        }

        public String getPropertyValueAR() {
            return PropertyValueAR;
        }


        public void setPropertyValueAR(String propertyValueAR) {
            PropertyValueAR = propertyValueAR;
        }

        public String getProductFeaturePropertyId() {
            return ProductFeaturePropertyId;
        }

        public void setProductFeaturePropertyId(String productFeaturePropertyId) {
            ProductFeaturePropertyId = productFeaturePropertyId;
        }

    }

    /**
     * A non-static inner class: each instance keeps a hidden reference to an enclosing Order and
     * must be created as order.new OrderAddress(). Unlike the two static nested classes it is not
     * Serializable.
     */
    public class OrderAddress {
        /**
         * Several names repeat Order's own address fields (Block, Street, House and so on), but
         * these are separate storage; a value set here is not returned by Order.getBlock or its
         * siblings.
         */
        String Id;
        String UserId;
        String FullName;
        String UserName;
        /**
         * Country, city and area each come as an id plus EN and AR texts, all set independently.
         */
        String CountryId;
        String CountryEN;
        String CountryAR;
        String CityId;
        String CityEN;
        String CityAR;
        String AreaId;
        String AreaEN;
        String AreaAR;
        String Block;
        String Street;
        String House;
        String Building;
        String Floor;
        String Apartment;
        String AddressDetails;
        /**
         * Held as text, not boolean, so callers decide what counts as true; Boolean.parseBoolean
         * would treat every value except true, in any case, as false, null included.
         */
        String IsDefault;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getCountryId() {
            return CountryId;
        }

        public void setCountryId(String countryId) {
            CountryId = countryId;
        }

        public String getCountryEN() {
            return CountryEN;
        }

        public void setCountryEN(String countryEN) {
            CountryEN = countryEN;
        }

        public String getCountryAR() {
            return CountryAR;
        }

        public void setCountryAR(String countryAR) {
            CountryAR = countryAR;
        }

        public String getCityId() {
            return CityId;
        }

        public void setCityId(String cityId) {
            CityId = cityId;
        }

        public String getCityEN() {
            return CityEN;
        }

        public void setCityEN(String cityEN) {
            CityEN = cityEN;
        }

        public String getCityAR() {
            return CityAR;
        }

        public void setCityAR(String cityAR) {
            CityAR = cityAR;
        }

        public String getAreaId() {
            return AreaId;
        }

        public void setAreaId(String areaId) {
            AreaId = areaId;
        }

        public String getAreaEN() {
            return AreaEN;
        }

        public void setAreaEN(String areaEN) {
            AreaEN = areaEN;
        }

        public String getAreaAR() {
            return AreaAR;
        }

        public void setAreaAR(String areaAR) {
            AreaAR = areaAR;
        }

        public String getBlock() {
            return Block;
        }

        public void setBlock(String block) {
            Block = block;
        }

        public String getStreet() {
            return Street;
        }

        public void setStreet(String street) {
            Street = street;
        }

        public String getHouse() {
            return House;
        }

        public void setHouse(String house) {
            House = house;
        }

        public String getBuilding() {
            return Building;
        }

        public void setBuilding(String building) {
            Building = building;
        }

        public String getFloor() {
            return Floor;
        }

        public void setFloor(String floor) {
            Floor = floor;
        }

        public String getApartment() {
            return Apartment;
        }

        public void setApartment(String apartment) {
            Apartment = apartment;
        }

        public String getAddressDetails() {
            return AddressDetails;
        }

        public void setAddressDetails(String addressDetails) {
            AddressDetails = addressDetails;
        }

        public String getIsDefault() {
            return IsDefault;
        }

        /**
         * Stores any string unchanged, including null or empty.
         */
        public void setIsDefault(String isDefault) {
            IsDefault = isDefault;
        }
    }
}
