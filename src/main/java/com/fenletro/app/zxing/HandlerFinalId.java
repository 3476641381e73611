/*
 * Holds eight int constants, each a distinct value within one contiguous range, so no two compare
 * equal.
 */
package com.fenletro.app.zxing;

public class HandlerFinalId
{
	
	public static final int AUTO_FOCUS = 0x12345680;
	public static final int RESTART_PREVIEW = 0x12345681;
	public static final int RETURN_SCAN_RESULT = 0x12345684;
	
	public static final int DECODE_SUCCEEDED = 0x12345682;
	public static final int DECODE_FAILED = 0x12345683;
	public static final int DECODE = 0x12345678;
	public static final int QUIT = 0x12345679;
	public static final int LAUNCH_PRODUCT_QUERY = 0x12345685;

}
