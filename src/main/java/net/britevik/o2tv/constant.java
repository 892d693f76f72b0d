/*
 * Holds app-wide settings as mutable static fields: server and page URLs, upload header and
 * address, a font file name, and screen size values that start at zero.
 */
package net.britevik.o2tv;

public class constant {

	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	public static String Url_ImageUploadPage = "http://www.brandsite.example/rv.asp";
	public static String Url_JsonPage = "http://www.brandsite.example/rr.asp";
	public static String Url_rules = "http://www.brandsite.example/notice_cr.html";
	public static String Url_terms = "http://www.brandsite.example/brand_policy_term.html";
	public static String Youtube_Upload_Email_Address = "uploader@mail.example";
	public static String Youtube_Upload_Title_Header = "[MyEvents]";
	public static String url_kioplfacebook = "http://www.facebook.com/brandpage";
	public static String FontName = "NanumGothic.otf";
	public static String AD_Samsung_Inventory_ID = "YOUR_INVENTORY_ID";
	public static String url_kioplstore = "http://shop.brandstore.example";
	public static String url_kioplstore2 = "https://shop2.brandstore.example";
	/**
	 * Base for JSON requests. Both activities append a file name such as tv_asia.json directly, so
	 * this must end with a slash.
	 */
	public static String Server_url = "http://www.brandserver.example/tvworld/";
	public static String blob_url = "http://storage.brandcdn.example/container/";

}
