package com.pelronix.tkrototherm;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class SignInTest extends AppTestBase {
    @Test
    public void signInOpensTaskManager() {
        signIn();
        assertNotNull(shown());
        System.out.println("SHOWN: " + shown().getClass());
    }
}
