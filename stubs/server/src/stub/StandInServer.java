/*
 * Stand-in for the app's web service, which can't be had here: an HTTP server on 127.0.0.1 that
 * answers <server>/app/app.asmx/<Method> in the shapes the app's callers parse. It keeps its state
 * in memory, seeded from data/seed.json, and computes every answer from that state and the request.
 * It also serves plain placeholder images under /images/.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class StandInServer {

    /** The system property the app reads its server from. */
    public static final String SETTING = "lantelix.server";
    static final int PAGE = 10;
    private static StandInServer running;

    public JsonObject state;
    private final HttpServer http;
    private final Map<String, Function<Map<String, String>, Object>> methods = new HashMap<>();
    /** The address of every web service request, query string included, as it came in. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Starts the stand-in once and points the app's setting at it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            System.setProperty(SETTING, running.url());
        }
        return running;
    }

    StandInServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app/app.asmx/", this::method);
        http.createContext("/images/", this::image);
        http.createContext("/terms.aspx", this::terms);
        http.createContext("/pay.aspx", this::pay);
        http.createContext("/invoice.aspx", this::invoice);
        http.createContext("/thanks.aspx", ex -> page(ex, "Thank you, the payment went through."));
        http.createContext("/error.aspx", ex -> page(ex, "The payment did not go through."));
        http.setExecutor(Executors.newCachedThreadPool());
        register();
        http.start();
    }

    /** The state as the seed file gives it, payments refused again and no request kept. */
    public synchronized void reset() {
        state = JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        paymentsAccepted = false;
        requests.clear();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    void register() {
        methods.put("GetCountries", q -> table("Countries"));
        methods.put("GetSettings", q -> table("Settings"));
        methods.put("GetAds", q -> table("Ads"));
        methods.put("GetCategories", this::categories);
        methods.put("GetAboutUs", q -> table("AboutUs"));
        methods.put("GetLatestCompanies", q -> where(table("Companies"), "CountryId", q.get("countryId")));
        methods.put("GetGeneralNotices", q -> page(table("GeneralNotices"), q.get("pageIndex")));
        methods.put("SendcontactUsEmail", q -> insert("ContactMessages", q, "Phone", "email", "message", "type"));
        methods.put("GetLatestCompaniesByCategory", this::companiesByCategory);
        methods.put("GetProducts", q -> page(products(q, q.get("keyword")), q.get("pageIndex")));
        methods.put("GetProductSortedByBestSeller", this::bestSellers);
        methods.put("GetPromos", q -> page(where(products(q, ""), "HasPromo", "true"), q.get("pageIndex")));
        methods.put("GetFavorites", this::favorites);
        methods.put("SetProductFavorite", this::toggleFavorite);
        methods.put("GetProductProperties", q -> where(table("Properties"), "ProductId", q.get("productId")));
        methods.put("Register", this::register);
        methods.put("ActivateAccount", this::activate);
        methods.put("Login", this::login);
        methods.put("QuickRegister", this::quickRegister);
        methods.put("GetUser", q -> user(q.get("userId")));
        methods.put("EditUser", this::editUser);
        methods.put("ChangePassword", this::changePassword);
        methods.put("ForgetPassword", this::forgetPassword);
        methods.put("Logout", q -> row("Users", q.get("userId")).size() > 0 ? q.get("userId") : "-3");
        methods.put("GetCities", q -> where(table("Cities"), "CountryId", q.get("countryId")));
        methods.put("GetAreas", q -> where(table("Areas"), "CityId", q.get("cityId")));
        methods.put("GetAddresses", this::addresses);
        methods.put("InsertAddress", this::insertAddress);
        methods.put("SetAddressDefault", this::setAddressDefault);
        methods.put("GetPaymentMethods", q -> table("PaymentMethods"));
        methods.put("MakeOrder", this::makeOrder);
        methods.put("GetOrders", this::orders);
        methods.put("RegisterSupplier", this::registerSupplier);
        methods.put("GetCompany", q -> supplier(q.get("companyId")));
        methods.put("UpdateSupplier", this::updateSupplier);
        methods.put("AddProduct", q -> saveProduct(q, false));
        methods.put("UpdateProduct", q -> saveProduct(q, true));
        methods.put("DeleteProduct", this::deleteProduct);
        methods.put("SetOrderStatus", q -> setStatus(row("Orders", q.get("orderId")), "OrderStatus", q.get("status")) ? q.get("orderId") : "-1");
        methods.put("SetPaymentStatus", q -> setStatus(row("Orders", q.get("orderId")), "PaymentStatus", q.get("status")) ? q.get("orderId") : "-1");
        methods.put("SubscribeSupplier", this::subscribe);
        methods.put("PayOrders", q -> row("Orders", q.get("orderId")).size() > 0 ? "\"{server}/pay.aspx?orderId=" + q.get("orderId") + "\"" : "-1");
    }

    static final String[][] COMPANY_KEYS = {{"companyName", "ComName"}, {"about", "About"}, {"openFrom", "OpenFromTime"},
            {"openTo", "OpenToTime"}, {"offDays", "OffDays"}, {"minAmount", "MinOrderAmount"}, {"logo", "Logo"}, {"cover", "Cover"}};

    /** A supplier: a user of type 1, active at once but not subscribed, with its company under the same id. */
    Object registerSupplier(Map<String, String> q) {
        String refused = refusal(q, "fullName", "countryId", "phone", "email", "userName", "password", "companyName");
        if (refused != null) {
            return refused;
        }
        JsonObject u = newUser(q, "1");
        u.addProperty("Active", true);
        u.addProperty("IsSusbcriptionActive", "false");
        JsonObject c = new JsonObject();
        c.addProperty("Id", str(u, "Id"));
        table("Companies").add(c);
        setCompany(c, u, q);
        return str(u, "Id");
    }

    void setCompany(JsonObject c, JsonObject u, Map<String, String> q) {
        for (String[] key : USER_KEYS) {
            c.addProperty(key[1], str(u, key[1]));
        }
        for (String[] key : COMPANY_KEYS) {
            c.addProperty(key[1], q.getOrDefault(key[0], ""));
        }
    }

    /** The company as GetCompany answers it, with its country's names and code. */
    JsonArray supplier(String id) {
        JsonArray out = new JsonArray();
        JsonObject c = row("Companies", id);
        if (c.size() > 0) {
            JsonObject s = c.deepCopy();
            JsonObject country = row("Countries", str(c, "CountryId"));
            s.addProperty("CountryEN", str(country, "TitleEN"));
            s.addProperty("CountryAR", str(country, "TitleAR"));
            s.addProperty("CountryCode", str(country, "Code"));
            out.add(s);
        }
        return out;
    }

    Object updateSupplier(Map<String, String> q) {
        JsonObject c = row("Companies", q.get("id"));
        if (c.size() == 0) {
            return "-1";
        }
        q.put("userId", q.get("id"));
        Object reply = editUser(q);
        if (!reply.toString().startsWith("-")) {
            setCompany(c, row("Users", q.get("id")), q);
        }
        return reply;
    }

    /** Stores the ad of the AddProduct or UpdateProduct body for its supplier; answers its id. */
    Object saveProduct(Map<String, String> q, boolean update) {
        JsonObject ad = JsonParser.parseString(q.get("body")).getAsJsonObject().getAsJsonObject("product");
        JsonObject supplier = row("Users", str(ad, "UserId"));
        JsonArray features = ad.has("ProductFeatures") ? ad.getAsJsonArray("ProductFeatures") : new JsonArray();
        if (!str(supplier, "UserType").equals("1") || row("Categories", str(ad, "CategoryId")).size() == 0
                || str(ad, "TitleEN").isEmpty() || str(ad, "TitleAR").isEmpty() || features.size() == 0) {
            return "-2";
        }
        JsonObject p = update ? row("Products", str(ad, "Id")) : new JsonObject();
        if (update && !str(p, "CompanyId").equals(str(ad, "UserId"))) {
            return "-1";
        }
        if (!update) {
            p.addProperty("Id", nextId("Products", 200));
            p.addProperty("Sold", "0");
            p.addProperty("ProductRate", "0");
            p.add("ProductPhotos", new JsonArray());
            table("Products").add(p);
        }
        p.addProperty("CompanyId", str(ad, "UserId"));
        for (String key : new String[]{"CategoryId", "TitleEN", "TitleAR", "DescriptionEN", "DescriptionAR", "YoutubeLink",
                "Discount", "PromoFromDate", "PromoToDate", "Latitude", "Longitude", "Photo"}) {
            p.addProperty(key, str(ad, key));
        }
        p.addProperty("HasPromo", String.valueOf(!str(ad, "Discount").isEmpty() && Double.parseDouble(str(ad, "Discount")) > 0));
        JsonArray stored = new JsonArray();
        for (JsonElement f : features) {
            JsonObject feature = new JsonObject();
            String id = str(f, "ProductFeatureId");
            feature.addProperty("ProductFeatureId", id.isEmpty() ? str(p, "Id") + stored.size() : id);
            for (String key : new String[]{"FeatureEN", "FeatureAR", "Price"}) {
                feature.addProperty(key, str(f, key));
            }
            stored.add(feature);
        }
        p.add("ProductFeatures", stored);
        return str(p, "Id");
    }

    Object deleteProduct(Map<String, String> q) {
        JsonArray products = table("Products");
        for (int i = 0; i < products.size(); i++) {
            if (str(products.get(i), "Id").equals(q.get("productId")) && str(products.get(i), "CompanyId").equals(q.get("userId"))) {
                products.remove(i);
                return q.get("productId");
            }
        }
        return "-1";
    }

    /**
     * A subscription is paid online only: -2 not a supplier, -3 already subscribed, -1 no such
     * method; otherwise the payment page, which leaves it inactive unless the gateway accepts.
     */
    Object subscribe(Map<String, String> q) {
        JsonObject u = row("Users", q.get("userId"));
        JsonObject method = row("PaymentMethods", q.get("paymentMethodId"));
        if (!str(u, "UserType").equals("1")) {
            return "-2";
        }
        if (str(u, "IsSusbcriptionActive").equals("true")) {
            return "-3";
        }
        if (method.size() == 0) {
            return "-1";
        }
        JsonObject reply = new JsonObject();
        boolean online = method.get("Online").getAsBoolean();
        reply.addProperty("MessageType", online ? 1 : 0);
        reply.addProperty("Message", online ? "{server}/pay.aspx?supplierId=" + str(u, "Id")
                : q.get("languageId").equals("1") ? "Subscriptions are paid online" : "يدفع الاشتراك عبر الإنترنت");
        return reply;
    }

    /** Whether the payment gateway's stand-in accepts payments; it refuses them unless a test says so. */
    public boolean paymentsAccepted;

    /** The user's addresses, with the names of their area, city and country. */
    Object addresses(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(table("Addresses"), "UserId", q.get("userId"))) {
            if (any(q.get("addId"), str(e, "Id"))) {
                out.add(address(e.getAsJsonObject()));
            }
        }
        return out;
    }

    JsonObject address(JsonObject stored) {
        JsonObject a = stored.deepCopy();
        JsonObject area = row("Areas", str(a, "AreaId"));
        JsonObject city = row("Cities", str(area, "CityId"));
        JsonObject country = row("Countries", str(city, "CountryId"));
        for (String lang : new String[]{"EN", "AR"}) {
            a.addProperty("Area" + lang, area.size() > 0 ? str(area, "Title" + lang) : str(a, "OtherArea"));
            a.addProperty("City" + lang, str(city, "Title" + lang));
            a.addProperty("Country" + lang, str(country, "Title" + lang));
        }
        a.addProperty("CityId", str(city, "Id"));
        a.addProperty("CountryId", str(country, "Id"));
        return a;
    }

    Object insertAddress(Map<String, String> q) {
        if (row("Users", q.get("userId")).size() == 0) {
            return "-1";
        }
        for (String key : new String[]{"block", "street", "building"}) {
            if (q.getOrDefault(key, "").isEmpty()) {
                return "-2";
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("Id", String.valueOf(table("Addresses").size() + 1));
        a.addProperty("UserId", q.get("userId"));
        String[][] keys = {{"areaId", "AreaId"}, {"otherArea", "OtherArea"}, {"block", "Block"}, {"street", "Street"}, {"house", "House"},
                {"floor", "Floor"}, {"apartment", "Apartment"}, {"building", "Building"}, {"addressDetails", "AddressDetails"}};
        for (String[] key : keys) {
            a.addProperty(key[1], q.getOrDefault(key[0], ""));
        }
        a.addProperty("IsDefault", "true".equals(q.get("isDefault")));
        table("Addresses").add(a);
        return str(a, "Id");
    }

    Object setAddressDefault(Map<String, String> q) {
        JsonArray mine = where(table("Addresses"), "UserId", q.get("userId"));
        if (where(mine, "Id", q.get("addId")).size() == 0) {
            return "-1";
        }
        for (JsonElement a : mine) {
            a.getAsJsonObject().addProperty("IsDefault", str(a, "Id").equals(q.get("addId")));
        }
        return q.get("addId");
    }

    /**
     * Stores the order from the MakeOrder body: a line per product feature with its quantity, price
     * and chosen properties. Cash answers {"d": order id}; an online method answers {"d": the
     * payment page's url}.
     */
    Object makeOrder(Map<String, String> q) {
        JsonObject body = JsonParser.parseString(q.get("body")).getAsJsonObject();
        JsonObject method = row("PaymentMethods", str(body, "paymentMethodId"));
        JsonObject address = row("Addresses", str(body, "addId"));
        String[] features = str(body, "proIds").split(",");
        String[] qtys = str(body, "qtys").split(",");
        String[] prices = str(body, "prices").split(",");
        JsonObject user = row("Users", str(body, "userId"));
        if (user.size() == 0 || method.size() == 0 || address.size() == 0
                || str(body, "proIds").isEmpty() || qtys.length != features.length || prices.length != features.length) {
            return "-2";
        }
        JsonArray currency = where(table("Countries"), "CurrencyId", str(body, "currencyId"));
        if (currency.size() == 0) {
            return "-3";
        }
        JsonObject order = new JsonObject();
        String id = String.valueOf(table("Orders").size() + 1);
        order.addProperty("Id", id);
        order.addProperty("OrderNo", String.valueOf(10000 + Integer.parseInt(id)));
        order.addProperty("UserId", str(body, "userId"));
        order.addProperty("FullName", str(user, "FullName"));
        order.addProperty("UserName", str(user, "UserName"));
        order.addProperty("AddressId", str(address, "Id"));
        JsonObject full = address(address);
        order.add("OrderAddress", full);
        for (String lang : new String[]{"EN", "AR"}) {
            order.addProperty("FullAddress" + lang, str(full, "Country" + lang) + ", " + str(full, "City" + lang) + ", " + str(full, "Area" + lang)
                    + ", " + str(full, "Block") + ", " + str(full, "Street") + ", " + str(full, "Building"));
            order.addProperty("ShortAddress" + lang, str(full, "City" + lang) + ", " + str(full, "Country" + lang));
            order.addProperty("PaymentMethod" + lang, str(method, "Title" + lang));
            order.addProperty("Symbol" + lang, str(currency.get(0), "Currency" + lang));
            order.addProperty("Currency" + lang, str(currency.get(0), "Currency" + lang));
            order.addProperty("AddedOnDate" + lang, java.time.LocalDate.now().toString());
            order.addProperty("eventDateFrom" + lang, str(body, "eventDateFrom"));
            order.addProperty("eventDateTo" + lang, str(body, "eventDateTo"));
        }
        order.addProperty("PaymentMethodId", str(method, "Id"));
        order.addProperty("CurrencyId", str(body, "currencyId"));
        order.addProperty("PaymentPhoto", str(method, "Photo"));
        setStatus(order, "PaymentStatus", "1");
        setStatus(order, "OrderStatus", "1");
        JsonArray lines = new JsonArray();
        JsonArray values = body.has("dynamicValues") ? body.getAsJsonArray("dynamicValues") : new JsonArray();
        double total = 0;
        for (int i = 0; i < features.length; i++) {
            lines.add(orderLine(features[i], qtys[i], prices[i], i < values.size() ? values.get(i).getAsJsonArray() : new JsonArray()));
            total += Double.parseDouble(prices[i]) * Integer.parseInt(qtys[i]);
        }
        order.add("OrderDetails", lines);
        order.addProperty("TotalPrice", String.valueOf(Math.round(total * 100) / 100.0));
        table("Orders").add(order);
        JsonObject reply = new JsonObject();
        reply.addProperty("d", method.get("Online").getAsBoolean() ? "{server}/pay.aspx?orderId=" + id : id);
        return reply;
    }

    /** An order line for the product feature, with the names of its chosen property values. */
    JsonObject orderLine(String featureId, String qty, String price, JsonArray chosen) {
        JsonObject line = new JsonObject();
        for (JsonElement p : table("Products")) {
            for (JsonElement f : p.getAsJsonObject().getAsJsonArray("ProductFeatures")) {
                if (str(f, "ProductFeatureId").equals(featureId)) {
                    line.addProperty("ProductId", str(p, "Id"));
                    line.addProperty("CompanyId", str(p, "CompanyId"));
                    line.addProperty("ProductEN", str(p, "TitleEN"));
                    line.addProperty("ProductAR", str(p, "TitleAR"));
                    line.addProperty("FeatureEN", str(f, "FeatureEN"));
                    line.addProperty("FeatureAR", str(f, "FeatureAR"));
                    line.addProperty("Photo", str(p, "Photo"));
                }
            }
        }
        line.addProperty("ProductFeatureId", featureId);
        line.addProperty("Quantity", qty);
        line.addProperty("Price", price);
        JsonArray values = new JsonArray();
        for (JsonElement c : chosen) {
            JsonObject property = row("Properties", str(c, "PropertyId"));
            JsonObject v = new JsonObject();
            v.addProperty("ProductPropertyId", str(property, "Id"));
            v.addProperty("Value", str(c, "PropertyValue"));
            for (String lang : new String[]{"EN", "AR"}) {
                v.addProperty("PropertyName" + lang, str(property, "DisplayName" + lang));
                v.addProperty("PropertyValue" + lang, propertyValue(property, str(c, "PropertyValue"), lang));
            }
            values.add(v);
        }
        line.add("DynamicValues", values);
        return line;
    }

    /** The value as shown: typed text, the names of the chosen selections, or yes. */
    String propertyValue(JsonObject property, String value, String lang) {
        switch (str(property, "PropertyTypeId")) {
            case "3":
            case "4":
                java.util.List<String> names = new java.util.ArrayList<>();
                for (String id : value.split(",")) {
                    names.add(str(byId(property.getAsJsonArray("Selections"), id), "Name" + lang));
                }
                return String.join(", ", names);
            case "5":
                return lang.equals("EN") ? "Yes" : "نعم";
            default:
                return value;
        }
    }

    static final Map<String, String[]> STATUS = Map.of(
            "PaymentStatus1", new String[]{"Not paid", "غير مدفوع"}, "PaymentStatus2", new String[]{"Paid", "مدفوع"},
            "OrderStatus1", new String[]{"Pending", "قيد الانتظار"}, "OrderStatus2", new String[]{"Processing", "قيد التنفيذ"},
            "OrderStatus3", new String[]{"Delivered", "تم التسليم"});

    /** Sets a payment or order status with its names; false for a status that does not exist. */
    static boolean setStatus(JsonObject order, String kind, String status) {
        String[] names = STATUS.get(kind + status);
        if (names == null) {
            return false;
        }
        order.addProperty(kind, status);
        order.addProperty(kind + "EN", names[0]);
        order.addProperty(kind + "AR", names[1]);
        return true;
    }

    /** A customer's orders, or for a supplier the orders holding its products; orderId 0 is all. */
    Object orders(Map<String, String> q) {
        JsonArray out = new JsonArray();
        boolean supplier = str(row("Users", q.get("userId")), "UserType").equals("1");
        for (JsonElement o : table("Orders")) {
            boolean mine = supplier ? where(o.getAsJsonObject().getAsJsonArray("OrderDetails"), "CompanyId", q.get("userId")).size() > 0
                    : str(o, "UserId").equals(q.get("userId"));
            if (mine && any(q.get("orderId"), str(o, "Id"))) {
                out.add(o);
            }
        }
        return out;
    }

    static final String[][] USER_KEYS = {{"fullName", "FullName"}, {"countryId", "CountryId"}, {"phone", "Phone"}, {"email", "Email"},
            {"userName", "UserName"}};
    final java.util.Random random = new java.util.Random();

    /** The user as GetUser answers it, with the country's calling code; empty for an unknown id. */
    JsonArray user(String id) {
        JsonArray out = new JsonArray();
        JsonObject user = row("Users", id);
        if (user.size() > 0) {
            JsonObject u = user.deepCopy();
            u.remove("Password");
            u.remove("ActivationCode");
            u.addProperty("CountryCode", str(row("Countries", str(u, "CountryId")), "Code"));
            out.add(u);
        }
        return out;
    }

    /** "-2" e-mail, "-3" user name or "-5" phone taken by a user other than id, else null. */
    String taken(Map<String, String> q, String id) {
        String[][] checks = {{"email", "Email", "-2"}, {"userName", "UserName", "-3"}, {"phone", "Phone", "-5"}};
        for (JsonElement u : table("Users")) {
            for (String[] check : checks) {
                String value = q.getOrDefault(check[0], "");
                if (!value.isEmpty() && value.equalsIgnoreCase(str(u, check[1])) && !str(u, "Id").equals(id)) {
                    return check[2];
                }
            }
        }
        return null;
    }

    /** "-1" when a value a new user needs is missing, else what taken answers for a new user. */
    String refusal(Map<String, String> q, String... needed) {
        for (String key : needed) {
            if (q.getOrDefault(key, "").isEmpty()) {
                return "-1";
            }
        }
        return taken(q, "");
    }

    JsonObject newUser(Map<String, String> q, String type) {
        JsonObject u = new JsonObject();
        u.addProperty("Id", nextId("Users", 500));
        setUser(u, q);
        u.addProperty("Password", q.getOrDefault("password", ""));
        u.addProperty("UserType", type);
        table("Users").add(u);
        return u;
    }

    /** One more than the highest id in the table, and above floor. */
    String nextId(String tableName, int floor) {
        int id = floor;
        for (JsonElement e : table(tableName)) {
            id = Math.max(id, Integer.parseInt(str(e, "Id")));
        }
        return String.valueOf(id + 1);
    }

    void setUser(JsonObject u, Map<String, String> q) {
        for (String[] key : USER_KEYS) {
            u.addProperty(key[1], q.getOrDefault(key[0], ""));
        }
    }

    /** The SMS gateway's stand-in: keeps the message and writes it to the log. */
    void sms(String phone, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("Phone", phone);
        m.addProperty("Text", text);
        table("Sms").add(m);
        System.out.println("[stand-in SMS] to " + phone + ": " + text);
    }

    /** A new customer, not active until the code sent by SMS comes back; answers the id or a code. */
    Object register(Map<String, String> q) {
        String refused = refusal(q, "fullName", "countryId", "phone", "email", "userName", "password");
        if (refused != null) {
            return refused;
        }
        JsonObject u = newUser(q, "2");
        String code = String.format("%04d", random.nextInt(10000));
        u.addProperty("Active", false);
        u.addProperty("ActivationCode", code);
        sms(str(u, "Phone"), "Your activation code is " + code);
        return str(u, "Id");
    }

    Object activate(Map<String, String> q) {
        JsonObject u = row("Users", q.get("userId"));
        if (u.size() == 0) {
            return "-3";
        }
        if (!str(u, "ActivationCode").equals(q.get("code"))) {
            return "-4";
        }
        u.addProperty("Active", true);
        return str(u, "Id");
    }

    /** -3 unknown user, -4 wrong password, -5-id not active, id-6 supplier, id-7 customer. */
    Object login(Map<String, String> q) {
        if (q.getOrDefault("userName", "").isEmpty() || q.getOrDefault("password", "").isEmpty()) {
            return "-2";
        }
        for (JsonElement u : table("Users")) {
            if (q.get("userName").equalsIgnoreCase(str(u, "UserName")) || q.get("userName").equalsIgnoreCase(str(u, "Email"))) {
                if (!str(u, "Password").equals(q.get("password"))) {
                    return "-4";
                }
                if (!u.getAsJsonObject().get("Active").getAsBoolean()) {
                    return "-5-" + str(u, "Id");
                }
                return str(u, "Id") + (str(u, "UserType").equals("1") ? "-6" : "-7");
            }
        }
        return "-3";
    }

    /** An active customer from name, country, phone and e-mail alone, for an order without an account. */
    Object quickRegister(Map<String, String> q) {
        JsonObject reply = new JsonObject();
        if (q.getOrDefault("email", "").isEmpty() || q.getOrDefault("phone", "").isEmpty()) {
            reply.addProperty("MessageType", 0);
            reply.addProperty("Message", "Please fill all fields");
        } else if (taken(q, "") != null) {
            reply.addProperty("MessageType", 0);
            reply.addProperty("Message", "This e-mail or phone is already registered, please log in");
        } else {
            JsonObject u = newUser(q, "2");
            u.addProperty("Active", true);
            reply.addProperty("MessageType", 1);
            reply.addProperty("Message", str(u, "Id"));
        }
        return reply;
    }

    Object editUser(Map<String, String> q) {
        JsonObject u = row("Users", q.get("userId"));
        if (u.size() == 0) {
            return "-1";
        }
        String taken = taken(q, str(u, "Id"));
        if (taken != null) {
            return taken;
        }
        setUser(u, q);
        if (!q.getOrDefault("password", "").isEmpty()) {
            u.addProperty("Password", q.get("password"));
        }
        return str(u, "Id");
    }

    Object changePassword(Map<String, String> q) {
        JsonObject u = row("Users", q.get("userId"));
        if (u.size() == 0) {
            return "-3";
        }
        if (!str(u, "Password").equals(q.get("oldPassword"))) {
            return "-4";
        }
        u.addProperty("Password", q.get("password"));
        return str(u, "Id");
    }

    /** The mail server's stand-in keeps the message with the password and writes it to the log. */
    Object forgetPassword(Map<String, String> q) {
        for (JsonElement u : table("Users")) {
            if (str(u, "Email").equalsIgnoreCase(q.getOrDefault("email", "-"))) {
                JsonObject mail = new JsonObject();
                mail.addProperty("To", str(u, "Email"));
                mail.addProperty("Text", "Your password is " + str(u, "Password"));
                table("Mails").add(mail);
                System.out.println("[stand-in mail] " + mail);
                return "1";
            }
        }
        return "-3";
    }

    /** Suppliers of the country with a product in the category, at most itemCount. */
    Object companiesByCategory(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonElement c : where(table("Companies"), "CountryId", q.get("countryId"))) {
            if (where(where(table("Products"), "CompanyId", str(c, "Id")), "CategoryId", q.get("categoryId")).size() > 0
                    && out.size() < Integer.parseInt(q.getOrDefault("itemCount", "10"))) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * The products that match the query's productId, categoryId, companyId (or supplierId),
     * countryId and keyword ("0" or empty matches any), as the app reads them.
     */
    JsonArray products(Map<String, String> q, String keyword) {
        JsonArray out = new JsonArray();
        String company = q.getOrDefault("companyId", q.getOrDefault("supplierId", "0"));
        for (JsonElement e : table("Products")) {
            JsonObject c = row("Companies", str(e, "CompanyId"));
            String text = (str(e, "TitleEN") + " " + str(e, "TitleAR") + " " + str(e, "DescriptionEN")).toLowerCase();
            if (any(q.get("productId"), str(e, "Id")) && any(q.get("categoryId"), str(e, "CategoryId"))
                    && any(company, str(e, "CompanyId")) && any(q.get("countryId"), str(c, "CountryId"))
                    && (keyword == null || text.contains(keyword.toLowerCase()))) {
                out.add(product(e.getAsJsonObject(), q.getOrDefault("loginUserId", q.get("userId"))));
            }
        }
        return out;
    }

    static boolean any(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
    }

    public JsonObject row(String tableName, String id) {
        return byId(table(tableName), id);
    }

    /** The row with that Id, or an empty object. */
    static JsonObject byId(JsonArray rows, String id) {
        JsonArray found = where(rows, "Id", id);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : new JsonObject();
    }

    /** A stored product with its supplier, category, currency, prices after discount and the user's favourite. */
    JsonObject product(JsonObject stored, String userId) {
        JsonObject p = stored.deepCopy();
        JsonObject company = row("Companies", str(p, "CompanyId"));
        JsonObject country = row("Countries", str(company, "CountryId"));
        JsonObject category = row("Categories", str(p, "CategoryId"));
        p.addProperty("UserId", str(company, "Id"));
        p.addProperty("FullName", str(company, "FullName"));
        p.addProperty("Logo", str(company, "Logo"));
        p.addProperty("CategoryEN", str(category, "TitleEN"));
        p.addProperty("CategoryAR", str(category, "TitleAR"));
        for (String key : new String[]{"CurrencyId", "CurrencyEN", "CurrencyAR"}) {
            p.addProperty(key, str(country, key));
        }
        p.addProperty("SymbolEN", str(country, "CurrencyEN"));
        p.addProperty("SymbolAR", str(country, "CurrencyAR"));
        p.addProperty("IsFavorite", String.valueOf(favorite(userId, str(p, "Id"))));
        boolean promo = str(p, "HasPromo").equals("true");
        double discount = promo && !str(p, "Discount").isEmpty() ? Double.parseDouble(str(p, "Discount")) : 0;
        for (JsonElement f : p.getAsJsonArray("ProductFeatures")) {
            JsonObject feature = f.getAsJsonObject();
            double price = Double.parseDouble(str(feature, "Price"));
            feature.addProperty("FinalPrice", String.valueOf(Math.round(price * (100 - discount)) / 100.0));
            feature.addProperty("SymbolEN", str(country, "CurrencyEN"));
            feature.addProperty("SymbolAR", str(country, "CurrencyAR"));
            feature.addProperty("CurrencyId", str(country, "CurrencyId"));
        }
        return p;
    }

    boolean favorite(String userId, String productId) {
        for (JsonElement f : where(table("Favorites"), "UserId", userId)) {
            if (str(f, "ProductId").equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /** The best sellers of the query's products, by units sold, at most count. */
    Object bestSellers(Map<String, String> q) {
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        products(q, q.get("keyword")).forEach(sorted::add);
        sorted.removeIf(p -> sold(str(p, "Id")) == 0);
        sorted.sort((a, b) -> sold(str(b, "Id")) - sold(str(a, "Id")));
        JsonArray out = new JsonArray();
        sorted.stream().limit(Integer.parseInt(q.getOrDefault("count", "10"))).forEach(out::add);
        return q.get("pageIndex").equals("0") ? out : new JsonArray();
    }

    /** Units sold: the seed's count plus the order lines stored since. */
    int sold(String productId) {
        int sold = (int) Double.parseDouble("0" + str(row("Products", productId), "Sold"));
        for (JsonElement order : table("Orders")) {
            for (JsonElement line : order.getAsJsonObject().getAsJsonArray("OrderDetails")) {
                if (str(line, "ProductId").equals(productId)) {
                    sold += Integer.parseInt(str(line, "Quantity"));
                }
            }
        }
        return sold;
    }

    Object favorites(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonElement f : where(table("Favorites"), "UserId", q.get("userId"))) {
            out.add(product(row("Products", str(f, "ProductId")), q.get("userId")));
        }
        return page(out, q.get("pageIndex"));
    }

    /** Marks the product a favourite of the user, or unmarks it: 1 when it now is one, else 0. */
    Object toggleFavorite(Map<String, String> q) {
        JsonArray favorites = table("Favorites");
        for (int i = 0; i < favorites.size(); i++) {
            if (str(favorites.get(i), "UserId").equals(q.get("userId")) && str(favorites.get(i), "ProductId").equals(q.get("productId"))) {
                favorites.remove(i);
                return "0";
            }
        }
        if (row("Products", q.get("productId")).size() == 0) {
            return "-1";
        }
        JsonObject f = new JsonObject();
        f.addProperty("UserId", q.get("userId"));
        f.addProperty("ProductId", q.get("productId"));
        favorites.add(f);
        return "1";
    }

    /** The rows whose key equals value. */
    static JsonArray where(JsonArray rows, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (str(e, key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Page pageIndex (from 0) of ten rows, past the last page an empty array; -1 is all of them. */
    static JsonArray page(JsonArray rows, String pageIndex) {
        if (Integer.parseInt(pageIndex) < 0) {
            return rows;
        }
        int from = Integer.parseInt(pageIndex) * PAGE;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE, rows.size()); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** Stores the named query values as a new row with a new Id, and answers that Id. */
    String insert(String tableName, Map<String, String> q, String... keys) {
        JsonObject row = new JsonObject();
        String id = String.valueOf(table(tableName).size() + 1);
        row.addProperty("Id", id);
        for (String key : keys) {
            row.addProperty(key, q.getOrDefault(key, ""));
        }
        table(tableName).add(row);
        System.out.println("[stand-in] " + tableName + " " + row);
        return id;
    }

    /** Sub-categories of categoryId, with an ad row ("-1") after every fourth, as the home list draws them. */
    Object categories(Map<String, String> q) {
        String parent = q.getOrDefault("categoryId", "0");
        JsonArray ads = table("Ads");
        JsonArray out = new JsonArray();
        int count = 0;
        for (JsonElement e : table("Categories")) {
            if (!str(e, "ParentId").equals(parent)) {
                continue;
            }
            out.add(e);
            if (++count % 4 == 0 && ads.size() > 0) {
                JsonObject ad = ads.get((count / 4 - 1) % ads.size()).getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("Id", "-1");
                row.addProperty("Photo", str(ad, "PhotoPath"));
                row.addProperty("TitleEN", str(ad, "Link"));
                out.add(row);
            }
        }
        return out;
    }

    public JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    void method(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/app/app.asmx/".length());
        Map<String, String> query = new HashMap<>();
        fields(ex.getRequestURI().getRawQuery(), query);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            query.put("body", new String(body, StandardCharsets.UTF_8));
        }
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            fields(query.get("body"), query);
        }
        requests.add(ex.getRequestURI().toString());
        Function<Map<String, String>, Object> m = methods.get(name);
        Object answer;
        synchronized (this) {
            answer = m == null ? null : m.apply(query);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", ("no method " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = answer instanceof String ? (String) answer : new Gson().toJson(answer);
        send(ex, 200, "application/json; charset=utf-8", text.replace("{server}", url()).getBytes(StandardCharsets.UTF_8));
    }

    /** The name=value pairs of a query string or form body, decoded. */
    static void fields(String raw, Map<String, String> into) {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    into.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /**
     * The payment gateway's stand-in: it sends the browser on to error.aspx, or, when a test has
     * set paymentsAccepted, marks the order paid or the supplier subscribed and sends it on to
     * thanks.aspx.
     */
    void pay(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String target = "/error.aspx?" + query;
        synchronized (this) {
            if (paymentsAccepted && query.startsWith("orderId=")) {
                setStatus(row("Orders", query.substring("orderId=".length())), "PaymentStatus", "2");
                target = "/thanks.aspx?" + query;
            } else if (paymentsAccepted && query.startsWith("supplierId=")) {
                row("Users", query.substring("supplierId=".length())).addProperty("IsSusbcriptionActive", "true");
                target = "/thanks.aspx?" + query;
            }
        }
        ex.getResponseHeaders().set("Location", url() + target);
        send(ex, 302, "text/plain", new byte[0]);
    }

    /** The invoice page of an order: its number, lines and total. */
    void invoice(HttpExchange ex) throws IOException {
        JsonObject order;
        synchronized (this) {
            order = row("Orders", ex.getRequestURI().getQuery().replace("id=", ""));
        }
        if (order.size() == 0) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        StringBuilder html = new StringBuilder("Invoice " + str(order, "OrderNo") + "<br>" + str(order, "FullName"));
        for (JsonElement line : order.getAsJsonArray("OrderDetails")) {
            html.append("<br>").append(str(line, "ProductEN")).append(" - ").append(str(line, "FeatureEN")).append(" x ")
                    .append(str(line, "Quantity")).append(": ").append(str(line, "Price"));
        }
        page(ex, html.append("<br>Total: ").append(str(order, "TotalPrice")).append(" ").append(str(order, "SymbolEN")).toString());
    }

    static void page(HttpExchange ex, String text) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The terms page in the language asked for. */
    void terms(HttpExchange ex) throws IOException {
        page(ex, str(state.get("Terms"), ex.getRequestURI().getQuery().endsWith("ar") ? "ar" : "en"));
    }

    /** A plain one-colour picture; its colour comes from its name. */
    void image(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
