package com.norrilor.kypay.framework.network.http;

import com.norrilor.kypay.R;
import com.norrilor.kypay.util.HttpRequestErrorCodeDeserializator;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Enumeration class that defines the server responses error codes.
 * <p/>
 * This enum encapsulates the error code and its matching human readable message. It also stores the string resource for
 * the message if it will be shown directly to the user.
 */
@JsonDeserialize(using = HttpRequestErrorCodeDeserializator.class)
public enum HttpRequestErrorCode {

    /**
     * Entity cannot be created error code.
     */
    ERR_CREATE_ENTITY("ERR_CREATE_ENTITY", "Cannot create entity", false, -1),

    /**
     * Entity cannot be duplicated
     */
    ERR_DUPLICATE_ENTITY("ERR_DUPLICATE_ENTITY", "Duplicate entity", false, -1),

    /**
     * Entity cannot be updated error code.
     */
    ERR_UPDATE_ENTITY("ERR_UPDATE_ENTITY", "Cannot update entity", false, -1),

    /**
     * Information about a particular entity is invalid.
     */
    ERR_INVALID_ENTITY_INFO("ERR_INVALID_ENTITY_INFO", "Invalid entity information", false, -1),

    /**
     * Entity was not found. Error code.
     */
    ERR_ENTITY_NOT_FOUND("ERR_ENTITY_NOT_FOUND", "Searched entity not found", false, -1),

    /**
     * Batch card does not exist Error code
     */
    ERR_BATCH_CARD_NOT_FOUND("ERR_BATCH_CARD_NOT_FOUND", "Batch card does not exist!", false, -1),

    /**
     * Information provided on the operation performed is incomplete.
     */
    ERR_INCOMPLETE_OPERATION_INFO("ERR_INVALID_OPERATION_INFO",
                                  "Information provided on the performed operation is incomplete", false, -1),

    /**
     * User is disabled error code.
     */
    ERR_USER_DISABLED("ERR_USER_DISABLED", "User is disabled", true, R.string.user_problem_error),

    /**
     * User is pending confirm error code.
     */
    ERR_USER_PENDING_CONFIRM("ERR_USER_PENDING_CONFIRM", "User is pending confirm", true, R.string.user_problem_error),

    /**
     * User is pending submit error code.
     */
    ERR_USER_PENDING_SUBMIT("ERR_USER_PENDING_SUBMIT", "User is pending submit", true, R.string.user_problem_error),

    /**
     * User is pending approval error code.
     */
    ERR_USER_PENDING_APPROVAL("ERR_USER_PENDING_APPROVAL", "User is pending approval", true,
                              R.string.user_problem_error),

    /**
     * User is rejected error code.
     */
    ERR_USER_REJECTED("ERR_USER_REJECTED", "User is rejected", true, R.string.user_problem_error),

    /**
     * User is locked error code.
     */
    ERR_USER_LOCKED("ERR_USER_LOCKED", "User is locked", true, R.string.user_locked),

    /**
     * Payer phone is missing from request error code
     */
    ERR_PAYER_PHONE_MISSING("ERR_PAYER_PHONE_MISSING", "Payer phone is missing from request", false, -1),

    /**
     * Payer csc is missing from request error code.
     */
    ERR_PAYER_CSC_MISSING("ERR_PAYER_CSC_MISSING", "Payer csc is missing from request", false, -1),

    /**
     * Payer card number is missing from request error code.
     */
    ERR_PAYER_CARD_NO_MISSING("ERR_PAYER_CARD_NO_MISSING", "Payer card number is missing from request", false, -1),

    /**
     * Payer card holder is missing from request error code.
     */
    ERR_PAYER_CARD_HOLDER_MISSING("ERR_PAYER_CARD_HOLDER_MISSING", "Payer card holder is missing from request", false,
                                  -1),

    /**
     * Payer cannot be found error code.
     */
    ERR_PAYER_NOT_FOUND("ERR_PAYER_NOT_FOUND", "Payer cannot be found", true,
                        R.string.transaction_init_invalid_phone),

    /**
     * Payer is not allowed to participate on a transaction error code.
     */
    ERR_PAYER_NOT_ALLOWED("ERR_PAYER_NOT_ALLOWED", "Payer is not allowed to participate in a transaction", true,
                          R.string.payer_not_allowed_error),

    /**
     * Payer profile not found error code.
     */
    ERR_PAYER_PROFILE_NOT_FOUND("ERR_PAYER_PROFILE_NOT_FOUND", "Payer profile cannot be found", true,
                                R.string.payer_info_not_found),

    /**
     * Payer full name not found error code.
     */
    ERR_PAYER_FULL_NAME_NOT_FOUND("ERR_PAYER_FULL_NAME_NOT_FOUND", "Payer full name cannot be found", true,
                                  R.string.payer_info_not_found),

    /**
     * Payer store not found error code.
     */
    ERR_PAYER_STORE_NOT_FOUND("ERR_PAYER_STORE_NOT_FOUND", "Payer store cannot be found", true,
                              R.string.payer_info_not_found),

    /**
     * Payer store name not found error code.
     */
    ERR_PAYER_STORE_NAME_NOT_FOUND("ERR_PAYER_STORE_NAME_NOT_FOUND", "Payer store name cannot be found", true,
                                   R.string.payer_info_not_found),

    /**
     * Payer account not found error code.
     */
    ERR_PAYER_ACCOUNT_NOT_FOUND("ERR_PAYER_ACCOUNT_NOT_FOUND", "Payer account cannot be found", true,
                                R.string.payer_info_not_found),

    /**
     * Payer account not allowed.
     */
    ERR_PAYER_ACCOUNT_NOT_ALLOWED("ERR_PAYER_ACCOUNT_NOT_ALLOWED",
                                  "Payer account is not allowed to be used in a transaction", true,
                                  R.string.payer_not_allowed_error),

    /**
     * Payer account does not have enough funds error code.
     */
    ERR_PAYER_ACCOUNT_NOT_ENOUGH_FUNDS("ERR_PAYER_ACCOUNT_NOT_ENOUGH_FUNDS",
                                       "Payer does not have enough funds in his account", true,
                                       R.string.payer_no_funds_error),

    /**
     * Payer reached his account daily limit error code.
     */
    ERR_PAYER_ACCOUNT_REACHED_DAILY_LIMIT("ERR_PAYER_ACCOUNT_REACHED_DAILY_LIMIT",
                                          "Payer reached his account daily limit", true,
                                          R.string.payer_day_limit_error),

    /**
     * Payer reached his account weekly limit error code.
     */
    ERR_PAYER_ACCOUNT_REACHED_WEEKLY_LIMIT("ERR_PAYER_ACCOUNT_REACHED_WEEKLY_LIMIT",
                                           "Payer reached his account weekly limit", true,
                                           R.string.payer_week_limit_error),

    /**
     * Payer account update failed error code.
     */
    ERR_PAYER_ACCOUNT_UPDATE_FAILED("ERR_PAYER_ACCOUNT_UPDATE_FAILED", "Payer account cannot be updated", false, -1),

    /**
     * Payer card not found error code.
     */
    ERR_PAYER_CARD_NOT_FOUND("ERR_PAYER_CARD_NOT_FOUND", "Payer card cannot be found", false, -1),

    /**
     * Payer card not allowed.
     */
    ERR_PAYER_CARD_NOT_ALLOWED("ERR_PAYER_CARD_NOT_ALLOWED",
                               "Payer card is not allowed to be used in a transaction", true,
                               R.string.payer_not_allowed_error),

    /**
     * Payer specified security code does not match with the security code on the card.
     */
    ERR_PAYER_CARD_CSC_INCORRECT("ERR_PAYER_CARD_CSC_INCORRECT",
                                 "The specified security code does not match the one on the payer card", true,
                                 R.string.csc_no_match_error),

    /**
     * Payer card does not have enough funds error code.
     */
    ERR_PAYER_CARD_NOT_ENOUGH_FUNDS("ERR_PAYER_CARD_NOT_ENOUGH_FUNDS",
                                    "Payer does not have enough funds on his card", true, R.string.payer_no_funds_error),

    /**
     * Payer reached his card daily limit error code.
     */
    ERR_PAYER_CARD_REACHED_DAILY_LIMIT("ERR_PAYER_CARD_REACHED_DAILY_LIMIT",
                                       "Payer reached his card daily limit", true, R.string.payer_day_limit_error),

    /**
     * Payer reached his card weekly limit error code.
     */
    ERR_PAYER_CARD_REACHED_WEEKLY_LIMIT("ERR_PAYER_CARD_REACHED_WEEKLY_LIMIT",
                                        "Payer reached his card weekly limit", true, R.string.payer_week_limit_error),

    /**
     * Payer card update failed error code.
     */
    ERR_PAYER_CARD_UPDATE_FAILED("ERR_PAYER_CARD_UPDATE_FAILED", "Payer card cannot be updated", false, -1),

    /**
     * Receiver phone is missing from request error code
     */
    ERR_RECEIVER_PHONE_MISSING("ERR_RECEIVER_PHONE_MISSING", "Receiver phone is missing from request", false, -1),

    /**
     * Receiver username is missing from request error code.
     */
    ERR_RECEIVER_USERNAME_MISSING("ERR_RECEIVER_USERNAME_MISSING", "Receiver username is missing from request", false,
                                  -1),

    /**
     * Receiver cannot be found error code.
     */
    ERR_RECEIVER_NOT_FOUND("ERR_RECEIVER_NOT_FOUND", "Receiver cannot be found", true,
                           R.string.transaction_init_invalid_phone),

    /**
     * Receiver is not allowed to participate on a transaction error code.
     */
    ERR_RECEIVER_NOT_ALLOWED("ERR_RECEIVER_NOT_ALLOWED", "Receiver is not allowed to participate in a transaction",
                             true, R.string.receiver_not_allowed_error),

    /**
     * Receiver account not found error code.
     */
    ERR_RECEIVER_ACCOUNT_NOT_FOUND("ERR_RECEIVER_ACCOUNT_NOT_FOUND", "Receiver account cannot be found", true,
                                   R.string.transaction_init_invalid_phone),

    /**
     * Receiver account not allowed error code.
     */
    ERR_RECEIVER_ACCOUNT_NOT_ALLOWED("ERR_RECEIVER_ACCOUNT_NOT_ALLOWED",
                                     "Receiver account is not allowed to be used in a transaction", true,
                                     R.string.receiver_not_allowed_error),

    /**
     * Receiver account update failed error code.
     */
    ERR_RECEIVER_ACCOUNT_UPDATE_FAILED("ERR_RECEIVER_ACCOUNT_UPDATE_FAILED", "Receiver account cannot be updated",
                                       false, -1),

    /**
     * Receiver card not found error code.
     */
    ERR_RECEIVER_CARD_NOT_FOUND("ERR_RECEIVER_CARD_NOT_FOUND", "Receiver card cannot be found", false, -1),

    /**
     * Receiver card not allowed error code.
     */
    ERR_RECEIVER_CARD_NOT_ALLOWED("ERR_RECEIVER_CARD_NOT_ALLOWED",
                                  "Receiver card is not allowed to be used in a transaction", true,
                                  R.string.receiver_not_allowed_error),

    /**
     * Receiver card update failed error code.
     */
    ERR_RECEIVER_CARD_UPDATE_FAILED("ERR_RECEIVER_CARD_UPDATE_FAILED", "Receiver card cannot be updated", false, -1),

    /**
     * Receiver settlement plan does not exists error code.
     */
    ERR_RECEIVER_SETTLEMENT_PLAN_NOT_FOUND("ERR_RECEIVER_SETTLEMENT_PLAN_NOT_FOUND",
                                           "Receiver settlement plan cannot be found", true,
                                           R.string.receiver_no_settlement_error),

    /**
     * Receiver settlement plan does not contain the service fee.
     */
    ERR_RECEIVER_SETTLEMENT_PLAN_NO_SERVICE_FEE("ERR_RECEIVER_SETTLEMENT_PLAN_NO_SERVICE_FEE",
                                                "Receiver settlement plan does not contain the service fee", true,
                                                R.string.receiver_settlement_no_fee_error),

    /**
     * Payer and receiver cannot be the same user.
     */
    ERR_PAYER_SAME_AS_RECEIVER("ERR_PAYER_SAME_AS_RECEIVER", "Payer and receiver cannot be the same", true,
                               R.string.payer_receiver_same_error),

    /**
     * Transaction direction is missing from request error code.
     */
    ERR_TX_DIRECTION_MISSING("ERR_TX_DIRECTION_MISSING", "Transaction direction is missing from request", false, -1),

    /**
     * Transaction id is missing from request error code.
     */
    ERR_TX_ID_MISSING("ERR_TX_ID_MISSING", "Transaction id is missing from request", false, -1),

    /**
     * Transaction amount is missing from request error code.
     */
    ERR_TX_AMOUNT_MISSING("ERR_TX_AMOUNT_MISSING", "Transaction amount is missing from request", false, -1),

    /**
     * Transaction details are missing from request error code.
     */
    ERR_TX_DETAILS_MISSING("ERR_TX_DETAILS_MISSING", "Transaction details are missing from request", false, -1),

    /**
     * Transaction review is missing from request error code.
     */
    ERR_TX_REVIEW_MISSING("ERR_TX_REVIEW_MISSING", "Transaction review is missing from request", false, -1),

    /**
     * Transaction review id is missing from request error code.
     */
    ERR_TX_REVIEW_ID_MISSING("ERR_TX_REVIEW_ID_MISSING", "Transaction review id is missing from request", false, -1),

    /**
     * Transaction amount is invalid error code.
     */
    ERR_TX_AMOUNT_INVALID("ERR_TX_AMOUNT_INVALID", "Transaction amount is invalid", true,
                          R.string.tr_amount_invalid_error),

    /**
     * Transaction cannot be found error code.
     */
    ERR_TX_NOT_FOUND("ERR_TX_NOT_FOUND", "Transaction cannot be found", true, R.string.tr_not_found_error),

    /**
     * Transaction not found error code or does not have the necessary permissions for get operation.
     */
    ERR_TX_NOT_FOUND_OR_GET_NOT_ALLOWED("ERR_TX_NOT_FOUND_OR_GET_NOT_ALLOWED",
                                        "Transaction cannot be found or user is not allowed to get it",
                                        true, R.string.tr_not_found_allowed_error),

    /**
     * Transaction is not of purchase type error code.
     */
    ERR_TX_NOT_PURCHASE("ERR_TX_NOT_PURCHASE", "Transaction is not of purchase type", false, -1),

    /**
     * Transaction is not in initialized state error code.
     */
    ERR_TX_NOT_INITIALIZED_STATE("ERR_TX_NOT_INITIALIZED_STATE", "Transaction is not in initialized state", false, -1),

    /**
     * Transaction is not in pending state error code.
     */
    ERR_TX_NOT_PENDING_STATE("ERR_TX_NOT_PENDING_STATE", "Transaction is not in pending state", false, -1),

    /**
     * Transaction is not in completed state error code.
     */
    ERR_TX_NOT_COMPLETED_STATE("ERR_TX_NOT_COMPLETED_STATE", "Transaction is not in completed state", false, -1),

    /**
     * Transaction is not in initialized or pending state error code.
     */
    ERR_TX_NOT_INITIALIZED_OR_PENDING_STATE("ERR_TX_NOT_INITIALIZED_OR_PENDING_STATE",
                                            "Transaction is not in initialized or pending state", false, -1),

    /**
     * Transaction cannot be created error code.
     */
    ERR_TX_CREATION_FAILED("ERR_TX_CREATION_FAILED", "Transaction cannot be created", false, -1),

    /**
     * Transaction cannot be updated error code.
     */
    ERR_TX_UPDATE_FAILED("ERR_TX_UPDATE_FAILED", "Transaction cannot be updated", false, -1),

    /**
     * Transaction cannot be canceled error code.
     */
    ERR_TX_CANCEL_FAILED("ERR_TX_CANCEL_FAILED", "Transaction cannot be canceled", true,
                         R.string.cancel_transaction_failed),

    /**
     * Transaction for fee cannot be created error code.
     */
    ERR_TX_FOR_FEE_CREATION_FAILED("ERR_TX_FOR_FEE_CREATION_FAILED", "Transaction for fee cannot be created", false,
                                   -1),

    /**
     * Transaction locked funds cannot be created error code.
     */
    ERR_TX_LOCKED_FUND_CREATION_FAILED("ERR_TX_LOCKED_FUND_CREATION_FAILED", "Cannot create lock funds for transaction",
                                       false, -1),

    /**
     * Locked funds cannot be updated error code.
     */
    ERR_TX_LOCKED_FUND_UPDATE_FAILED("ERR_TX_LOCKED_FUND_UPDATE_FAILED", "Cannot update locked funds", false, -1),

    /**
     * Transaction locked funds cannot be canceled error code.
     */
    ERR_TX_LOCKED_FUND_CANCEL_FAILED("ERR_TX_LOCKED_FUND_CANCEL_FAILED", "Cannot cancel locked funds", false, -1),

    /**
     * Transaction payer transferred funds cannot be created error code.
     */
    ERR_TX_TRANSFERRED_FUND_PAYER_REGULAR_CREATION_FAILED("ERR_TX_TRANSFERRED_FUND_PAYER_REGULAR_CREATION_FAILED",
                                                          "Cannot create regular transferred funds for payer", false,
                                                          -1),

    /**
     * Transaction receiver transferred funds cannot be created error code.
     */
    ERR_TX_TRANSFERRED_FUND_RECEIVER_REGULAR_CREATION_FAILED(
            "ERR_TX_TRANSFERRED_FUND_RECEIVER_REGULAR_CREATION_FAILED",
            "Cannot create regular transferred funds for receiver", false, -1),

    /**
     * Transaction receiver fee transferred funds cannot be created error code.
     */
    ERR_TX_TRANSFERRED_FUND_RECEIVER_FEE_CREATION_FAILED("ERR_TX_TRANSFERRED_FUND_RECEIVER_FEE_CREATION_FAILED",
                                                         "Cannot create fee transferred funds for receiver", false,
                                                         -1),

    /**
     * Transaction norrilor fee transferred funds cannot be created error code.
     */
    ERR_TX_TRANSFERRED_FUND_NORRILOR_FEE_CREATION_FAILED(
            "ERR_TX_TRANSFERRED_FUND_NORRILOR_FEE_CREATION_FAILED",
            "Cannot create fee transferred funds for norrilor", false, -1),

    /**
     * Previous transaction was not reviewed.
     */
    ERR_LAST_TX_NOT_REVIEWED("ERR_LAST_TX_NOT_REVIEWED", "The last transaction was not reviewed", true,
                             R.string.tr_not_reviewed_error),

    /**
     * Transaction review cannot be found error code or does not have the necessary permissions for get operation.
     */
    ERR_TX_REVIEW_NOT_FOUND_OR_GET_NOT_ALLOWED("ERR_TX_REVIEW_NOT_FOUND_OR_GET_NOT_ALLOWED",
                                               "Transaction review cannot be found or user is not allowed to get it",
                                               true, R.string.tr_review_not_found_allowed_get_error),

    /**
     * Transaction review cannot be found error code or does not have the necessary permissions for update operation.
     */
    ERR_TX_REVIEW_NOT_FOUND_OR_UPDATE_NOT_ALLOWED("ERR_TX_REVIEW_NOT_FOUND_OR_UPDATE_NOT_ALLOWED",
                                                  "Transaction review cannot be found or user is not allowed to update it",
                                                  true, R.string.tr_review_not_found_allowed_update_error),

    /**
     * Transaction review version does not match with version on server error code.
     */
    ERR_TX_REVIEW_VERSION_INCORRECT("ERR_TX_REVIEW_VERSION_INCORRECT",
                                    "The version of the provided transaction review does not match the one on the server",
                                    false, -1),

    /**
     * Transaction review cannot be created error code.
     */
    ERR_TX_REVIEW_CREATION_FAILED("ERR_TX_REVIEW_CREATION_FAILED", "Transaction review cannot be created", false, -1),

    /**
     * Transaction review cannot be updated error code.
     */
    ERR_TX_REVIEW_UPDATE_FAILED("ERR_TX_REVIEW_UPDATE_FAILED", "Transaction review cannot be updated", false, -1),

    /**
     * Transaction review cannot be canceled error code.
     */
    ERR_TX_REVIEW_CANCEL_FAILED("ERR_TX_REVIEW_CANCEL_FAILED", "Transaction review cannot be canceled", false, -1),

    /**
     * Logged user tries to initialize a transaction with a payer who is not allowed to be used in a transaction
     * Error Code.
     */
    ERR_LOGGED_USER_PAYER_NOT_ALLOWED("ERR_LOGGED_USER_PAYER_NOT_ALLOWED",
                                      "The logged user is not allowed to use the specified payer in a transaction",
                                      true, R.string.payer_not_allowed_tobe_used_error),

    /**
     * Logged user is not the payer in the specified transaction Error Code.
     */
    ERR_TX_PAYER_NOT_LOGGED_USER("ERR_TX_PAYER_NOT_LOGGED_USER",
                                 "The logged user is not the payer in the specified transaction", true,
                                 R.string.logged_user_no_use_payer_error),

    /**
     * Payer specified card holder does not match the one on the transaction.
     */
    ERR_TX_PAYER_NAME_INCORRECT("ERR_TX_PAYER_FULL_NAME_INCORRECT",
                                "The specified card holder does not match the one in the transaction", false, -1),

    /**
     * Payer specified card number does not match the one on the transaction.
     */
    ERR_TX_PAYER_CARD_NUMBER_INCORRECT("ERR_TX_PAYER_CARD_NUMBER_INCORRECT",
                                       "The specified card number does not match the one in the transaction", false, -1),

    /**
     * Logged user tries to initialize a transaction with a receiver who is not allowed to be used in a transaction
     * Error Code.
     */
    ERR_LOGGED_USER_RECEIVER_NOT_ALLOWED("ERR_LOGGED_USER_RECEIVER_NOT_ALLOWED",
                                         "The logged user is not allowed to use the specified receiver in a transaction",
                                         true, R.string.logged_user_no_use_receiver_error),

    /**
     * Logged user is not the receiver in the specified transaction Error Code.
     */
    ERR_TX_RECEIVER_NOT_LOGGED_USER("ERR_TX_RECEIVER_NOT_LOGGED_USER",
                                    "The logged user is not the receiver in the specified transaction", false, -1),

    /**
     * Receiver specified username does not match the one on the transaction.
     */
    ERR_TX_RECEIVER_USERNAME_INCORRECT("ERR_TX_RECEIVER_USERNAME_INCORRECT",
                                       "The specified receiver username does not match the one in the transaction",
                                       false, -1),

    /**
     * User does not have permission to get own transactions (that he is part of). Error Code.
     */
    ERR_PERM_TX_READ_NOT_FOUND("ERR_PERM_TX_READ_NOT_FOUND",
                               "User does not have permission to get own transactions", true,
                               R.string.no_perm_get_tr_error),

    /**
     * User does not have permission to get store's transactions (that the store is part of). Error Code.
     */
    ERR_PERM_TX_READ_STORE_NOT_FOUND("ERR_PERM_TX_READ_STORE_NOT_FOUND",
                                     "User does not have permission to get store transactions", true,
                                     R.string.no_perm_get_tr_error),

    /**
     * User does not have permission to create or update transactions for himself. Error Code.
     */
    ERR_PERM_TX_WRITE_NOT_FOUND("ERR_PERM_TX_WRITE_NOT_FOUND",
                                "User does not have permission to create or upate transactions for himself", true,
                                R.string.no_perm_create_tr_error),

    /**
     * User does not have permission to create or update transactions for store. Error Code.
     */
    ERR_PERM_TX_WRITE_STORE_NOT_FOUND("ERR_PERM_TX_WRITE_STORE_NOT_FOUND",
                                      "User does not have permission to create or upate transactions for store",
                                      true, R.string.no_perm_create_tr_store_error),

    /**
     * User does not have permission to execute queries that use participant_id query param. Error Code.
     */
    ERR_PERM_PARTICIPANT_ID_NOT_ALLOWED("ERR_PERM_PARTICIPANT_ID_NOT_ALLOWED",
                                        "User does not have appropriate permission to search over participant id",
                                        false, -1),

    /**
     * User does not have permission to get own transaction reviews (that he is part of). Error Code.
     */
    ERR_PERM_TX_REVIEW_READ_NOT_FOUND("ERR_PERM_TX_REVIEW_READ_NOT_FOUND",
                                      "User does not have permission to get own transaction reviews", true,
                                      R.string.no_perm_get_own_review_error),

    /**
     * User does not have permission to get store's transaction reviews (that the store is part of). Error Code.
     */
    ERR_PERM_TX_REVIEW_READ_STORE_NOT_FOUND("ERR_PERM_TX_REVIEW_READ_STORE_NOT_FOUND",
                                            "User does not have permission to get store transaction reviews",
                                            true, R.string.no_perm_get_store_review_error),

    /**
     * User does not have permission to update own transaction reviews. Error Code.
     */
    ERR_PERM_TX_REVIEW_WRITE_NOT_FOUND("ERR_PERM_TX_REVIEW_WRITE_NOT_FOUND",
                                       "User does not have permission to update own transaction reviews",
                                       true, R.string.no_perm_evaluate_tr_error),

    /**
     * User does not have permission to update store's transaction reviews. Error Code.
     */
    ERR_PERM_TX_REVIEW_WRITE_STORE_NOT_FOUND("ERR_PERM_TX_REVIEW_WRITE_STORE_NOT_FOUND",
                                             "User does not have permission to update store transaction reviews",
                                             true, R.string.no_perm_evaluate_tr_error),

    /**
     * User does not have permission to execute queries that use user_id query param. Error Code.
     */
    ERR_PERM_USER_ID_NOT_ALLOWED("ERR_PERM_USER_ID_NOT_ALLOWED",
                                 "User does not have appropriate permission to search over user id", false, -1),

    /**
     * The payer_id, src_account_id, receiver_id, dst_account_id, participant_id, start_date, end_date, amount, amount_lo,
     * amount_hi parameters accept, only single values Error Code.
     */
    ERR_TX_QUERY_SINGLE_VALUE_VIOLATED("ERR_TX_QUERY_SINGLE_VALUE_VIOLATED",
                                   "The payer_id, src_account_id, receiver_id, dst_account_id, "
                                   + "participant_id, start_date, end_date, amount, amount_lo, amount_hi parameters can specify a single "
                                   + "value",
                                   false, -1),

    /**
     * The type parameter is invalid Error Code.
     */
    ERR_TX_QUERY_TYPE_INVALID("ERR_TX_QUERY_TYPE_INVALID", "The type parameter is invalid", false, -1),

    /**
     * The status parameter is invalid Error Code.
     */
    ERR_TX_QUERY_STATUS_INVALID("ERR_TX_QUERY_STATUS_INVALID", "The status parameter is invalid", false, -1),

    /**
     * The start_date parameter is invalid Error Code.
     */
    ERR_TX_QUERY_START_DATE_INVALID("ERR_TX_QUERY_START_DATE_INVALID", "The start_date parameter is invalid", false,
                                    -1),

    /**
     * The end_date parameter is invalid Error Code.
     */
    ERR_TX_QUERY_END_DATE_INVALID("ERR_TX_QUERY_END_DATE_INVALID", "The end_date parameter is invalid", false, -1),

    /**
     * The amount parameter is invalid Error Code.
     */
    ERR_TX_QUERY_AMOUNT_INVALID("ERR_TX_QUERY_AMOUNT_INVALID", "The amount parameter is invalid", false, -1),

    /**
     * The amount_lo parameter is invalid Error Code.
     */
    ERR_TX_QUERY_AMOUNT_LOW_INVALID("ERR_TX_QUERY_AMOUNT_LOW_INVALID", "The amount_lo parameter is invalid", false,
                                    -1),

    /**
     * The amount_hi parameter is invalid Error Code.
     */
    ERR_TX_QUERY_AMOUNT_HIGH_INVALID("ERR_TX_QUERY_AMOUNT_HIGH_INVALID", "The amount_hi parameter is invalid", false,
                                     -1),

    /**
     * Transaction was canceled error code.
     */
    ERR_TX_WAS_CANCELED("ERR_TX_WAS_CANCELED", "Transaction was canceled", true,
                        R.string.transaction_canceled_wrong_otp),

    /**
     * Otp is missing from request error code
     */
    ERR_OTP_MISSING("ERR_OTP_MISSING", "Otp is missing from request", false, -1),

    /**
     * Otp cannot be found error code.
     */
    ERR_OTP_NOT_FOUND("ERR_OTP_NOT_FOUND", "Otp cannot be found", true, R.string.invalid_otp),

    /**
     * Otp max refresh count error code.
     */
    ERR_OTP_MAX_COUNT_EXCEEDED("ERR_OTP_MAX_COUNT_EXCEEDED",
                               "The number of otps generated for transaction exceeded the limit. Transaction will be canceled",
                               true, R.string.otps_exceeded_error),

    /**
     * Otp minimum refresh time not passed error code.
     */
    ERR_OTP_MIN_REFRESH_TIME_NOT_PASSED("ERR_OTP_MIN_REFRESH_TIME_NOT_PASSED",
                                        "The minimum otp refresh time has not passed. A new otp cannot be generated",
                                        true, R.string.min_otp_refresh_time_error),

    /**
     * At most one active otp can be generated for a transaction error code.
     */
    ERR_OTP_MULTIPLE_ACTIVE("ERR_OTP_MULTIPLE_ACTIVE",
                            "At most one otp can be active for each transaction at any given time", true,
                            R.string.one_otp_active_error),

    /**
     * Otp cannot be created error code.
     */
    ERR_OTP_CREATION_FAILED("ERR_OTP_CREATION_FAILED", "Otp cannot be created", false, -1),

    /**
     * Otp cannot be updated error code.
     */
    ERR_OTP_UPDATE_FAILED("ERR_OTP_UPDATE_FAILED", "Otp cannot be updated", false, -1),

    /**
     * Otp cannot be canceled error code.
     */
    ERR_OTP_CANCEL_FAILED("ERR_OTP_CANCEL_FAILED", "Otp cannot be canceled", false, -1),

    /**
     * Available otps for transaction cannot be retrieved error code
     */
    ERR_OTP_GET_AVAILABLE_FAILED("ERR_OTP_GET_AVAILABLE_FAILED",
                                 "Cannot retrieve available otps for transaction", false, -1),

    /**
     * The cancel of the old otp failed error code.
     */
    ERR_OTP_OLD_CANCEL_FAILED("ERR_OTP_OLD_CANCEL_FAILED", "The old otp cannot be canceled", false, -1),

    /**
     * Transaction internal notification cannot be sent error code.
     */
    ERR_INTERNAL_NOTIF_FAILED("ERR_INTERNAL_NOTIF_FAILED", "Internal notification cannot be sent", false, -1),

    /**
     * Transaction internal notification to payer cannot be sent error code.
     */
    ERR_INTERNAL_NOTIF_TO_PAYER_FAILED("ERR_INTERNAL_NOTIF_TO_PAYER_FAILED",
                                       "Internal notification cannot be sent to payer", false, -1),

    /**
     * Transaction internal notification to receiver cannot be sent error code.
     */
    ERR_INTERNAL_NOTIF_TO_RECEIVER_FAILED("ERR_INTERNAL_NOTIF_TO_RECEIVER_FAILED",
                                          "Internal notification cannot be sent to receiver", false, -1),

    /**
     * Transaction sms notification cannot be sent error code.
     */
    ERR_SMS_NOTIF_FAILED("ERR_SMS_NOTIF_FAILED", "Sms notification cannot be sent", false, -1),

    /**
     * Transaction sms notification to payer cannot be sent error code.
     */
    ERR_SMS_NOTIF_TO_PAYER_FAILED("ERR_SMS_NOTIF_TO_PAYER_FAILED", "Sms notification cannot be sent to payer", false,
                                  -1),

    /**
     * Transaction sms notification to receiver cannot be sent error code.
     */
    ERR_SMS_NOTIF_TO_RECEIVER_FAILED("ERR_SMS_NOTIF_TO_RECEIVER_FAILED",
                                     "Sms notification cannot be sent to receiver", false, -1),

    /**
     * Logged user id is missing from request error code.
     */
    ERR_LOGGED_ID_MISSING("ERR_LOGGED_ID_MISSING", "Logged user id is missing from request", false, -1),

    /**
     * Insufficient funds error code
     */
    ERR_INSUFFICIENT_FUNDS("ERR_INSUFFICIENT_FUNDS", "Insufficient funds", true, R.string.not_enough_funds),

     /**
     * SEND_INTERNAL-MESSAGE FAILED
     */
    ERR_SEND_INTERNAL_MESSAGE_FAILED("ERR_SEND_INTERNAL_MESSAGE_FAILED", "Send internal message failed", false, -1),

    /**
     * SEND EMAIL FAILED
     */
    ERR_SEND_EMAIL_FAILED("ERR_SEND_EMAIL_FAILED", "Send email message failed", false, -1),

    /**
     * Invalid confirmation info.
     */
    ERR_INVALID_CONFIRMATION_INFO("ERR_INVALID_CONFIRMATION_INFO", "Invalid confirmation info", false, -1),

    /**
     * Invalid confirmation handler.
     */
    ERR_INVALID_CONFIRMATION_HANDLER("ERR_INVALID_CONFIRMATION_HANDLER", "Invalid confirmation handler",
                                     false, -1),

    /**
     * Confirmation was already processed
     */
    ERR_CONFIRMATION_ALREADY_PROCESSED("ERR_CONFIRMATION_ALREADY_PROCESSED", "Confirmation was already processed",
                                       false, -1),

    /**
     * Confirmation expired
     */
    ERR_CONFIRMATION_EXPIRED("ERR_CONFIRMATION_EXPIRED", "Confirmation expired", false, -1),

    /**
     * Settlement could not be created at statement confirmation.
     */
    ERR_CREATE_SETTLEMENT("ERR_CREATE_SETTLEMENT", "Settlement could not be created at statement confirmation",
                          false, -1),

    /**
     * Message receiver is invalid.
     */
    ERR_INVALID_MESSAGE_RECEIVER("ERR_INVALID_MESSAGE_RECEIVER", "Invalid message receiver.", false, -1),

    /**
     * Message sender is invalid.
     */
    ERR_INVALID_MESSAGE_SENDER("ERR_INVALID_MESSAGE_SENDER", "Invalid message sender.", false, -1),

    /**
     * Invalid query provided on the request.
     */
    ERR_INVALID_QUERY("ERR_INVALID_QUERY", "Invalid query provided on the request", false, -1),

    /**
     * Batch is created with non existing cards or the cards are not assigned.
     */
    ERR_CREATE_BATCH("ERR_CREATE_BATCH", "Could not create new batch, due to non existing or assigned batchCards.",
                     false, -1),

    /**
     * Batch is not found.
     */
    ERR_BATCH_NOT_FOUND("ERR_BATCH_NOT_FOUND", "Batch entity not found", false, -1),

    /**
     * The password is too weak.
     */
    ERR_INVALID_PASSWORD("ERR_INVALID_PASSWORD", "The password is too weak to be considered valid", true,
                         R.string.password_weak_error),

    /**
     * Invalid  version number
     */
    ERR_VERSION_MISMATCH("ERR_VERSION_MISMATCH", "The version of the provided entity does not match "
        + "database version", false,
                         -1),

    /**
     * Version not provided for update
     */
    ERR_VERSION_NOT_PROVIDED("ERR_VERSION_NOT_PROVIDED", "The version of the provided entity"
        + " was not provided "
        + "for"
        + " "
        + "update ",
                             false, -1),

    /**
     * Invalid permissions to execute an operation Error Code.
     */
    ERR_INVALID_PERMISSIONS("ERR_INVALID_PERMISSIONS", "User does not have appropriate permissions", true,
                            R.string.no_perm_generic_error),
    /**
     * Invalid params delivered on request.
     */
    ERR_INVALID_PARAMS("ERR_INVALID_PARAMS", "Invalid params delivered on request", false, -1),

    /**
     * The json data received contains a null or empty field.
     */
    ERR_INVALID_JSON_NULL_EMPTY_FIELD_DATA("ERR_INVALID_JSON_NULL_EMPTY_FIELD_DATA",
                                           " null/empty not allowed", false, -1),

    /**
     * The json data received cannot be deserialized.
     */
    ERR_INVALID_JSON_FIELD_DATA("ERR_INVALID_JSON_FIELD_DATA", "Invalid JSON field data", false, -1),

    /**
     * The core to core call failed.
     */
    ERR_CORE_TO_CORE_FAILED("ERR_CORE_TO_CORE_FAILED", "Core to core call failed", false, -1),

    /**
     * Post without X-Method header is not allowed on this resource.
     */
    ERR_POST_XMETHOD_NOT_FOUND("ERR_POST_XMETHOD_NOT_FOUND", "Not allowed to post without X-Method header on this "
        + "resource", false, -1),

    /**
     * The inserted version does not match the version form header
     */
    ERR_IF_MATCH_INVALID("ERR_IF_MATCH_INVALID", "The entity version provided in If-Match header is invalid", false, -1),

    /**
     * Invalid store.
     */
    ERR_INVALID_STORE("ERR_INVALID_STORE", "Invalid store.", false, -1),

    /**
     * Invalid user.
     */
    ERR_INVALID_USER("ERR_INVALID_USER", "Invalid user.", false, -1),

    /**
     * The inserted store does not exists.
     */
    ERR_STORE_NOT_FOUND("ERR_STORE_NOT_FOUND", "Store does not exist.", true, R.string.store_error_not_found),

    /**
     * Session for serving a resource has expired.
     */
    ERR_SESSION_GONE("ERR_SESSION_GONE", "Authenticated session cannot be found", false, -1),

    /**
     * Internal server error
     */
    ERR_INTERNAL_SERVER_ERROR("ERR_INTERNAL_SERVER_ERROR", "Internal server error", false, -1),

    /**
     * Invalid password for reset password/ set new password
     */
    ERR_WRONG_PASSWORD("ERR_WRONG_PASSWORD", "Password mismatch", true, R.string.pass_mismatch),

    /**
     * Missing param
     */
    ERR_MISSING_PARAM("ERR_MISSING_PARAM", "Missing parameter.", false, -1),

    /**
     * Parent id cannot be changed
     */
    ERR_SUBSIDIARY_CHANGE("ERR_SUBSIDIARY_CHANGE", "Cannot change parent store", false, -1),

    /**
     * Generic unknown error code.
     */
    ERR_UNKNOWN("ERR_UNKNOWN", "Error unknown", false, -1);


    /**
     * Default value of the message resource id.
     */
    public static final int NO_STRING_RESOURCE = -1;

    /**
     * Error code.
     */
    private String code;

    /**
     * Human readable error message.
     */
    private String message;

    /**
     * Identifies if this error code can be displayed to the user.
     */
    private boolean isVisibleToUser;

    /**
     * String resource id for the user visible message.
     */
    private int stringMessageResource;

    /**
     * Error code class constructor.
     *
     * @param inCode            the error code
     * @param inMessage         the human readable message for the code
     * @param isVisibleToUser   true if this error code can be displayed to the user, false otherwise
     * @param stringMsgResource the string message resource id for this error
     */
    HttpRequestErrorCode(final String inCode, final String inMessage, final boolean isVisibleToUser,
                         final int stringMsgResource) {
        // The fields are assigned only here and have no setters. Each constant's code, message,
        // visibility and resource are therefore fixed once the enum is initialized. They are
        // shared by every caller and thread that uses the constant. The convention is to pass -1
        // (NO_STRING_RESOURCE) as stringMsgResource whenever isVisibleToUser is false, and a real
        // R.string id when it is true. getStringMessageResourceId() relies on that pairing.
        this.code = inCode;
        this.message = inMessage;
        this.isVisibleToUser = isVisibleToUser;
        this.stringMessageResource = stringMsgResource;
    }

    /**
     * Retrieves error code.
     *
     * @return error code
     */
    public final String getCode() {
        // This is the string exchanged with the server and matched by getErrorCodeByString. It is
        // not always equal to name(). For example, ERR_INCOMPLETE_OPERATION_INFO returns
        // "ERR_INVALID_OPERATION_INFO". Compare against this value, not name(), when checking raw
        // server responses. Changing a code string here changes which server responses map to this
        // constant.
        return code;
    }

    /**
     * Retrieves error message.
     *
     * @return error message
     */
    public final String getMessage() {
        // The English message fixed in the declaration, never localized. It is not the text
        // resolved from getStringMessageResourceId(). Some messages carry leading or trailing
        // spaces as declared. ERR_INVALID_JSON_NULL_EMPTY_FIELD_DATA starts with a space, and
        // ERR_VERSION_NOT_PROVIDED ends with one. Trim the value before any exact comparison.
        return message;
    }

    /**
     * @return true if error can be displayed to the user, false otherwise
     */
    public final boolean isVisibleToUser() {
        // True only for constants that also carry a real string resource. False always pairs with
        // NO_STRING_RESOURCE in the declarations above. New constants should keep that pairing,
        // because getStringMessageResourceId() returns -1 whenever this is false. The flag says
        // only that a localized text exists for the user. The English message from getMessage() is
        // meant for logs and diagnostics either way.
        return isVisibleToUser;
    }

    /**
     * Returns the id of the resource string for the human readable message of the error
     *
     * @return human readable message string resource id
     */
    public final int getStringMessageResourceId() {
        // Returns NO_STRING_RESOURCE (-1) for every constant built with isVisibleToUser false. It
        // returns an R.string id for every constant built with true. -1 is not a valid resource
        // id, so check isVisibleToUser() or compare against NO_STRING_RESOURCE before resolving
        // this id through Android resources. Several constants share one resource, so the id alone
        // cannot identify the error. For example, ERR_USER_DISABLED, ERR_USER_PENDING_CONFIRM,
        // ERR_USER_PENDING_SUBMIT, ERR_USER_PENDING_APPROVAL and ERR_USER_REJECTED all return
        // R.string.user_problem_error. Use the constant itself or getCode() when the exact reason
        // matters.
        return stringMessageResource;
    }

    /**
     * Returns the string representation of the object.
     *
     * @return the string representation.
     */
    @Override
    public final String toString() {
        // Overrides the enum's default name-based toString, so name() and toString() differ. Code
        // that needs the constant name, such as valueOf or switch-like string checks, must use
        // name(). The output includes only the code and message, not the visibility flag or
        // resource id, and ends with a trailing space. For ERR_UNKNOWN it gives:
        // ErrorCode{code=ERR_UNKNOWN, message='Error unknown'} followed by that space. The method
        // is final, so no constant can replace this format.
        return "ErrorCode{" + "code=" + code + ", message='" + message + '\'' + "} ";
    }

    /**
     * Maps a server error code string to its constant by a linear scan over values(), which builds
     * a new array on every call. The cost grows with the number of constants for each lookup. Any
     * string that no constant carries, including an empty one, returns ERR_UNKNOWN rather than
     * null, so callers always receive a usable constant. The caller must not pass null. Keep
     * ERR_UNKNOWN's own code "ERR_UNKNOWN" unique. Otherwise a server that sends "ERR_UNKNOWN"
     * could resolve to a different constant declared earlier.
     */
    public static HttpRequestErrorCode getErrorCodeByString(final String errorCode) {
        // for every error code
        for (HttpRequestErrorCode code : HttpRequestErrorCode.values()) {
            // check if matching code
            if (code instanceof HttpRequestErrorCode) {
                // Matching is exact and case-sensitive against the wire code, not the constant
                // name. Several constants carry a code that differs from their own name.
                // ERR_INCOMPLETE_OPERATION_INFO answers to "ERR_INVALID_OPERATION_INFO", and
                // ERR_TX_PAYER_NAME_INCORRECT answers to "ERR_TX_PAYER_FULL_NAME_INCORRECT".
                // Looking either of them up by its constant name therefore falls through to
                // ERR_UNKNOWN. If two constants ever share a code, the first in declaration order
                // wins. Because equals is called on the
                // argument, a null errorCode throws NullPointerException on the first pass of the
                // loop instead of yielding ERR_UNKNOWN.
                if (errorCode.equals(code.getCode())) {
                    // return the code
                    return code;
                }
            }
        }

        // if we got here it means no match. return the unknown error code
        return ERR_UNKNOWN;
    }
}
