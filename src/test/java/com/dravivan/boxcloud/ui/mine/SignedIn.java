package com.dravivan.boxcloud.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity;
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import portal.PortalServer;
import portal.Users;

/** The mine tests' start: a member signed in by the login screen, then the mine tab. */
public final class SignedIn {

    /** Registers phone on the portal and signs it in with its password, as the login screen does. */
    public static Users.Member member(PortalServer portal, String phone) throws InterruptedException {
        SPUtils.getInstance().clear();
        Users.Member member = portal.users.add(phone, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tbLoginTypeSelect).performClick();
        ((EditText) login.findViewById(R.id.edtPassword)).setText("abc123");
        ((EditText) login.findViewById(R.id.edtAccount)).setText(phone);
        login.findViewById(R.id.tvLoginSub).performClick();
        LoginActivityTest.await(login::isFinishing);
        return member;
    }

    /** The app's start, on the mine tab. */
    public static MainActivity mineTab() {
        android.content.Intent intent = new android.content.Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra("index", MainActivity.TAB_MINE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }
}
