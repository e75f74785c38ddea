/*
 * Immutable holder for three strings given at construction. Only cip has a getter, and toString
 * prints all three values.
 */
package com.ixraro.mgp.sdk.platform.bean;

public class IP {

    private String cip;
    private String cid;
    private String cname;

    public IP(String cip, String cid, String cname) {
        this.cip = cip;
        this.cid = cid;
        this.cname = cname;
    }

    public String getCip() {
        return cip;
    }

    @Override
    public String toString() {
        return "IP{" +
                "cip='" + cip + '\'' +
                ", cid='" + cid + '\'' +
                ", cname='" + cname + '\'' +
                '}';
    }
}
