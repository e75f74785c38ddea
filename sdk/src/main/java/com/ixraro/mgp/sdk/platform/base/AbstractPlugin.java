/*
 * Gives plugins empty versions of five AbstractBase hooks, so a subclass overrides only the hooks
 * it actually handles and inherits do-nothing behaviour for the rest.
 */
package com.ixraro.mgp.sdk.platform.base;

/**
 * 插件基类：插件不处理的模板方法在此为空实现
 */
public abstract class AbstractPlugin extends AbstractBase {

    @Override
    public void showBindingView() {
    }

    @Override
    public void isAuthention() {
    }

    @Override
    public void otherVerify(boolean otherIsAuth, String channelOpenId, String channelTokenId) {
    }

    @Override
    public void gameEvent(String data) {
    }

    @Override
    public void channelExtend(String extendId, String data) {
    }
}
