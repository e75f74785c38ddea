/*
 * Builds an OrderList from a JSON array of order objects by passing each element, in array order,
 * to OrderItem.toJson.
 */
package com.ixraro.mgp.sdk.platform.ui.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表（ORDER_LIST 接口返回的数组）
 */
public class OrderList {

    private final List<OrderItem> data = new ArrayList<>();

    public static OrderList toJson(JSONArray array) throws JSONException {
        OrderList list = new OrderList();
        // A single malformed element throws out of the loop, so the whole array is lost rather
        // than partly kept.
        for (int i = 0; i < array.length(); i++) {
            list.data.add(OrderItem.toJson(array.getJSONObject(i)));
        }
        return list;
    }

    public List<OrderItem> getData() {
        return data;
    }
}
