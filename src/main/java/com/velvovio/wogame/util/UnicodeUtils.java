/*
 * Converts strings to and from backslash-u hex escapes. It also measures length with chars at or
 * above 0x80 counted as two.
 */
package com.velvovio.wogame.util;

/** 
* @ClassName: UnicodeUtils 
* @Description: Unicode转译工具类 
*/  
  
public final class UnicodeUtils {  
  
    /*
     * 中文转unicode编码
     */  
    public static String toUnicode(String gbString) {  
        char[] utfBytes =gbString.toCharArray();  
        String unicodeBytes ="";  
        for (int byteIndex =0; byteIndex <utfBytes.length; byteIndex++) {  
            // Hex is not zero-padded, so 'A' gives backslash-u 41 rather than 0041. decodeUnicode
            // still reads it back, because each escape ends at the next backslash or at the end.
            String hexB = Integer.toHexString(utfBytes[byteIndex]);   
            unicodeBytes = unicodeBytes + "\\u"+ hexB;  
        }  
        return unicodeBytes;  
    }  
  
    /*
     * unicode编码转中文
     */  
    public static String decodeUnicode(String dataStr) {  
        int start =0;  
        int end =0;  
        final StringBuffer buffer =new StringBuffer();  
        while (start < dataStr.length()) {  
            if (!dataStr.startsWith("\\u", start)) {
                buffer.append(dataStr.charAt(start++));
                continue;
            }
            end = start +2;
            // At most four hex digits are taken, so backslash-u followed by 0041b gives 'A' and
            // then a literal 'b'.
            while (end < dataStr.length() && end < start +6 && Character.digit(dataStr.charAt(end), 16) >= 0) {
                end++;
            }
            // A backslash-u with no hex digit after it is copied as plain text, one character at a
            // time.
            if (end == start +2) {
                buffer.append(dataStr.charAt(start++));
                continue;
            }
            String charStr = dataStr.substring(start +2, end);
            char letter = (char) Integer.parseInt(charStr,16); // 16进制parse整形字符串。  
            buffer.append(new Character(letter).toString());  
            start =  end;  
        }  
        return buffer.toString();  
    }  
      
    /**
     * 获取字符串的长度，如果有中文，则每个中文字符计为2位
     * @param value 指定的字符串
     * @return 字符串的长度
     */
    public static int getStringlength(String value) {
    	int valueLength = 0;
    	if(value != null) {
			char[] charctor = value.toCharArray();
			
			for (int i = 0; i < charctor.length; i++) {
				char chs = charctor[i];
				valueLength++;
				// Each char at or above 0x80 adds two. For example, two ASCII letters plus one
				// such char give 4, and null gives 0.
				if (!isLetter(chs)) {
					valueLength++;
				}
	
			}
    	}
		return valueLength;
	}
    public static boolean isLetter(char c) { // 判断是否为单字节(ASCII)字符
    	int k = 0x80;
    	// True exactly for 0 to 127, since c / 128 is 0 only there.
    	return c / k == 0 ? true : false;
	}
  
    public static void main(String[] args) {
    }  
}
