/*
 * Lists the permission roles a user can hold; their JSON form is handled by the named serializer
 * and deserializer classes. getRolesByString maps a constant's exact name back to its role.
 */
package com.norrilor.kypay.persistance.bean.roles;

import com.norrilor.kypay.util.UserRolesDeserializer;
import com.norrilor.kypay.util.UserRolesSerializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(using = UserRolesSerializer.class)
@JsonDeserialize(using = UserRolesDeserializer.class)
public enum UserRoles {
    TX_REQ_VIEW,
    TX_REQ_PERFORM,
    TX_STORE_REQ_PERFORM,
    VIEW_KYPAY_USER_BASIC,
    TX_LITS_GUARANTEES,
    TX_LIST_TX ,
    TX_REQ_CANCEL,
    TX_SEND_VIEW,
    TX_SEND_CANCEL,
    MY_KYPAY,
    ADMIN;

    /**
     * Matches case-sensitively against each constant's name, so "admin" finds nothing while
     * "ADMIN" returns ADMIN. A null roleName throws NullPointerException on the first comparison.
     */
    public static UserRoles getRolesByString(String roleName) {
        for (UserRoles value : UserRoles.values()) {

            if (roleName.equals(value.name()))
                return value;
        }
        // An unknown name returns null rather than a default role.
        return null;
    }
}
