package com.selsaren.LockPattern;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selsaren.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockPasswordActivityTest {
    /**
     * Indexed by digit, so KEYS[c - '0'] maps '0'..'9' to their buttons; any other character
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] KEYS = {R.id.cbtn_key_0, R.id.cbtn_key_1, R.id.cbtn_key_2,
            R.id.cbtn_key_3, R.id.cbtn_key_4, R.id.cbtn_key_5, R.id.cbtn_key_6, R.id.cbtn_key_7,
            R.id.cbtn_key_8, R.id.cbtn_key_9};

    private UnlockPasswordActivity a;

    @Before
    public void setUp() {
        // Both codes are saved before the activity is built: a 2-digit short code and a 6-digit
        // advanced code.
        App.getInstance().getPasswordStore().savePassword("47");
        App.getInstance().getPasswordStore().saveLongPassword("123456");
        a = Robolectric.setupActivity(UnlockPasswordActivity.class);
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            a.findViewById(KEYS[c - '0']).performClick();
        }
        // Idles once after the whole code, so results posted to the main looper are applied before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status() {
        return ((TextView) a.findViewById(R.id.password_unlock_text)).getText().toString();
    }

    @Test
    public void rightTwoDigitCodeUnlocks() {
        type("47");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void twoMissesAskForTheAdvancedCodeAndFiveMoreLockTheKeypad() {
        type("12");
        assertEquals("密码输入错误 请再次输入 还剩下1次", status());
        // The second miss switches the screen to the advanced-code field.
        type("48");
        assertEquals(View.VISIBLE, a.findViewById(R.id.longpasswordfild).getVisibility());
        type("47"); // the short code no longer counts
        assertFalse(a.isFinishing());
        // Two deletes clear the "47" just typed into the long field, so each six-digit try starts
        // from an empty field.
        a.findViewById(R.id.cbtn_key_del).performClick();
        a.findViewById(R.id.cbtn_key_del).performClick();

        for (int i = 0; i < 5; i++) {
            type("000000");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.findViewById(R.id.cbtn_key_1).isEnabled());

        // 61 seconds covers the one-minute lockout with a second of margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(a.findViewById(R.id.cbtn_key_1).isEnabled());
        type("000000"); // five new tries after the lockout
        // "4" remaining shows the counter restarted at five after the lockout, rather than
        // carrying on from the earlier misses.
        assertEquals("密码输入错误 请再次输入 还剩下4次", status());
        type("123456");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
