/*
 * Collects the constants shared across the payment client. It holds log and debug switches, base
 * addresses for the online server and several test servers, and API path segments that begin with
 * a slash and are meant to follow those hosts. It also holds numeric request identifiers, intent
 * extra keys, dialog identifiers and a broadcast action string. Everything is a compile-time
 * constant, so a reference is inlined where it is used, and a change only takes effect after the
 * referring classes are recompiled.
 */
package com.baidu.fastpay;

public interface Constants {
	
	/**
	 * Log switches
	 */
	public final static boolean LOGV = false; // verbose 
	/**
	 * Each switch is a compile-time constant, so a branch guarded by it is dropped by the compiler
	 * while its value is false; every level is off here.
	 */
	public final static boolean LOGD = false; // debug
	public final static boolean LOGI = false; // information
	public final static boolean LOGW = false; // warnning
	public final static boolean LOGE = false; // error

	/**
	 * Debug switch
	 */
	public final static boolean DEBUG = false;
	
	// Log Name
	public static final String TAG = "QuickPay";
	
	// Image Server
	public final static String IMAGE_HOST = "";

	// Host
	public static final String API_HTTPS_HOST_ONLINE = "https://www.paygate.example";
	/**
	 * Each environment has an HTTPS base and an HTTP base, and a path from the router section is
	 * appended to one of them.
	 */
	public static final String API_HTTP_HOST_ONLINE = "http://www.paygate.example";
	
	// Debug Server
	public static final String API_HTTPS_HOST_RD = "https://203.0.113.10:8443";
	/**
	 * Unlike the online hosts, the test hosts are bare addresses, some with explicit ports, so no
	 * name resolution is involved.
	 */
	public static final String API_HTTP_HOST_RD = "http://203.0.113.10:8000";
	public static final String API_HTTPS_HOST_RD2 = "https://203.0.113.11";
	public static final String API_HTTP_HOST_RD2 = "http://203.0.113.11:8080";
	public static final String API_HTTPS_HOST_PRE = "https://203.0.113.12";
	public static final String API_HTTP_HOST_PRE = "http://203.0.113.12";
	public static final String API_HTTPS_HOST_QA = "http://203.0.113.13";
	public static final String API_HTTP_HOST_QA = "http://203.0.113.13";

	// Pay Router
	public static final String API_CASH_DESK = "/_u/cashdesk/android_pay";
	/**
	 * Paths are relative, start with a slash and carry no trailing slash, so they can be
	 * concatenated directly onto a host constant.
	 */
	public static final String API_GET_ORDER = "/_u/pdc/pdc_dashi";
	public static final String API_SEND_SMS = "/easypay/0/android_sendsms/0";
	public static final String API_DIRECT_PAY = "/api/0/pay/0/android_direct/0";
	public static final String API_DO_PAY = "/android/0/pay/0/reservable/0";
	public static final String API_QUERY_TRANS_EASY = "/mc/0/android_interface/0";
	public static final String API_CALLBACK = "/callback";
	public static final String API_QUERY_BANK = "/android/0/bankCode/0";
	/**
	 * These two paths already include a query string, so any further parameter must be appended
	 * with an ampersand, not a question mark.
	 */
	public static final String API_QUERY_BANKS = "/android/0/bank/0?query_name=query_bank_list&source_flag=3";
	public static final String API_QUERY_DEBIT_BANKS = "/android/0/debitbank/0?query_name=query_bank_list&source_flag=3";

	// Json parameters
	public final static String QUERY_TRANS_NAME = "get_easypay_trans_state_android";

	// HTTP Request ID
	public final static int REQUEST_ID_DIRECT_PAY = 40964;
	/**
	 * The request identifiers are all distinct but not declared in numeric order, so check the
	 * whole list before adding a new value.
	 */
	public final static int REQUEST_ID_SEND_SMS = 40965;
	public final static int REQUEST_ID_QUERY_TRANS_EASY = 40980;
	public final static int REQUEST_ID_QUERY_TRANS_NOEASY = 40981;
	public final static int REQUEST_ID_QUERY_LOCATION = 40969;
	public final static int REQUEST_ID_GET_ORDER = 40966;
	public final static int REQUEST_ID_FAST_PAY = 40967;
	public final static int REQUEST_ID_BINDING_PAY = 40968;
	public final static int REQUEST_ID_QUERY_ORDER_STATUS = 40976;
	public final static int REQUEST_ID_QUERY_BANK = 40977;
	public final static int REQUEST_ID_QUERY_BANKS = 40978;
	public final static int REQUEST_ID_QUERY_DEBIT_LIST = 40979;
	
	public final static int REQUEST_ID_PAY = 40992;
	
	// URL
	public static final String URL_BAIFUBAO_PROTOCOL = "http://co.paygate.example/content/resource/HTML5/eptos.html";
	public static final String URL_BAIFUBAO_LICENCE = "http://co.paygate.example/content/life/licence.html";
	
	/**
	 * Keys used to pass values between components in intent extras.
	 */
	public static final String EXTRA_REQUEST_ID = "extra_request_id";
	public static final String EXTRA_PAY_TYPE = "extra_pay_type";
	public static final String EXTRA_PAY_RESULT = "extra_pay_result";
	public static final String EXTRA_REQUEST_RESULT = "extra_pay_result";
	public static final String EXTRA_ORDER_INFO = "extra_order_info";
	public static final String EXTRA_SHOW_PAY_RESULT = "extra_show_pay_result";
	public static final String EXTRA_URL_TO_LOAD = "extra_url_to_load";
	
	/**
	 * 0xFF is 255.
	 */
	public static final int REQUEST_CODE_PAY_RESULT = 0xFF;
	
	/**
	 * The dialog identifiers run consecutively from 0x1 to 0xA, one per dialog kind.
	 */
	public static final int DIALOG_WAIT = 0x1;
	public static final int DIALOG_EXIT_CLIENT = 0x2;
	public static final int DIALOG_PROMPT = 0x3;
	public static final int DIALOG_TIP_CLOSE = 0x4;
	public static final int DIALOG_LIST = 0x5;
	public static final int DIALOG_ERROR_EXIT = 0x6;
	public static final int DIALOG_CONFIRM_PAY = 0x7;
	public static final int DIALOG_NO_NETWORK = 0x8;
	public static final int DIALOG_TIME_OUT = 0x9;
	public static final int DIALOG_EXIT_ACTIVITY = 0xA;
	
	// Action
	public static final String ACTION_EXIT = "com.baidu.android.pay.EXIT";

	void useless();
}
