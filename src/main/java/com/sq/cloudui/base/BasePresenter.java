package com.sq.cloudui.base;

/**
 * The presenter of a page (V) and its model (M); it lets go of the page when the page stops.
 */
public abstract class BasePresenter<V extends BaseView, M> {

    protected final String TAG = getClass().getSimpleName();
    protected V mMvpView;
    protected M mMvpMode;

    public BasePresenter(V view) {
        mMvpView = view;
        mMvpMode = createMvpMode();
    }

    protected abstract M createMvpMode();

    public void stop() {
        mMvpView = null;
    }
}
