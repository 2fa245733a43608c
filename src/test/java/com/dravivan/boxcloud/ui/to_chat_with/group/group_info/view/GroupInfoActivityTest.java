package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.view;

import static android.os.Looper.getMainLooper;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.toast;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.befriend;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.device;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget.GroupAllMembersAdapter;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** A group's details against the portal's group endpoints and the IM: renaming it and listing its members. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A group that the signed-in user owns and member joined. */
    private static String group(String name, String member) throws Exception {
        AtomicReference<String> id = new AtomicReference<>();
        V2TIMManager.getInstance().createGroup("Work", null, name, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                id.set(groupId);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        await(() -> id.get() != null);
        device(member).joinGroup(id.get(), "", null);
        return id.get();
    }

    private static GroupInfoActivity open(String groupId) throws Exception {
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("group_id", groupId)).setup().get();
        await(() -> text(info, R.id.tvGroupName).length() > 0);
        return info;
    }

    @Test
    public void theOwnerRenamesTheGroupAndListsItsMembers() throws Exception {
        signIn("13900000301");
        String groupId = group("周末组", "member-301");
        GroupInfoActivity info = open(groupId);
        assertEquals("周末组", text(info, R.id.tvGroupName));
        assertEquals("群聊详情(2)", text(info, R.id.mTitleTv));

        info.findViewById(R.id.llGroupName).performClick();
        ((EditText) info.findViewById(R.id.edtInputCloudName)).setText("周末开黑组");
        info.findViewById(R.id.tvDialogConfirm).performClick();
        await(() -> "周末开黑组".equals(text(info, R.id.tvGroupName)));
        assertEquals("周末开黑组", ImServer.groupInfo(groupId).getGroupName());

        info.findViewById(R.id.tvManager).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupAllMembersActivity.class.getName(), intent.getComponent().getClassName());
        GroupAllMembersActivity members = Robolectric.buildActivity(GroupAllMembersActivity.class, intent).setup().get();
        RecyclerView list = members.findViewById(R.id.contactMemberList);
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aPickThatWasCancelledIsNotDeletedOnTheNextConfirm() throws Exception {
        signIn("13900000304");
        String groupId = group("篮球", "member-304");
        GroupInfoActivity info = open(groupId);
        info.findViewById(R.id.tvManager).performClick();
        GroupAllMembersActivity members = Robolectric.buildActivity(GroupAllMembersActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView list = members.findViewById(R.id.contactMemberList);
        await(() -> list.getChildCount() == 2);
        GroupAllMembersAdapter adapter = (GroupAllMembersAdapter) list.getAdapter();
        int member = "member-304".equals(adapter.getData().get(0).getMember_Account()) ? 0 : 1;

        members.findViewById(R.id.tvDelete).performClick();
        await(() -> list.findViewHolderForAdapterPosition(member) != null);
        list.findViewHolderForAdapterPosition(member).itemView.performClick();
        members.findViewById(R.id.tvCancelDelete).performClick();
        members.findViewById(R.id.tvDelete).performClick();
        members.findViewById(R.id.tvDeleteSure).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请选择删除的成员", toast());
        assertEquals(2, ImServer.groupMembers(groupId).size());
    }

    @Test
    public void theLastTileAddsFriendsToTheGroup() throws Exception {
        befriend("13900000303", "friend-303");
        String groupId = group("羽毛球", "member-303");
        GroupInfoActivity info = open(groupId);
        RecyclerView grid = info.findViewById(R.id.ryGroupInfoMember);
        await(() -> grid.getChildCount() == 3);
        grid.getChildAt(2).performClick();

        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupAddMemberActivity.class.getName(), intent.getComponent().getClassName());
        GroupAddMemberActivity add = Robolectric.buildActivity(GroupAddMemberActivity.class, intent).setup().get();
        RecyclerView friends = add.findViewById(R.id.mContactList);
        await(() -> friends.getChildCount() == 1);
        friends.getChildAt(0).performClick();
        assertEquals("确定(1)", text(add, R.id.tvSure));
        add.findViewById(R.id.tvSure).performClick();
        await(add::isFinishing);
        assertEquals(3, ImServer.groupMembers(groupId).size());
    }

    @Test
    public void aNicknameLongerThanTheLimitOpensCutToIt() throws Exception {
        String me = signIn("13900000302");
        String groupId = group("读书会", "member-302");
        V2TIMGroupMemberFullInfo card = new V2TIMGroupMemberFullInfo();
        card.setUserID(me);
        card.setNameCard("一二三四五六七八九十十一十二");
        V2TIMManager.getGroupManager().setGroupMemberInfo(groupId, card, null);
        GroupInfoActivity info = open(groupId);
        await(() -> text(info, R.id.tvGroupMyNickName).length() > 0);

        info.findViewById(R.id.llMyGroupNickName).performClick();
        assertEquals("一二三四五六七八九十", ((EditText) info.findViewById(R.id.edtInputCloudName)).getText().toString());
        assertEquals("10/10", text(info, R.id.tvCountInput));
    }
}
