/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers), written from this app's
 * calls: a purchase event with what the app puts in it.
 */
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps purchase attributes in insertion order, each setter returning the event for chaining;
 * toString prints them all.
 */
public class PurchaseEvent {

    private final Map<String, Object> mAttributes = new LinkedHashMap<>();

    public PurchaseEvent putItemType(String itemType) {
        return put("itemType", itemType);
    }

    public PurchaseEvent putItemName(String itemName) {
        return put("itemName", itemName);
    }

    public PurchaseEvent putSuccess(boolean success) {
        return put("success", success);
    }

    public PurchaseEvent putCurrency(Currency currency) {
        return put("currency", currency.getCurrencyCode());
    }

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        return put("itemPrice", itemPrice);
    }

    private PurchaseEvent put(String key, Object value) {
        mAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "PurchaseEvent " + mAttributes;
    }
}
