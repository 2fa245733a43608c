package com.dravivan.boxcloud.ui.mine.personal_info.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.SignedIn;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;
import portal.Users;

/** The member's profile, from the mine tab's avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Test
    public void aNewNicknameGoesToThePortalAndTheStore() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000005");

        MainActivity main = SignedIn.mineTab();
        main.findViewById(R.id.ivHeadImage).performClick();
        PersonalInfoActivity info = started(main, PersonalInfoActivity.class);
        TextView nickname = info.findViewById(R.id.tvNickname);
        assertEquals(member.nickName, nickname.getText().toString());

        info.findViewById(R.id.llNickname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = editText(dialog.getWindow().getDecorView());
        assertEquals(member.nickName, input.getText().toString());
        input.setText("小云");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> nickname.getText().toString().equals("小云"));

        assertEquals("小云", member.nickName);
        assertEquals("小云", SPUtils.getInstance().getString("nickName"));
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
