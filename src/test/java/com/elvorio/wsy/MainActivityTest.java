/*
 * Launches the manifest's launcher activity under Robolectric and checks that it is MainActivity.
 * It then clicks its two buttons in turn, checking that each click starts the expected activity
 * and that this activity, built from the captured intent, shows a known field.
 */
package com.elvorio.wsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The MAIN/LAUNCHER activity of the manifest, launched as the host launches it. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns the MAIN/LAUNCHER entry of the merged manifest. With no such entry it returns
        // null, and the cast on the next line then throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void launcherButtonsOpenSignUpAndPasswordReset() throws Exception {
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());

        main.findViewById(R.id.btnZhuce).performClick();
        // getNextStartedActivity pops started intents in order, so the later call reads the second
        // click's intent rather than this one again.
        Intent signUp = shadowOf(main).getNextStartedActivity();
        assertEquals(registerActivity1.class.getName(), signUp.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(registerActivity1.class, signUp).setup().get().findViewById(R.id.etPhone));

        main.findViewById(R.id.btnWangjiMima).performClick();
        Intent reset = shadowOf(main).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(ForgetPasswordActivity.class, reset).setup().get().findViewById(R.id.etCode));
    }
}
