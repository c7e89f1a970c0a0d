// Stand-in for Play Billing's ProductDetails with its one-time purchase offer.
package unnamed;

public final class ProductInfo {
    public final String productId;
    public final String description;
    public final OneTimeOffer offer;

    public ProductInfo(String productId, String description, String formattedPrice) {
        this.productId = productId;
        this.description = description;
        this.offer = new OneTimeOffer(formattedPrice);
    }

    /**
     * Never null here, while Play Billing gives no one-time offer for subscriptions.
     */
    public OneTimeOffer getOneTimeOffer() {
        return offer;
    }

    public static final class OneTimeOffer {
        public final String formattedPrice;

        public OneTimeOffer(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }
    }
}
