package com.sq.cloudui.base;

/**
 * The presenter of a page (V) and its model (M); it lets go of the page when the page stops.
 */
public abstract class BasePresenter<V extends BaseView, M> {

    protected V mMvpView;

    public void stop() {
        mMvpView = null;
    }
}
