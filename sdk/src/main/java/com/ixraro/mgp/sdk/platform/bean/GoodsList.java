/*
 * Wraps a list of Goods and converts it between JSON and objects. toJsonArray and toString write
 * the same eight keys for each item, and toJsonBean reads those same keys back. pushInfo is not
 * written or read, so it is lost in a round trip.
 */
package com.ixraro.mgp.sdk.platform.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsList {

    /**
     * The list may be set to null. toJsonArray then throws NullPointerException, while toString
     * catches it and returns "[]".
     */
    private List<Goods> data;

    public GoodsList(List<Goods> data) {
        this.data = data;
    }

    public List<Goods> getData() {
        return data;
    }

    public void setData(List<Goods> data) {
        this.data = data;
    }

    /**
     * Each item becomes its own JSONObject. The description goes through getGoodsDescribe, so an
     * empty description is written as the goods name. A failed put is only printed and the partly
     * filled object is still added. For example, a NaN price makes put throw, so that item has no
     * goods_price, goods_register_id or type.
     */
    public JSONArray toJsonArray() {
        JSONArray j = new JSONArray();
        for (Goods goods : data) {
            JSONObject o = new JSONObject();
            try {
                o.put("goods_describe", goods.getGoodsDescribe());
                o.put("goods_icon", goods.getGoodsIcon());
                o.put("goods_id", goods.getGoodsId());
                o.put("goods_name", goods.getGoodsName());
                o.put("goods_number", goods.getGoodsNumber());
                o.put("goods_price", goods.getGoodsPrice());
                o.put("goods_register_id", goods.getGoodsRegisterId());
                o.put("type", goods.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            j.put(o);
        }
        return j;
    }

    /**
     * This has the same keys as toJsonArray, but one try covers the whole loop. The first failing
     * item, or a null list, ends the loop, and only the items already added are returned.
     */
    @Override
    public String toString() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (Goods goods : data) {
                JSONObject o = new JSONObject();
                o.put("goods_describe", goods.getGoodsDescribe());
                o.put("goods_icon", goods.getGoodsIcon());
                o.put("goods_id", goods.getGoodsId());
                o.put("goods_name", goods.getGoodsName());
                o.put("goods_number", goods.getGoodsNumber());
                o.put("goods_price", goods.getGoodsPrice());
                o.put("goods_register_id", goods.getGoodsRegisterId());
                o.put("type", goods.getType());
                jsonArray.put(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Every item must have all eight keys with matching types, or JSONException aborts the whole
     * parse and no list is returned. pushInfo is never set, and a description that toJsonArray
     * filled with the name comes back as that name.
     */
    public static List<Goods> toJsonBean(String json) throws JSONException {
        List<Goods> goodsItems = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Goods goodsItem = new Goods(jsonObject.getString("goods_name"),
                    jsonObject.getInt("goods_number"),
                    jsonObject.getString("goods_id"),
                    jsonObject.getString("goods_register_id"),
                    jsonObject.getDouble("goods_price"));
            goodsItem.setGoodsDescribe(jsonObject.getString("goods_describe"));
            goodsItem.setGoodsIcon(jsonObject.getString("goods_icon"));
            goodsItem.setType(jsonObject.getInt("type"));
            goodsItems.add(goodsItem);
        }
        return goodsItems;
    }


}
