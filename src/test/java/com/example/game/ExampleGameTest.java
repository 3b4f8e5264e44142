/*
 * Smoke tests: each mode must reach the logged-in state and show an init success. Channel mode
 * also checks that LocalConfig reports a login.
 */
package com.example.game;

import static org.junit.Assert.assertTrue;

import com.mellevia.sdk.local.LocalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The example game starts and reaches a logged-in state in each mode. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest extends ExampleGamePlayer {

    @Test
    public void channelModeStartsAndLogsIn() throws Exception {
        startAndLogIn(null);
        // Passing result() as the message shows the screen text on failure.
        assertTrue(result(), screenHas("初始化成功"));
        assertTrue(LocalConfig.getInstance().isLoggedIn());
    }

    @Test
    public void standaloneModeStartsAndLogsIn() throws Exception {
        startAndLogIn(STANDALONE);
        assertTrue(result(), screenHas("初始化成功"));
    }
}
