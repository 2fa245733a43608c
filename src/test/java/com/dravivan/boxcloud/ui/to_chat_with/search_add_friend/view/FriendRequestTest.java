package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.toast;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.FriendProfileActivity;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.core.app.ApplicationProvider;
import portal.PortalServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Friend requests: asking a user from their profile, and accepting one. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Test
    public void aRequestFromTheSearchedProfileWaitsForTheUser() throws Exception {
        String strangerId = PortalServer.start().users.add("13900000411", "abc123").uid;
        String me = signIn("13900000401");
        SearchAddFriendActivity search = Robolectric.buildActivity(SearchAddFriendActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("13900000411");
        RecyclerView results = search.findViewById(R.id.mRySearchResult);
        await(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();

        Intent opened = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        FriendProfileActivity profile = Robolectric.buildActivity(FriendProfileActivity.class, opened).setup().get();
        await(() -> profile.findViewById(R.id.tvAddFriend).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.tvAddFriend).performClick();

        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(strangerId, intent.getStringExtra("uid"));
        VerifyApplicationActivity verify = Robolectric.buildActivity(VerifyApplicationActivity.class, intent).setup().get();
        assertEquals("我是“用户0401”", ((EditText) verify.findViewById(R.id.edtApplicationMsg)).getText().toString());
        verify.findViewById(R.id.send).performClick();
        await(verify::isFinishing);
        assertEquals("等待好友审核同意", toast());

        V2TIMManager.getInstance().login(strangerId, "sig", null);
        AtomicReference<List<V2TIMFriendApplication>> requests = new AtomicReference<>();
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                requests.set(result.getFriendApplicationList());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        await(() -> requests.get() != null);
        assertEquals(me, requests.get().get(0).getUserID());
        assertEquals("我是“用户0401”", requests.get().get(0).getAddWording());
    }

    @Test
    public void acceptingARequestMakesFriends() throws Exception {
        String me = signIn("13900000402");
        V2TIMManager.getInstance().login("asker-402", "sig", null);
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication(me), null);
        signIn("13900000402");

        NewFriendsActivity activity = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ryNewFriend);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tvAccept).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);

        AtomicReference<List<V2TIMFriendInfo>> friends = new AtomicReference<>();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                friends.set(list);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        await(() -> friends.get() != null);
        assertEquals("asker-402", friends.get().get(0).getUserID());
    }
}
