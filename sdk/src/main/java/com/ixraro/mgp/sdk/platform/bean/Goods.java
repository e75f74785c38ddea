/*
 * Describes one product passed to pay. The name and both ids are fixed in the constructor. The
 * other fields change through setters, most of which return this for chaining; setGoodsNumber
 * returns nothing. GoodsList turns instances into JSON and back.
 */
package com.ixraro.mgp.sdk.platform.bean;

import android.text.TextUtils;

/**
 * <p>商品信息
 **/

public class Goods {

    private final String goodsName;//商品名称 （和cyigamemall后台配置的一致） - 必须的
    private final String goodsId;//通用商品id，最好使用此参数确定商品，避免受命名规范不统一的影响。 - 必须的（目前传goodsRegisterId）
    private final String goodsRegisterId;//渠道内注册的商品id。 - 必须的
    /**
     * This is set by the constructor and by setGoodsNumber, which returns void, unlike the chained
     * setters.
     */
    private int goodsNumber;//商品数量，默认为1。但是因支付时可能修改的数量，所以此参数在外部调用时无用。一般情况下统一写为1
    private String goodsIcon = "";//商品图标url。 - 建议长、宽相同
    private String goodsDescribe = "";//商品描述信息。 - 公用类型商品-非宝石，必须是游戏的商品描述与注册商品描述一致
    /**
     * The price is a double, so amounts such as 0.1 are not exact. GoodsList writes it with
     * JSONObject.put, which rejects NaN and infinite values.
     */
    private double goodsPrice;//商品价格  单位是元 - 必须的
    private String pushInfo = "";//推送注册 id 。非通推商品填此参数
    /**
     * The type stays 0 when setType is never called, and 0 is outside the listed values 1 to 4.
     */
    private int type;//判断是否是月卡类型商品,1:普通商品|2:通用商品|3:月卡商品|4:禮包商品

    public Goods(String goodsName, int goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsRegisterId() {
        return goodsRegisterId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public Goods setGoodsIcon(String goodsIcon) {
        this.goodsIcon = goodsIcon;
        return this;
    }

    public Goods setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
        return this;
    }

    /**
     * The goods name is returned when the description is null or empty. Because the description
     * starts as "", a new Goods("Gems", 1, "g1", "r1", 6.0) returns "Gems" until a non-empty
     * description is set.
     */
    public String getGoodsDescribe() {
        if (TextUtils.isEmpty(goodsDescribe)) {
            return goodsName;
        } else {
            return goodsDescribe;
        }
    }

    public Goods setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
        return this;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public Goods setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
        return this;
    }

    public int getType() {
        return type;
    }

    public Goods setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * This prints the raw goodsDescribe field, so it can show '' where getGoodsDescribe would
     * return the name.
     */
    @Override
    public String toString() {
        return "Goods{" +
                "goodsName='" + goodsName + '\'' +
                ", goodsNumber='" + goodsNumber + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsRegisterId='" + goodsRegisterId + '\'' +
                ", goodsPrice=" + goodsPrice +
                ", goodsIcon='" + goodsIcon + '\'' +
                ", goodsDescribe='" + goodsDescribe + '\'' +
                ", pushInfo='" + pushInfo + '\'' +
                ", type=" + type +
                '}';
    }

}
