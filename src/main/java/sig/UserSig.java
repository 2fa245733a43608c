package sig;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/** The player's TRTC room and user signature. */
public class UserSig {

    public static int randomRoomId() {
        return 100000 + new Random().nextInt(900000);
    }

    /**
     * The user and the time it is made for. TRTC signs it with the key of the app's TRTC account
     * (its sdkAppId); the player enters with sdkAppId 0, which has none, so it goes unsigned.
     */
    public static String genUserSig(String userId) {
        String sig = "{\"identifier\":\"" + userId + "\",\"time\":" + System.currentTimeMillis() / 1000 + "}";
        return Base64.encodeToString(sig.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
