/*
 * Channel base that adds a ChannelHandle, set through initSDK, and a check of which optional APIs
 * this channel offers, read from SdkConfig. The template methods at the end are empty defaults, so
 * a channel overrides only the callbacks it needs. getHandle returns null until initSDK(handle)
 * has been called.
 */
package com.ixraro.mgp.sdk.platform.base;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.config.SdkConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;

public abstract class AbstractChannel extends AbstractBase {

    private ChannelHandle handle;

    /**
     * The handle is stored before the subclass hook runs so that initSDK() can already use
     * getHandle(); any exception from the hook reaches the caller.
     */
    public final void initSDK(ChannelHandle handle) throws Exception {
        this.handle = handle;
        initSDK();
    }

    public ChannelHandle getHandle() {
        return handle;
    }

    public abstract void initSDK() throws Exception;

    /**
     * Maps each optional API code to its flag in SdkConfig, and any code not listed yields false.
     * getConfig() is only set by onAppCreate, so calling this earlier throws NullPointerException,
     * and so does a null apiCode because of the enum switch.
     */
    public boolean apiAvailable(ApiCode apiCode) {
        SdkConfig sdkConfig = getConfig().getSdkConfig();
        boolean available = false;
        switch (apiCode) {
            case USER_CENTER:
                available = sdkConfig.isUserCenter();
                break;
            case SWITCH_USER:
                available = sdkConfig.isSwitchUser();
                break;
            case LOGOUT:
                available = sdkConfig.isLogout();
                break;
            case EXIT:
                available = sdkConfig.isExitDialog();
                break;
            case SERVICE_CENTER:
                available = sdkConfig.isServiceCenter();
                break;
        }
        return available;
    }

    /***********************************模板方法************************************/
    @Override
    public void tokenVerify(boolean verifyState) {
    }

    @Override
    public void otherVerify(boolean otherIsAuth, String channelOpenId,String channelTokenId) {
    }
    @Override
    public void roleUpgrade() {
    }

    @Override
    public void roleCreate() {
    }

    @Override
    public void replaceOrder() {
    }

    @Override
    public void fps(int average) {
    }

    @Override
    public void enterServer() {
    }

    @Override
    public void gameStarted() {
    }

    @Override
    public void gameEvent(String data) {
    }

    @Override
    public void channelExtend(String extendId, String data) {
    }
}
