/*
 * Checks that MainPageV4Activity.calculateHash, after saveHashInfo has stored a HashInfoBean,
 * returns the lowercase SHA-256 hex of the part of the hash string between begin_idx and end_idx.
 */
package app.free.fun.lucky.game.sdk;

import static org.junit.Assert.assertEquals;

import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageV4ActivityTest {

    @Test
    public void requestHashIsSha256HexOfTheValidationSlice() {
        MainPageV4Activity activity = Robolectric.buildActivity(MainPageV4Activity.class).get();
        UserRegisterV4Result.HashInfoBean validation = new UserRegisterV4Result.HashInfoBean();
        validation.setHash("abcdefgh");
        // With begin 2 and end 6 on the eight-character hash, the expected digest is that of the
        // characters at indices 2 to 5, so the end index is exclusive.
        validation.setBegin_idx(2);
        validation.setEnd_idx(6);

        activity.saveHashInfo(validation);

        // sha256("cdef")
        assertEquals("9727bc3a31f5a09994a8408791a22db4b12502452e6e5d00a59a0ef8342b41cf",
                activity.calculateHash());
    }
}
