/*
 * Records an in-app purchase transaction and turns it into JSON text and back: toString writes
 * every field with Gson, and loadFromString reads the fields back under the same key names.
 */
package com.dorderix.cody.model.dataStructure.training;

import com.google.gson.Gson;

import org.json.JSONObject;

public class IAPTransaction {
    public String transactionId;
    public int price;
    public int state;
    public String error;
    public String productId;
    public String receipt;
    public String country;
    public String countryPrice;
    public String planId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Reads keys one by one. If the text doesn't parse, or a key is missing or has the wrong type,
     * the exception is swallowed: fields assigned before that point keep their new values and the
     * rest keep their old ones.
     */
    public void loadFromString(String s) {
        try {
            JSONObject json = new JSONObject(s);
            this.transactionId = json.getString("transactionId");
            this.price = json.getInt("price");
            this.state = json.getInt("state");
            this.error = json.getString("error");
            this.productId = json.getString("productId");
            this.receipt = json.getString("receipt");
            this.country = json.getString("country");
            this.countryPrice = json.getString("countryPrice");
            this.planId = json.getString("planId");
        } catch (Exception e) {
        }
    }
}
