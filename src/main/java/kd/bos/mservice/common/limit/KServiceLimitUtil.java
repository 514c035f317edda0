/*
 * Checks payload lengths against two size limits. The outer limit comes from system properties and
 * is read again on every call. The inner limit is a fixed constant, with a separate property
 * switch to turn its check on or off.
 */
package kd.bos.mservice.common.limit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class KServiceLimitUtil {
	
	/**
	 * Strictly greater than: a length equal to the limit is still allowed.
	 */
	public static boolean overLimit(long len) {
		if( len > getLimitSize()) {
			return true;
		}
		return false;
	}


	/*** 
	 * 优先读取 mservice.transfer.size，
	 * 未配置时读取 dubbo.protocol.payload，默认 50M
	 ***/
	public static long getLimitSize() {
		// mservice.transfer.size takes priority. A null or empty value falls through to
		// dubbo.protocol.payload, whose default is 52428800 bytes (50*1024*1024).
		String val = System.getProperty("mservice.transfer.size");
		if((val== null) || "".equals(val)) {
			val = System.getProperty("dubbo.protocol.payload", String.valueOf(50*1024*1024));
		}
		// A non-numeric property value makes Long.parseLong throw NumberFormatException.
		return Long.parseLong(val);
	}

	public static boolean innerLimitEnable() {
		// Defaults to true. Any value other than a case-insensitive "true" disables the inner
		// check.
		return Boolean.parseBoolean( System.getProperty("mservice.transfer.inner.limit.enable", "true"));
	}
	
	public static boolean overInnerLimit(long len) {
		if( len > getInnerLimitSize()) {
			return true;
		}
		return false;
	}

	public static long getInnerLimitSize() {
		// Fixed at 104857600 bytes (100*1024*1024); the long suffix keeps the product a long.
		return 100*1024*1024l;
	}

	@Deprecated
	public static int getObjectSize(Object obj)throws IOException {
		// The count covers the Java serialization stream header as well as the object. It throws
		// if the object or its fields are not Serializable.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		oos.flush();
		oos.close();
		return baos.toByteArray().length;
	}

}
