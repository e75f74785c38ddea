package com.ixraro.mgp.sdk.platform.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesUtilTest {

    @Test
    public void resolvesPackageResourcesByName() {
        Application app = RuntimeEnvironment.getApplication();
        ResourcesUtil.init(app);
        int id = ResourcesUtil.getDrawable("splash_horizontal_1");
        assertEquals(com.ixraro.mgp.sdk.R.drawable.splash_horizontal_1, id);
        assertEquals(com.ixraro.mgp.sdk.R.anim.splash_in, ResourcesUtil.getAnim("splash_in"));
        assertEquals(0, ResourcesUtil.getDrawable("no_such_drawable"));
    }
}
