/*
 * Mutable holder for the player's account, channel and role data. AbstractBase receives one
 * instance in onAppCreate and exposes it through getGameInfo. Each setter stores its value, logs
 * the whole object through PlatformLog.d and returns this, so updates can be chained. String
 * fields stay null and numeric fields stay 0 until set.
 */
package com.ixraro.mgp.sdk.platform.bean;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

/**
 * <p>游戏角色、账号等信息
 **/

public class GameInfo {
    private String accountId;//账号id
    private String channelOid;//渠道openid
    private String token; //用户token
    private String gameUid;//渠道账号
    private String roleName;//角色名称
    /**
     * The role id is a String, unlike serverId, so it is stored exactly as given.
     */
    private String roleId;
    private int roleLevel;//角色等级
    private long roleCreateTime;//角色创建时间 时间戳 毫秒数
    private String serverName;
    /**
     * serverId is an int while serverName is free text, so a server is identified numerically
     * here.
     */
    private int serverId;
    private String partyName;//工会名称
    /**
     * This is an int balance and is not converted or rounded here.
     */
    private int balance; //游戏币余额
    private int vipLevel;//Vip 等级

    public String getToken() {
        return token;
    }

    /**
     * Every setter in this class follows this pattern. For example, new
     * GameInfo().setRoleId("7").setRoleLevel(5) writes two log lines, and the second already shows
     * both roleId and roleLevel.
     */
    public GameInfo setToken(String token) {
        this.token = token;
        PlatformLog.d(toString());
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public GameInfo setAccountId(String accountId) {
        this.accountId = accountId;
        PlatformLog.d(toString());
        return this;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public GameInfo setChannelOid(String channelOid) {
        this.channelOid = channelOid;
        PlatformLog.d(toString());
        return this;
    }

    public String getGameUid() {
        return gameUid;
    }

    public GameInfo setGameUid(String gameUid) {
        this.gameUid = gameUid;
        PlatformLog.d(toString());
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public GameInfo setRoleName(String roleName) {
        this.roleName = roleName;
        PlatformLog.d(toString());
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public GameInfo setRoleId(String roleId) {
        this.roleId = roleId;
        PlatformLog.d(toString());
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Any int is accepted, with no range check, and 0 stays the value when the level is never set.
     */
    public GameInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        PlatformLog.d(toString());
        return this;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * The value is stored as given, and 0 stays the value when it is never set.
     */
    public GameInfo setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        PlatformLog.d(toString());
        return this;
    }

    public int getServerId() {
        return serverId;
    }

    public GameInfo setServerId(int serverId) {
        this.serverId = serverId;
        PlatformLog.d(toString());
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public GameInfo setServerName(String serverName) {
        this.serverName = serverName;
        PlatformLog.d(toString());
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public GameInfo setPartyName(String partyName) {
        this.partyName = partyName;
        PlatformLog.d(toString());
        return this;
    }

    public int getBalance() {
        return balance;
    }

    public GameInfo setBalance(int balance) {
        this.balance = balance;
        PlatformLog.d(toString());
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public GameInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        PlatformLog.d(toString());
        return this;
    }

    /**
     * roleLevel and serverId are printed inside quotes while balance, vipLevel and roleCreateTime
     * are not, so the output is only for the debug logs written by the setters. Null string fields
     * print as the text null.
     */
    @Override
    public String toString() {
        return "GameInfo{" +
                "token='" + token + '\'' +
                ", accountId='" + accountId + '\'' +
                ", channelOid='" + channelOid + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", partyName='" + partyName + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                '}';
    }
}
