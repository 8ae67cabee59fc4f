/*
 * Computes the MD5 digest of bytes or a string and returns it as 32 lowercase hexadecimal
 * characters. Any checked exception from the digest is rethrown unwrapped.
 */
package com.cyvizo.runstar.util.md5;

import java.security.MessageDigest;

public class Md5Utils {
	 // 全局数组
    private final static char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',  
            'c', 'd', 'e', 'f' };  
  
    /** 
     * 返回形式为数字跟字符串 
     * @param bytes 输入字节
     */  
    public static String md5Hex(byte[] bytes) {  
          
        try 
        {  
            // 获得MD5摘要算法的 MessageDigest 对象  
            MessageDigest md = MessageDigest.getInstance("MD5");  
            // 使用指定的字节更新摘要  
            md.update(bytes);  
            // 获得摘要  
            byte[] md5Bytes = md.digest(); 
            // 16 digest bytes, two hex characters each.
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {        
              byte byte0 = md5Bytes[i];
              // >>> binds tighter than &, so the byte is widened, shifted and then masked. For
              // example, byte 0xAB gives index 10 ('a') here and 11 ('b') on the next line.
              str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];   
              str[k++] = HEX_DIGITS[byte0 & 0xf];           
            }
                    
            return new String(str); 
        } catch (Exception e) 
        {  
            // 原样抛出异常，不做包装
            throw Md5Utils.<RuntimeException>rethrow(e);  
        }  
    }  
    
    public static String md5Hex(String str) 
    {  
       // Uses the platform default charset, so non-ASCII input may hash differently across
       // devices.
       byte[] bytes=str.getBytes();
       return md5Hex(bytes);
    }  

    // 不声明受检异常而直接抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown even when it is a
        // checked one.
        throw (T) thrown;
    }
    
}
