/*
 * Copies a reply's passenger info into preferences under the member, name, phone, company and
 * signing keys, then returns the same reply object.
 */
package com.garvoza.client.login.util;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;
import com.garvoza.client.login.pojo.Passenger;

public class PassengerUtil {
    public static Passenger savePassenger(Passenger passenger) {
        Passenger.Info info = passenger.info;
        Dao.instance().getPreferences().edit()
                .putLong(PFK.MEMBER_ID, info.id)
                .putString(PFK.NAME, info.name)
                .putString(PFK.PHONE, info.phone)
                .putLong(PFK.COMPANY_ID, info.companyId)
                .putBoolean(PFK.CAN_SIGN, info.canSign)
                .apply();
        return passenger;
    }
}
