package com.pelronix.tkrototherm;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcherShowsLogin() {
        ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(a.findViewById(R.id.txtEmail));
        assertNotNull((EditText) a.findViewById(R.id.txtSiteURL));
    }
}
