/*
 * Builds every endpoint URL once, at class load: each host string goes through onServer, and most
 * URLs are a host or getBaseUrl() plus a fixed path. Static fields initialize top to bottom. Every
 * host must therefore stay above the URLs that read it, and useLocalServer and mobileHost must
 * stay above the first getBaseUrl() call; placed below, they would still be false or null, and
 * those URLs would start with "null". The kypay.server property is read only during that
 * initialization, so setting it after the class loads changes nothing.
 */
package com.norrilor.kypay.request;

public class ApiUrls {
    /**
     * Read only by getBaseUrl. The URL fields copy its answer during class load, so a later change
     * would affect only later getBaseUrl calls, not these fields.
     */
    private static boolean useLocalServer = false;

	/**
	 * Host returned by getBaseUrl() while useLocalServer is false, so every "/mobile/..." URL
	 * built from getBaseUrl() starts with it.
	 */
	private static String mobileHost = onServer("https://api-mobile.paygate.example");

	private static String userHost = onServer("https://api-user.paygate.example");
	private static String authHost = onServer("https://api-auth.paygate.example");
	private static String companyHost = onServer("https://api-company.paygate.example");
	private static String bankingHost = onServer("https://api-banking.paygate.example");
	/**
	 * Public and not final, unlike most hosts, so outside code can read or replace it; URLs
	 * already built from it keep the old value.
	 */
	public static String supportHost = onServer("https://api-support.paygate.example");
	private static String transactionHost = onServer("https://api-transaction.paygate.example");
	private static String backendHost = onServer("https://api-backend.paygate.example");
    private static String echoHost = onServer("https://api-echo.paygate.example");
	private static String billingHost = onServer("https://api-billing.paygate.example");
	/**
	 * Ends in "?" so callers append the query string directly; with kypay.server set to S,
	 * onServer turns it into S + "/essearch?", keeping the path and the "?".
	 */
	public static String searchUrl = onServer("https://api-search.paygate.example/essearch?");
	
	/**
	 * Uses plain http, which onServer's pattern also matches, so an override replaces it like the
	 * https hosts.
	 */
	public static String androidCallsUrl = onServer("http://www.paygate.example/androidCalls");
	/**
	 * Not passed through onServer itself, but still covered because mobileHost already was; only
	 * the local-server branch of getBaseUrl escapes the override.
	 */
	public static String cashFundsRepayUrl = getBaseUrl() + "/mobile/v3_0_4/billlingcashFundsRepay?";
	public static String indemnityAmountUrl = getBaseUrl() + "/mobile/v3_0_4/indemnityAmount/detail/list?";
	public static String pushInitUrl = getBaseUrl() + "/mobile/v3_0_4/pushinit?";
	public static final String pushUrl = getBaseUrl() + "/mobile/v3_0_4/push";

	public static String accountDataUrl = getBaseUrl() + "/mobile/accountdata";

    /**
     * URLs ending in "?" take a query string from the caller, and those ending in "/" take an
     * appended path segment.
     */
    public static String checkOnlyUrl = echoHost + "/checkOnly";
    public static String appBillDetailUrl = billingHost + "/getappbillDetail";
    public static String applyRepayUrl = billingHost + "/applyforrepay";
    public static String userInfoUrl = getBaseUrl() + "/mobile/appuserinfo/me";
    public static String transactionUrl = transactionHost + "/transaction";
    public static String transactionV3Url = getBaseUrl() + "/mobile/v3_0_4/transaction";
	public static String transactionV3AltUrl = getBaseUrl() + "/mobile/v3_0_4/transaction";
    /**
     * Built from transactionV3Url, so these equal transactionInitUrl, transactionCreateUrl and
     * transactionApproveUrl further down; a change to the v3 path has to be made in both places to
     * keep them equal.
     */
    public static String transactionInitBaseUrl = transactionV3Url + "/init";
    public static String transactionCreateBaseUrl = transactionV3Url + "/create";
    public static String transactionApproveBaseUrl = transactionV3Url + "/approve";
    /**
     * Unlike the v3 init/create/approve URLs, otp, review and refund here hang off
     * transactionHost; transactionOtpUrl and transactionRefundUrl below use the mobile host
     * instead.
     */
    public static String transactionOtpBaseUrl = transactionUrl + "/otp";
    public static String bankingCardUserUrl = bankingHost + "/card/user";
    public static String transactionReviewUrl = transactionUrl + "/review";
    public static String transactionRefundBaseUrl = transactionUrl + "/refund";
    public static String storeCheckUrl = authHost + "/storecheck";
    public static String serviceAccountInfoMeUrl = getBaseUrl() + "/mobile/serviceaccountinfo/me";
    public static String serviceAccountPrefixUrl = getBaseUrl() + "/mobile/serviceaccount/";
    public static String storeUrl = companyHost + "/store";
	public static String storeCheckAltUrl = authHost + "/storecheck";
	public static String mobileStoreCheckUrl = getBaseUrl() + "/mobile/storecheck";

	public static final String bankAccountUrl = getBaseUrl() + "/mobile/bankaccount";
	public static final String bankUrl = getBaseUrl() + "/mobile/bank";
	public static final String bankAccountListUrl = getBaseUrl() + "/mobile/bankaccount";
	public static final String bankAccountV4Url = getBaseUrl() + "/mobile/v4_0_2/bankaccount";
	public static final String bankingBankUrl = bankingHost + "/bank";
	public static final String bankingServiceAccountUrl = bankingHost + "/serviceaccount";

    public final static String userMeUrl = userHost + "/user/me";
	public final static String userRelationCodeUrl = userHost + "/userrelation/fillup/code";
	public final static String passwordMeUrl = authHost + "/password/me";
	/**
	 * The query parameter is part of the constant, so any further parameters must be appended with
	 * "&", not "?".
	 */
	public final static String selfSettlementUrl = bankingHost + "/selfSettlement?type=3";
	public final static String serviceAccountUrl = getBaseUrl() + "/mobile/serviceaccount";
	/**
	 * Ends at "user_id=", so the caller appends the id directly, e.g. billingByUserUrl + "42".
	 */
	public final static String billingByUserUrl = billingHost + "/billing?user_id=";
    public final static String appBillUrl = billingHost + "/getappbill/";
    public final static String kypayDetailsMeUrl = bankingHost + "/kypaydetails/me";
	public final static String loginUrl = getBaseUrl() + "/mobile/app/login";
	
	
    public static final String messageUrl = getBaseUrl() + "/mobile/message";
    public final static String messageUpdateListUrl = getBaseUrl() + "/mobile/message/update/list";
    public final static String appAccountInfoUrl = getBaseUrl() + "/mobile/appaccountinfo/";
    public final static String messageStatUrl = supportHost + "/message/stat";
    public final static String lockTransactionMeUrl = getBaseUrl() + "/mobile/v3_0_4/locktransaction/me";
    public final static String mobileServiceAccountUrl = bankingHost + "/mobile/serviceaccount";
    public final static String kypayDetailsUrl = bankingHost + "/kypaydetails";
    public final static String identificationUrl = supportHost + "/identification";
    public final static String passwordCheckingUrl = authHost + "/password/checking/";
    public final static String passwordRecoverUrl = authHost + "/password/recover/";
    public final static String userUrl = userHost + "/user/";
    public final static String fileMetaUrl = supportHost + "/file/meta";
    public final static String fileBinaryUrl = supportHost + "/file/binary/";
    public final static String storeCheckMobileUrl = getBaseUrl() + "/mobile/storecheck";
    public static final String speechIdentifyUrl = supportHost + "/speechidentify";
    public static final String transactionSpeechUrl = transactionHost + "/transaction/speech";
    public static final String dictionaryRegionUrl = backendHost + "/dictionary/web/region?";
    public static final String storeListUrl = companyHost + "/store?";
    public static final String identificationByIdUrl = supportHost + "/identification/";
    public static final String registerUrl = userHost + "/register";
    public static final String nameCheckUrl = authHost + "/namecheck";
    public static final String dictionaryUrl = backendHost + "/dictionary";
    public static final String passwordAffirmUrl = authHost + "/password/affirm";
    public static final String identificationUploadUrl = supportHost + "/identification";
    public static final String passwordCheckUrl = authHost + "/password/checking";
    public static final String passwordRecoverBaseUrl = authHost + "/password/recover";


    public static final String phoneValidateUrl = getBaseUrl() + "/mobile/v3_0_4/transaction/phonevalidate";
    public static final String transactionRefundUrl = getBaseUrl() + "/mobile/v3_0_4/transaction/refund";
    public static final String accountAmountUrl = getBaseUrl() + "/mobile/v3_0_4/accountinfo/getAccountAmt";
    public static final String transactionInitUrl = getBaseUrl() + "/mobile/v3_0_4/transaction/init";
    public static final String transactionCreateUrl = getBaseUrl() + "/mobile/v3_0_4/transaction/create";
    public static final String transactionApproveUrl = getBaseUrl() + "/mobile/v3_0_4/transaction/approve";
    public static final String scanMessageUrl = getBaseUrl() + "/mobile/v3_0_4/scanmessage";
    public static final String messageStatAltUrl = supportHost + "/message/stat";
    public static final String feedbackUrl = getBaseUrl() + "/mobile/v3_0_4/feedback";
    public static final String transactionOtpUrl = getBaseUrl() + "/mobile/v3_0_4/transaction/otp";
    public static final String registerSsoUrl = userHost + "/registersso";

    public static final String transactionImCreateUrl = getBaseUrl() + "/mobile/v3_0_4/transaction/im/create";
    public static final String transactionImApproveUrl = getBaseUrl() + "/mobile/v3_0_4/transaction/im/approve";

	/**
	 * The one setting that points the app at another backend: when the system property
	 * kypay.server is set (e.g. http://127.0.0.1:8080), the scheme and host of the given URL are
	 * replaced by it. Unset, the URL stays as given.
	 */
	public static String onServer(String url) {
		String server = System.getProperty("kypay.server");
		return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	/**
	 * Returns the fixed local address when useLocalServer is true, bypassing onServer, and
	 * mobileHost otherwise.
	 */
	public static String getBaseUrl() {
		return useLocalServer ? "http://10.10.0.203:9012" : mobileHost;
	}
}
