package com.dravivan.boxcloud.ui.mine.index.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.SignedIn;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;
import portal.Users;

/** The mine tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void showsTheSignedInMemberAndTheUnreadCount() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000001");
        portal.mine.send(member.uid, 1, "维护通知", "今晚维护", null);
        portal.mine.send(member.uid, 0, "重要通知", "请续费", "device-1");

        MainActivity main = SignedIn.mineTab();
        TextView unread = main.findViewById(R.id.tvUnReadMsgCount);
        await(() -> unread.getVisibility() == View.VISIBLE);

        assertEquals("2", unread.getText().toString());
        assertEquals(member.nickName, ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals("id: " + member.uid, ((TextView) main.findViewById(R.id.tvMemberId)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSwitchAccount).getVisibility());
    }
}
