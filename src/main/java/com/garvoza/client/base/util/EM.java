/*
 * Reports the stored login flag, which is false when it was never saved.
 */
package com.garvoza.client.base.util;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;

public class EM {
    public static boolean isLogin() {
        return Dao.instance().getPreferences().getBoolean(PFK.IS_LOGIN, false);
    }
}
