package core;

import android.os.Handler;
import android.os.Looper;

import com.ixdevia.client.api.SQClient;
import com.ixdevia.client.api.SQConst;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The player's calls to the app's portal (SQClient.Callback.getUrl()): the paid status of the
 * player's extra services for the device being played, and the members in its room. Answers come
 * back on the main thread.
 */
public class ApiClient {

    public abstract static class Callback {
        public abstract void onResult(String result);

        public void onError(String error) {
            com.cylara.utils.DebugLog.w("ApiClient", "error: " + error);
        }
    }

    private static final ApiClient instance = new ApiClient();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ApiClient getInstance() {
        return instance;
    }

    /** Answers {"code":"1","data":{"validEndTime","currentTime"}} while bought, no data when not. */
    public void checkStatus(String token, boolean admin, Callback callback) {
        post(SQConst.EXT_URL, new FormBody.Builder().add("token", String.valueOf(token)).add("admin", String.valueOf(admin)).build(), callback);
    }

    /** Answers {"data":{"<memberId>":{"memberId","name","headerImage"}}}. */
    public void queryUsers(String token, Callback callback) {
        post(SQConst.ROOM_URL, new FormBody.Builder().add("token", String.valueOf(token)).build(), callback);
    }

    private void post(String path, FormBody body, Callback callback) {
        SQClient.Callback app = Session.getCallback();
        if (app == null) {
            callback.onError("no callback");
            return;
        }
        client.newCall(new Request.Builder().url(app.getUrl() + path).post(body).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                main.post(() -> {
                    if (response.isSuccessful()) callback.onResult(text);
                    else callback.onError(response.code() + " " + text);
                });
            }
        });
    }
}
