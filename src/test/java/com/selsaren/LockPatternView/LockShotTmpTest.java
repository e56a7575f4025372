package com.selsaren.LockPatternView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selsaren.LockPattern.App;
import com.selsaren.LockPattern.UnlockGesturePasswordActivity;
import com.selsaren.LockPattern.UnlockPasswordActivity;
import com.selsaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockShotTmpTest {
    static void shot(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/lockshot-" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        App.getInstance().getPatternHandler().saveLockPattern(LockPatternViewTest.cells(0, 1, 2, 5));
        App.getInstance().getPatternGuard().savePassword("47");
        UnlockGesturePasswordActivity g = Robolectric.setupActivity(UnlockGesturePasswordActivity.class);
        LockPatternViewTest.draw((LockPatternView) g.findViewById(R.id.gesturepwd_unlock_lockview), 0, 4, 8, 7);
        shot(g, "gesture-unlock");
        UnlockPasswordActivity p = Robolectric.setupActivity(UnlockPasswordActivity.class);
        p.findViewById(R.id.cbtn_key_1).performClick();
        shot(p, "password-unlock");
        CreateGesturePasswordActivity c = Robolectric.setupActivity(CreateGesturePasswordActivity.class);
        LockPatternViewTest.draw((LockPatternView) c.findViewById(R.id.gesturepwd_create_lockview), 0, 1, 2, 4, 6);
        shot(c, "gesture-create");
        shot(Robolectric.setupActivity(CreatePasswordActivity.class), "password-create");
        shot(Robolectric.setupActivity(CreateLongPasswordActivity.class), "long-create");
        shot(Robolectric.setupActivity(com.selsaren.lockscreen.setting.ConfigurePasswordActivity.class), "configure");
    }
}
