package com.soltarex.android.GMHSS.SchoolApp;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A student signs in through the real login screen and lands on Principal's Desk with the server's drawer menu. */
public class SmokeSignInTest extends AppTestSupport {

    @Test
    public void studentSignsInAndLandsOnPrincipalDeskWithMenu() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);

        List<String> menu = menuTitles(home);
        assertTrue(menu.toString(), menu.contains("Principal\u2019s Desk"));
        assertTrue(menu.toString(), menu.contains("User Profile"));
        assertTrue(menu.toString(), menu.contains("Logout"));
        assertEquals("Aarav Sharma", Util.uaUserName.get(0));
        assertEquals("STUD", Util.uaUserTypeConst.get(0));
    }
}
