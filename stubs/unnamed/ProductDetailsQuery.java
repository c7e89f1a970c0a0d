// Stand-in for Play Billing's QueryProductDetailsParams (+ Builder, Product, Product.Builder).
package unnamed;

import java.util.List;

public final class ProductDetailsQuery {
    public final List<Product> products;

    public ProductDetailsQuery(Builder builder) {
        this.products = builder.products;
    }

    public static final class Builder {
        public List<Product> products;

        /**
         * Play Billing rejects an empty list or mixed product types; this keeps any list.
         */
        public void setProducts(List<Product> products) {
            this.products = products;
        }
    }

    public static final class Product {
        public final String productId;
        public final String productType;

        Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static final class Builder {
            public String productId;
            public String productType;

            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}
