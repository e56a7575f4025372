package com.selsaren.LockPatternView;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selsaren.LockPattern.App;
import com.selsaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatePasswordActivityTest {

    /**
     * Idles after every click, not once at the end, so work posted by one key has run before the
     * next key is pressed.
     */
    static void click(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void twoDigitsTwiceThenSixDigitsTwiceMakeTheNumericLock() {
        PasswordStore store = App.getInstance().getPasswordStore();
        CreatePasswordActivity a = Robolectric.setupActivity(CreatePasswordActivity.class);
        // The first 47 is the entry and the second the confirmation; only after both is the short
        // code stored.
        click(a, R.id.ibtn_key_4, R.id.ibtn_key_7, R.id.right_btn);
        click(a, R.id.ibtn_key_4, R.id.ibtn_key_7, R.id.right_btn);
        assertTrue(store.checkShortPassword("47"));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateLongPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Built with the intent the first screen started, so any extras it passes reach the
        // long-code screen.
        CreateLongPasswordActivity l = Robolectric.buildActivity(CreateLongPasswordActivity.class, next)
                .setup().get();
        // Three digits are refused with the six-digit message; the code must be exactly six long.
        click(l, R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_3, R.id.longright_btn);
        assertEquals("输入密码位数不正确，请输入6位密码",
                ((TextView) l.findViewById(R.id.longpassword_create_text)).getText().toString());
        int[] code = {R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_3, R.id.btn_key_4,
                R.id.btn_key_5, R.id.btn_key_6};
        // Six digits confirmed, then the same six again; only then is the long code stored and the
        // screen finished.
        click(l, code);
        click(l, R.id.longright_btn);
        click(l, code);
        click(l, R.id.longright_btn);
        assertTrue(store.checkLongPassword("123456"));
        assertTrue(l.isFinishing());
    }

    @Test
    public void screenTurnedWhileConfirmingStillSavesTheCode() {
        ActivityController<CreatePasswordActivity> c = Robolectric.buildActivity(CreatePasswordActivity.class).setup();
        click(c.get(), R.id.ibtn_key_4, R.id.ibtn_key_7, R.id.right_btn);
        // recreate() runs a configuration change; the first entry must survive in saved state, or
        // this second entry would be taken as a new first one.
        CreatePasswordActivity a = c.recreate().get();
        // Lets any restore work posted to the main looper run before typing.
        shadowOf(Looper.getMainLooper()).idle();
        click(a, R.id.ibtn_key_4, R.id.ibtn_key_7, R.id.right_btn);
        assertTrue(App.getInstance().getPasswordStore().checkShortPassword("47"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondEntryThatDiffersIsRefused() {
        CreatePasswordActivity a = Robolectric.setupActivity(CreatePasswordActivity.class);
        click(a, R.id.ibtn_key_4, R.id.ibtn_key_7, R.id.right_btn);
        click(a, R.id.ibtn_key_4, R.id.ibtn_key_8, R.id.right_btn);
        // A mismatch saves nothing: isPasswordSet stays false and the screen stays open for
        // another try.
        assertFalse(App.getInstance().getPasswordStore().isPasswordSet());
        assertFalse(a.isFinishing());
        assertEquals("两次输入密码不一致，请重新输入",
                ((TextView) a.findViewById(R.id.password_create_text)).getText().toString());
    }
}
