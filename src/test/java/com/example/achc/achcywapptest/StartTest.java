/*
 * Checks the cold start. The splash screen shows its layout, and after six seconds of main-looper
 * time it must have started loginPageActivity. That screen is then built from the started intent
 * and must have its name, password, login and create-account controls. setUp only resets the back
 * end and logs nobody in.
 */
package com.example.achc.achcywapptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.achc.achcywapptest.Activity.FlashActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's start: the splash screen, then, with no saved login, the login page. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void splashThenLoginPage() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertNotNull(flash.findViewById(R.id.ll_flash));
        // Advances the looper's virtual clock so any start the splash screen posted with a delay
        // runs; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(loginPageActivity.class.getName(), next.getComponent().getClassName());
        loginPageActivity login = Robolectric.buildActivity(loginPageActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.et_name));
        assertNotNull(login.findViewById(R.id.et_pwd));
        assertNotNull(login.findViewById(R.id.login));
        assertNotNull(login.findViewById(R.id.creat_count));
    }
}
