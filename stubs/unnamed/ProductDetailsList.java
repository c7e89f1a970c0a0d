// Stand-in for Play Billing's QueryProductDetailsResult: the details of the queried products.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsList {
    public final List<ProductInfo> items = new ArrayList<>();
}
