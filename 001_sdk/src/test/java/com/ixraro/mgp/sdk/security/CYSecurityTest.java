package com.ixraro.mgp.sdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CYSecurityTest {

    @Test
    public void desRoundTripsWithTheDefaultAndAGivenKey() throws Exception {
        CYSecurity security = CYSecurity.getInstance();
        String secret = security.encrypt("账号 u-1");
        assertNotEquals("账号 u-1", secret);
        assertEquals("账号 u-1", security.decrypt(secret));
        String keyed = security.encrypt("another-key", "账号 u-1");
        assertNotEquals(secret, keyed);
        assertEquals("账号 u-1", security.decrypt("another-key", keyed));
    }
}
