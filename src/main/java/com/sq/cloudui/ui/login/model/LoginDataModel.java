package com.sq.cloudui.ui.login.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The login page's state that its fragments share: whether the user agreed to the terms. */
public class LoginDataModel extends ViewModel {

    private final MutableLiveData<State> mStateLive = new MutableLiveData<>(new State());

    public LiveData<State> getStateLive() {
        return mStateLive;
    }

    public void setCheckUserAgreement(boolean checked) {
        State state = new State();
        state.isCheckUserAgreementLive = checked;
        mStateLive.setValue(state);
    }

    public static class State {
        public boolean isCheckUserAgreementLive;
    }
}
