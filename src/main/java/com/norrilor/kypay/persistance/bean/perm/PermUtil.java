/*
 * Groups the three small enums that describe a permission: the operation, the kind of resource it
 * covers, and its scope.
 */
package com.norrilor.kypay.persistance.bean.perm;

public final class PermUtil {
    public enum PermOP {
        READ, WRITE,
    }
    
    public enum PermResources {
        USER, STORE, SERVICE, DEPARTMENT, EMPLOYEE, CARD, BATCHCARD, BATCH, ACCOUNT, TX, FILE, POSITION, PRODUCT, MESSAGE, FLOW, FLOW_RESULT, RESULT, NODE, TASK, SETTLEMENT, SETTLEMENTPLAN
    }
    
    public enum PermScope {
        OWN, ALL, STORE 
    }
}
