/*
 * Wraps one Product_WS reference, stored and returned as given, null until set.
 */
package app.lantelix.com.model;

public class Product {
    Product_WS product;

    public Product_WS getProduct() {
        return product;
    }

    public void setProduct(Product_WS product) {
        this.product = product;
    }
}
