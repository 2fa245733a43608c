package com.sq.cloudui.ui.login.activity;

import android.view.ViewGroup;

import com.sq.cloudui.base.BaseFragCtrlActivity;
import com.sq.cloudui.ui.login.fragment.SmsLoginFragment;

/** The login page: phone login first, the forgotten-password page over it. */
public class LoginActivity extends BaseFragCtrlActivity {

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        if (getCurrentFragment() == null) {
            addFragmentToBackStack(new SmsLoginFragment(), SmsLoginFragment.class.getSimpleName());
        }
    }
}
