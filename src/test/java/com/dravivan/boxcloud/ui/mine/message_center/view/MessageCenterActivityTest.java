package com.dravivan.boxcloud.ui.mine.message_center.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.SignedIn;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Mine;
import portal.PortalServer;
import portal.Users;

/** The message centre, from the mine tab's message row. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void listsTheSystemNoticesAndMarksThemRead() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000002");
        Mine.Message notice = portal.mine.send(member.uid, 1, "维护通知", "今晚维护", null);

        MainActivity main = SignedIn.mineTab();
        main.findViewById(R.id.llMsgCenter).performClick();
        MessageCenterActivity center = started(main, MessageCenterActivity.class);
        SlidingTabLayout tabs = center.findViewById(R.id.mMsgCenterTabLayout);
        // the unread system notice puts a dot on its tab; reading the list marks it read
        await(() -> tabs.getMsgView(1).getVisibility() == View.VISIBLE && notice.isRead);
        assertEquals(View.GONE, tabs.getMsgView(0).getVisibility());

        RecyclerView list = null;
        for (Fragment page : center.getSupportFragmentManager().getFragments()) {
            if (page.getClass() == SystemMsgFragment.class) list = page.requireView().findViewById(R.id.mRySystemMsg);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("维护通知", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_title)).getText().toString());
    }
}
