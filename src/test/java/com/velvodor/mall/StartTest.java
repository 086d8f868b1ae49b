/*
 * Checks that a start registers every listed native module, makes MainActivity the React context's
 * current activity and sends exactly one envswitch event.
 */
package com.velvodor.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startRegistersEveryModuleAndMakesTheActivityCurrent() {
        for (String name : new String[]{"SocialLoginModule", "SocialShareModule", "RNPayBridgeModule", "ReactCache",
                "EnvSwitch", "PelleLixManager", "ScreenInfo", "CustomSDKInit"}) {
            assertNotNull(name, react.getNativeModule(name));
        }
        assertSame(activity, react.getCurrentActivity());
        assertEquals(1, events("envswitch").size());
    }
}
