/*
 * Defines the fixed set of permissions a user can hold, each constant pairing a resource, an
 * operation (read or write) and a scope (own, store or all) taken from the nested enums of
 * PermUtil. The three values are fixed when a constant is created and are exposed through getters,
 * so callers can reason about a permission by its parts instead of by its name. Lookup by name
 * goes through getPermByString, which returns null rather than throwing when no constant matches.
 * Conversion to and from JSON is handed to the custom serializer and deserializer classes named on
 * the type.
 */
package com.norrilor.kypay.persistance.bean.perm;

import com.norrilor.kypay.persistance.bean.perm.PermUtil.PermOP;
import com.norrilor.kypay.persistance.bean.perm.PermUtil.PermResources;
import com.norrilor.kypay.persistance.bean.perm.PermUtil.PermScope;
import com.norrilor.kypay.util.UserPermDeserializer;
import com.norrilor.kypay.util.UserPermSerializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Jackson uses these two classes instead of its default enum handling, so the JSON form of a
 * permission is whatever those classes write and accept.
 */
@JsonDeserialize(using = UserPermDeserializer.class)
@JsonSerialize(using = UserPermSerializer.class)
public enum UserPerm {
    /**
     * Each constant passes a resource, an operation and a scope to the constructor below. Code
     * that needs one of these parts should read it through the getters, which return the
     * constructor arguments exactly as written here, rather than parse anything out of the
     * constant's name.
     */
    USER_READ(PermResources.USER, PermOP.READ, PermScope.OWN),
    USER_WRITE(PermResources.USER, PermOP.WRITE, PermScope.OWN),
    USER_READ_ALL(PermResources.USER, PermOP.READ, PermScope.ALL),
    USER_WRITE_ALL(PermResources.USER, PermOP.WRITE, PermScope.ALL),        
    /**
     * Has the same resource, operation and scope as USER_READ_ALL, so the triple alone does not
     * tell these two apart; only the constant itself or its name does.
     */
    USER_QUERY_ALL(PermResources.USER, PermOP.READ, PermScope.ALL),
    USER_RECOVER_PASS(PermResources.USER, PermOP.WRITE, PermScope.OWN),
    
    STORE_READ(PermResources.STORE, PermOP.READ, PermScope.OWN),
    STORE_WRITE(PermResources.STORE, PermOP.WRITE, PermScope.OWN),
    STORE_READ_ALL(PermResources.STORE, PermOP.READ, PermScope.ALL),
    STORE_QUERY_ALL(PermResources.STORE, PermOP.READ, PermScope.ALL),
    STORE_WRITE_ALL(PermResources.STORE, PermOP.WRITE, PermScope.ALL),

    SERVICE_READ_STORE(PermResources.SERVICE, PermOP.READ, PermScope.STORE),
    SERVICE_WRITE_STORE(PermResources.SERVICE, PermOP.WRITE, PermScope.STORE),
    SERVICE_READ_ALL(PermResources.SERVICE, PermOP.READ, PermScope.ALL),
    SERVICE_WRITE_ALL(PermResources.SERVICE, PermOP.WRITE, PermScope.ALL),
    
    DEPARTMENT_READ(PermResources.DEPARTMENT, PermOP.READ, PermScope.OWN),
    DEPARTMENT_WRITE(PermResources.DEPARTMENT, PermOP.WRITE, PermScope.OWN),
    DEPARTMENT_READ_STORE(PermResources.DEPARTMENT, PermOP.READ, PermScope.STORE),
    DEPARTMENT_WRITE_STORE(PermResources.DEPARTMENT, PermOP.WRITE, PermScope.STORE),
    DEPARTMENT_READ_ALL(PermResources.DEPARTMENT, PermOP.READ, PermScope.ALL),
    DEPARTMENT_WRITE_ALL(PermResources.DEPARTMENT, PermOP.WRITE, PermScope.ALL),
    
    EMPLOYEE_READ(PermResources.EMPLOYEE, PermOP.READ, PermScope.OWN),
    EMPLOYEE_WRITE(PermResources.EMPLOYEE, PermOP.WRITE, PermScope.OWN),
    EMPLOYEE_READ_STORE(PermResources.EMPLOYEE, PermOP.READ, PermScope.STORE),
    EMPLOYEE_WRITE_STORE(PermResources.EMPLOYEE, PermOP.WRITE, PermScope.STORE),
    EMPLOYEE_READ_ALL(PermResources.EMPLOYEE, PermOP.READ, PermScope.ALL),
    EMPLOYEE_WRITE_ALL(PermResources.EMPLOYEE, PermOP.WRITE, PermScope.ALL),
    EMPLOYEE_RECOVER_PASS(PermResources.EMPLOYEE, PermOP.WRITE, PermScope.OWN),
    
    CARD_READ(PermResources.CARD, PermOP.READ, PermScope.OWN),
    CARD_WRITE(PermResources.CARD, PermOP.WRITE, PermScope.OWN),
    CARD_READ_ALL(PermResources.CARD, PermOP.READ, PermScope.ALL),
    CARD_WRITE_ALL(PermResources.CARD, PermOP.WRITE, PermScope.ALL),
    
    BATCHCARD_READ_ALL(PermResources.BATCHCARD, PermOP.READ, PermScope.ALL),
    BATCHCARD_WRITE_ALL(PermResources.BATCHCARD, PermOP.WRITE, PermScope.ALL),
    BATCHCARD_READ_STORE(PermResources.BATCHCARD, PermOP.READ, PermScope.STORE),
    BATCHCARD_WRITE_STORE(PermResources.BATCHCARD, PermOP.WRITE, PermScope.STORE),
    
    BATCH_READ_STORE(PermResources.BATCH, PermOP.READ, PermScope.STORE),
    BATCH_WRITE_STORE(PermResources.BATCH, PermOP.WRITE, PermScope.STORE),
    BATCH_READ_ALL(PermResources.BATCH, PermOP.READ, PermScope.ALL),
    BATCH_WRITE_ALL(PermResources.BATCH, PermOP.WRITE, PermScope.ALL),
    
    ACCOUNT_READ(PermResources.ACCOUNT, PermOP.READ, PermScope.OWN),
    ACCOUNT_WRITE(PermResources.ACCOUNT, PermOP.WRITE, PermScope.OWN),
    ACCOUNT_READ_STORE(PermResources.ACCOUNT, PermOP.READ, PermScope.STORE),
    ACCOUNT_WRITE_STORE(PermResources.ACCOUNT, PermOP.WRITE, PermScope.STORE),
    ACCOUNT_READ_ALL(PermResources.ACCOUNT, PermOP.READ, PermScope.ALL),
    ACCOUNT_WRITE_ALL(PermResources.ACCOUNT, PermOP.WRITE, PermScope.ALL),
    
    TX_READ(PermResources.TX, PermOP.READ, PermScope.OWN), 
    TX_READ_STORE(PermResources.TX, PermOP.READ, PermScope.STORE),
    TX_READ_ALL(PermResources.TX, PermOP.READ, PermScope.ALL),
    TX_WRITE(PermResources.TX, PermOP.WRITE, PermScope.OWN),
    TX_WRITE_STORE(PermResources.TX, PermOP.WRITE, PermScope.STORE),
    TX_CANCEL_ALL(PermResources.TX, PermOP.WRITE, PermScope.ALL),
    
    /**
     * Each TX_REVIEW constant repeats the triple of some TX constant. For example,
     * TX_REVIEW_READ_STORE and TX_READ_STORE are both (TX, READ, STORE), and TX_REVIEW_WRITE_ALL
     * matches TX_CANCEL_ALL. A check that compares only the getter values treats each such pair as
     * equal.
     */
    TX_REVIEW_READ(PermResources.TX, PermOP.READ, PermScope.OWN), 
    TX_REVIEW_READ_STORE(PermResources.TX, PermOP.READ, PermScope.STORE),
    TX_REVIEW_READ_ALL(PermResources.TX, PermOP.READ, PermScope.ALL),
    TX_REVIEW_WRITE(PermResources.TX, PermOP.WRITE, PermScope.OWN),
    TX_REVIEW_WRITE_STORE(PermResources.TX, PermOP.WRITE, PermScope.STORE),
    TX_REVIEW_WRITE_ALL(PermResources.TX, PermOP.WRITE, PermScope.ALL),
    
    FILE_READ(PermResources.FILE, PermOP.READ, PermScope.OWN),
    FILE_READ_ALL(PermResources.FILE, PermOP.READ, PermScope.ALL),
    FILE_WRITE(PermResources.FILE, PermOP.WRITE, PermScope.OWN),
    FILE_WRITE_ALL(PermResources.FILE, PermOP.WRITE, PermScope.ALL),
    FILE_QUERY_ALL(PermResources.FILE, PermOP.READ, PermScope.ALL),
    FILE_WRITE_STORE(PermResources.FILE, PermOP.WRITE, PermScope.STORE),
    FILE_READ_STORE(PermResources.FILE, PermOP.READ, PermScope.STORE),
    FILE_QUERY_STORE(PermResources.FILE, PermOP.READ, PermScope.STORE),
    FILE_QUERY(PermResources.FILE, PermOP.READ, PermScope.OWN),
    
    POSITION_READ_STORE(PermResources.POSITION, PermOP.READ, PermScope.STORE),
    POSITION_WRITE_STORE(PermResources.POSITION, PermOP.WRITE, PermScope.STORE),
    POSITION_READ_ALL(PermResources.POSITION, PermOP.READ, PermScope.ALL),
    POSITION_WRITE_ALL(PermResources.POSITION, PermOP.WRITE, PermScope.ALL),
    POSITION_QUERY_ALL(PermResources.POSITION, PermOP.READ, PermScope.ALL),
    
    PRODUCT_READ(PermResources.PRODUCT, PermOP.READ, PermScope.OWN),
    PRODUCT_WRITE(PermResources.PRODUCT, PermOP.WRITE, PermScope.OWN),
    PRODUCT_READ_ALL(PermResources.PRODUCT, PermOP.READ, PermScope.ALL),
    PRODUCT_WRITE_ALL(PermResources.PRODUCT, PermOP.WRITE, PermScope.ALL),   
    PRODUCT_QUERY_ALL(PermResources.PRODUCT, PermOP.READ, PermScope.ALL),
    
    MESSAGE_READ(PermResources.MESSAGE, PermOP.READ, PermScope.OWN),
    MESSAGE_READ_ALL(PermResources.MESSAGE, PermOP.READ, PermScope.ALL),
    MESSAGE_WRITE(PermResources.MESSAGE, PermOP.WRITE, PermScope.OWN),
    MESSAGE_WRITE_ALL(PermResources.MESSAGE, PermOP.WRITE, PermScope.ALL),
    
    ROLE_READ_STORE(PermResources.STORE, PermOP.READ, PermScope.OWN),
    ROLE_READ_ALL(PermResources.STORE, PermOP.READ, PermScope.ALL),
    ROLE_WRITE_STORE(PermResources.STORE, PermOP.WRITE, PermScope.OWN),
    ROLE_WRITE_ALL(PermResources.STORE, PermOP.WRITE, PermScope.ALL),
    
    FLOW_READ_STORE(PermResources.FLOW, PermOP.READ, PermScope.STORE),
    FLOW_READ_ALL(PermResources.FLOW, PermOP.READ, PermScope.ALL),
    FLOW_WRITE_STORE(PermResources.FLOW, PermOP.WRITE, PermScope.STORE),
    FLOW_WRITE_ALL(PermResources.FLOW, PermOP.WRITE, PermScope.ALL),
    
    NODE_READ_STORE(PermResources.NODE, PermOP.READ, PermScope.STORE),
    NODE_READ_ALL(PermResources.NODE, PermOP.READ, PermScope.ALL),
    NODE_WRITE_STORE(PermResources.NODE, PermOP.WRITE, PermScope.STORE),
    NODE_WRITE_ALL(PermResources.NODE, PermOP.WRITE, PermScope.ALL),
    
    TASK_READ(PermResources.TASK, PermOP.READ, PermScope.OWN),
    TASK_READ_STORE(PermResources.TASK, PermOP.READ, PermScope.STORE),
    TASK_READ_ALL(PermResources.TASK, PermOP.READ, PermScope.ALL),
    TASK_WRITE(PermResources.TASK, PermOP.WRITE, PermScope.OWN),
    TASK_WRITE_STORE(PermResources.TASK, PermOP.WRITE, PermScope.STORE),
    TASK_WRITE_ALL(PermResources.TASK, PermOP.WRITE, PermScope.ALL),
    
    FLOW_RESULT_READ_STORE(PermResources.FLOW_RESULT, PermOP.READ, PermScope.STORE),
    FLOW_RESULT_READ_ALL(PermResources.FLOW_RESULT, PermOP.READ, PermScope.ALL),
    
    SETTLEMENTPLAN_READ(PermResources.SETTLEMENTPLAN,PermOP.READ,PermScope.OWN),
    SETTLEMENTPLAN_WRITE(PermResources.SETTLEMENTPLAN,PermOP.WRITE,PermScope.OWN),
    SETTLEMENTPLAN_READ_ALL(PermResources.SETTLEMENTPLAN,PermOP.READ,PermScope.ALL),
    
    SETTLEMENT_READ(PermResources.SETTLEMENT,PermOP.READ,PermScope.OWN),
    SETTLEMENT_WRITE(PermResources.SETTLEMENT,PermOP.WRITE,PermScope.OWN),
    SETTLEMENT_READ_ALL(PermResources.SETTLEMENT,PermOP.READ,PermScope.ALL);
    

    /**
     * These are final and set only in the constructor, so a constant's resource, operation and
     * scope never change once the enum is loaded.
     */
    private final PermResources res;
    private final PermOP op;
    private final PermScope scope;

    
    /**
     * An enum constructor is implicitly private, so only the constant declarations above call it.
     * It stores its arguments as given, without validation; every constant shown passes three
     * non-null values.
     */
    UserPerm(PermResources res, PermOP op, PermScope scope) {
        this.res = res;
        this.op = op;
        this.scope = scope;
    }
    
    
    /**
     * This and the next two getters are final and simply return the stored fields; they are the
     * only way for code outside the enum to reach those fields.
     */
    public final PermResources getResource() {
        return this.res;
    }
    
    public final PermOP getOperation() {
        return this.op;
    }
    
    public final PermScope getScope() {
        return this.scope;
    }
    
    
    /**
     * Finds the constant whose name() exactly equals up by scanning every constant in declaration
     * order. Matching is case-sensitive: "USER_READ" returns USER_READ, while "user_read" or "
     * USER_READ" returns null. Unlike valueOf, an unknown name yields null instead of an
     * IllegalArgumentException, so callers must check the result. A null argument throws a
     * NullPointerException at the first up.equals call.
     */
    public static UserPerm getPermByString(String up){
        // values() returns a new copy of the constant array on each call, so each lookup allocates
        // one array and makes at most one string comparison per constant.
        UserPerm[] ups = values();
    	for(int i=0; i<ups.length; i++){
    		if(ups[i] instanceof UserPerm){
    			UserPerm u = ups[i];
    			// The comparison uses name(), the identifier as declared, so the match depends
    			// only on the constant names written above.
    			if(up.equals(u.name())){
    				return u;    				
    			}
    		}
    	}
    	
    	// Reached when no constant's name matches, which includes the empty string and any name
    	// with different case or extra spaces.
    	return null;
    }
}
