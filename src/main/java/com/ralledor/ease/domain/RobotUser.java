/*
 * An EaseUser built from a user name alone, adding no fields or behaviour of its own.
 */
package com.ralledor.ease.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username);
    }
}
