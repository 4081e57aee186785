/*
 * Static checks that compare the current user's numeric role, read from the shared application
 * instance, with fixed values, plus one app id check; each call rereads the role.
 */
package com.bravano.vvportal.display;

import com.bravano.vvportal.VVPApplication;

public class UserRoleChecker {
    /**
     * Reads the role once, so both comparisons test the same value.
     */
    public static boolean isRole3Or5() {
        int role = VVPApplication.instance.userInfo.role;
        return role == 3 || role == 5;
    }

    /**
     * Unlike its neighbours, tests the role passed in, not the current user's.
     */
    public static boolean isRole3(int role) {
        return role == 3;
    }

    public static boolean isRole1() {
        return VVPApplication.instance.userInfo.role == 1;
    }

    // True for this app's own id
    public static boolean isAppId(int id) {
        return id == VVPApplication.APP_ID;
    }

    public static boolean isRole2() {
        return VVPApplication.instance.userInfo.role == 2;
    }

    public static boolean isRole4() {
        return VVPApplication.instance.userInfo.role == 4;
    }

    public static boolean isRole5() {
        return VVPApplication.instance.userInfo.role == 5;
    }

    public static boolean isRole9() {
        return VVPApplication.instance.userInfo.role == 9;
    }

    public static boolean isRole1Or4() {
        return VVPApplication.instance.userInfo.role == 1 || VVPApplication.instance.userInfo.role == 4;
    }
}
