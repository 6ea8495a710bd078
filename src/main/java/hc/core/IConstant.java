/*
 * Holds the login id and password as shared static strings.
 */
package hc.core;

public class IConstant {
	public static String uuid = "";
	public static String password = "";

	public static void setUUID(String id) {
		uuid = id;
	}

	public static void setPassword(String pwd) {
		password = pwd;
	}
}
