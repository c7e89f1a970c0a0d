package com.obtatec.SoundEnhancer;

// Implementazione vuota della callback
public final class PlaceholderListener implements BillingManager.PurchaseCallback {
}
