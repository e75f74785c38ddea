/*
 * Holds one top-up order: toJson copies five fields out of a JSON object by key, and the getters
 * return them unchanged.
 */
package com.ixraro.mgp.sdk.platform.ui.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录中的一条订单
 */
public class OrderItem {

    private String orderId;
    private String goodsName;
    private String goodsPrice;
    private int status;
    private String createTime;

    /**
     * Every key is required: a missing order_id, goods_name, goods_price, status or create_time
     * throws JSONException and no item is returned.
     */
    public static OrderItem toJson(JSONObject json) throws JSONException {
        OrderItem item = new OrderItem();
        item.orderId = json.getString("order_id");
        item.goodsName = json.getString("goods_name");
        item.goodsPrice = json.getString("goods_price");
        item.status = json.getInt("status");
        item.createTime = json.getString("create_time");
        return item;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * @return 1 已支付，其他为未支付
     */
    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
