package com.zallevan.client.request.cpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.sq.api.core.HttpResponse;
import com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest;
import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.api.dispatch.HttpApiDispatch;
import com.zallevan.client.player.SdkInitConfigHelper;
import com.zallevan.client.speedshield.SpeedShieldManager;
import com.zallevan.client.request.cpc.openapi.OpenApiImpl;
import com.zallevan.client.request.cpc.speedshieldapi.SpeedShieldApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import sqserver.SqServer;

/**
 * The client SDK's request objects against the sq stand-in, entered where HttpApiDispatch calls
 * them, and the speed shield's report after the SDK's init. One server for the class: the request
 * objects keep the host of their first use.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientSdkRequestTest {

    private static SqServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = SqServer.start();
        System.setProperty("sq.host", sServer.getUrl());
        HttpApiDispatch.reset();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
        System.clearProperty("sq.host");
    }

    /** The app's start (its UI config) is answered on the main thread: let it end there. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The client token and secret key of a signed-in user, as the openapi gives them. */
    private static Bundle ticket(String userId) throws Exception {
        sServer.signIn(userId);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        CompletableFuture<HttpResponse> answer = new CompletableFuture<>();
        CpcApiProvider.getInstance().openApi().getClientToken(bundle, answer::complete);
        JSONObject credentials = new JSONObject(OpenApiImpl.parseCredentials(answer.get(10, TimeUnit.SECONDS)));
        bundle.putString("accessToken", credentials.getString("accessToken"));
        bundle.putString("secretKey", credentials.getString("secretKey"));
        return bundle;
    }

    /**
     * A phone's owner shares it by QR code and another user joins the room (requestShare, what
     * reqCloudShareApi calls), each with the client token the openapi gives the user.
     */
    @Test
    public void joinsTheSharedPhonesRoomByItsCode() throws Exception {
        SqServer.Phone phone = sServer.addPhone("13800000001", "Office", "com.app.chat", "Chat");
        Bundle owner = ticket("13800000001");
        owner.putString("userDeviceId", String.valueOf(phone.id));
        JSONObject shared = new JSONObject(CpcApiProvider.getInstance().clientApi()
                .requestShare(CloudShareApiType.CLOUD_PC_SHARE_QR_CODE_SHARE, owner, null)).getJSONObject("data");

        Bundle member = ticket("13800000002");
        member.putString("shareCode", shared.getString("shareCode"));
        JSONObject joined = new JSONObject(CpcApiProvider.getInstance().clientApi()
                .requestShare(CloudShareApiType.CLOUD_PC_SHARE_QR_CODE_JOIN_ROOM, member, null));

        assertEquals(1, joined.getInt("code"));
        assertTrue(phone.sharedWith.contains("13800000002"));
        assertEquals("13800000002", sServer.cloud.room(phone.id).members.get(joined.getJSONObject("data")
                .getLong("userDeviceShareRoomMemberId")));
    }

    /** The speed shield's check and report, with the tenant of the init config, each reach its own service. */
    @Test
    public void speedShieldCheckAndReportReachTheirServices() throws Exception {
        JSONObject tenant = new JSONObject(CpcApiProvider.getInstance().openApi().getInit(new Bundle(), null))
                .getJSONObject("data").getJSONObject("fireShieldTenantInfo");
        String[] args = {tenant.getString("appLicenseId"), tenant.getString("appKey"), tenant.getString("serverToken"),
                tenant.getString("tenantId"), sServer.getUrl(), tenant.getString("bodySignKey")};
        SpeedShieldApi check = CpcApiProvider.getInstance().speedShieldApi(args[0], args[1], args[2], args[3], args[4], args[5]);
        SpeedShieldApi report = CpcApiProvider.getInstance().speedShieldApiAlt(args[0], args[1], args[2], args[3], args[4], args[5]);
        Bundle fingerprint = new Bundle();
        fingerprint.putString("tenantId", tenant.getString("tenantId"));
        fingerprint.putString("token", "box-fingerprint");
        int before = sServer.cloud.speedShieldReports.size();

        assertTrue(new JSONObject(check.checkSpeedShield(fingerprint, null)).getJSONObject("data").getBoolean("result"));
        assertTrue(new JSONObject(report.addSystem(fingerprint, "{\"isStreaming\":false}")).getBoolean("data"));
        assertEquals(before + 1, sServer.cloud.speedShieldReports.size());
        assertEquals("{\"isStreaming\":false}", sServer.cloud.speedShieldReports.get(before).getString("content"));
    }

    /** Shield info collected before the SDK's init waits for its tenant, then is reported once. */
    @Test
    public void speedShieldReportIsSentOnceAfterInit() throws Exception {
        SdkInitConfigHelper.reset();
        int before = sServer.cloud.speedShieldReports.size();
        SpeedShieldManager.getInstance().collectShieldInfo(new Bundle(), "{\"isStreaming\":true}");
        assertEquals(before, sServer.cloud.speedShieldReports.size());

        HttpApiDispatch.reqSdkInitConfig();
        CloudPhoneFragmentTest.waitFor(() -> sServer.cloud.speedShieldReports.size() > before);
        Thread.sleep(300);
        SpeedShieldManager.getInstance().collectShieldInfo();
        HttpApiDispatch.reqSdkInitConfig();
        Thread.sleep(300);

        assertEquals(before + 1, sServer.cloud.speedShieldReports.size());
        assertEquals("{\"isStreaming\":true}", sServer.cloud.speedShieldReports.get(before).getString("content"));
    }
}
