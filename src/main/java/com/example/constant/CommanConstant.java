/*
 * Holds the server endpoint strings used by the app's network calls, each built by appending an
 * action name to a base URL.
 */
package com.example.constant;

public class CommanConstant
{
	/**
	 * The base URL is read once from the "hosturl" system property, falling back to a built-in
	 * default. The final endpoint constants are concatenated when the class initializes, so later
	 * reassigning this field does not change them.
	 */
	public static String hosturl = System.getProperty("hosturl", "https://prodserver.example/process.php/");

	
	public static final String SERVICE_URI_SIGNUP = hosturl + "SignUp";

	public static final String SERVICE_URI_LOGIN = hosturl + "login";

	public static final String SERVICE_URI_Edit_USER_DETAIL = hosturl
			+ "EditProfile1"; 

	public static final String SERVICE_URI_GetUserDetail = hosturl
			+ "GetProfile1";

	public static final String SERVICE_URI_UploadImage = hosturl
			+ "uploadSnap";

	public static final String SERVICE_URI_Shedule = hosturl
			+ "GetSchedule";

	public static final String SERVICE_URI_FORGOTPASSWORD = hosturl
			+ "ChangePwd";

	public static final String SERVICE_URI_FORGOTPASSWORDEMAIL = hosturl
			+ "ForgotPwd";
	
	/**
	 * The HTTP method name, shared by the requests that use these endpoints.
	 */
	public static final String METHOD_NAME = "POST";
	
	public static final String getCurrentProgramation=hosturl+"LatestProgram";
	
}
