package app.lantelix.com.model;

public class Product_WS {
}
