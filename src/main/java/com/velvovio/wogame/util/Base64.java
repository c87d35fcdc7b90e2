/*
 * Converts between bytes and Base64 text using an alphabet that has '.' where the usual one has
 * '+'. encode packs every three bytes into four characters and pads a short tail with '='. decode
 * skips whitespace before each group of four, maps characters through base64Value, and writes up
 * to three bytes per group via decodeInto.
 */
package com.velvovio.wogame.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64
{
    private static final char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789./".toCharArray();

    public static byte[] decode(String s)
        throws RuntimeException
    {
        Object obj;
        obj = new ByteArrayOutputStream();
        try{
        	decodeInto(s, ((OutputStream) (obj)));
        } catch (IOException ioexception) {
        	// Any IOException surfaces as a RuntimeException without a message. Invalid characters
        	// already throw one from base64Value.
        	throw new RuntimeException();
        }
        byte abyte0[] = ((ByteArrayOutputStream) (obj)).toByteArray();
        try{
        	((ByteArrayOutputStream) (obj)).close();
        } catch (IOException ioexception) {
        	System.err.println((new StringBuilder("Error while decoding BASE64: ")).append(ioexception.toString()).toString());
        }
        return abyte0;
    }

    public static String encode(byte abyte0[])
    {
        StringBuffer stringbuffer;
        int l;
        int i1;
        int j2;
        l = abyte0.length;
        stringbuffer = new StringBuffer((abyte0.length * 3) / 2);
        // i1 is length minus 2, so the loop covers whole triples only. For 5 bytes it runs once at
        // 0 and leaves j1 at 3.
        i1 = l - 3 + 1;
        int j1 = 0;
        for(; j1 < i1; j1 += 3)
        {
            j2 = (abyte0[j1] & 0xff) << 16 | (abyte0[j1 + 1] & 0xff) << 8 | abyte0[j1 + 2] & 0xff;
            stringbuffer.append(ALPHABET[j2 >> 18 & 0x3f]);
            stringbuffer.append(ALPHABET[j2 >> 12 & 0x3f]);
            stringbuffer.append(ALPHABET[j2 >> 6 & 0x3f]);
            stringbuffer.append(ALPHABET[j2 & 0x3f]);
        }

        // Two leftover bytes give three characters and one '='. One leftover byte gives two
        // characters and "==". Zero leftover bytes, including empty input, add nothing.
        if(j1 == l - 2)
        {
        	int k1 = (abyte0[j1] & 0xff) << 16 | (abyte0[j1 + 1] & 0xff) << 8;
	        stringbuffer.append(ALPHABET[k1 >> 18 & 0x3f]);
	        stringbuffer.append(ALPHABET[k1 >> 12 & 0x3f]);
	        stringbuffer.append(ALPHABET[k1 >> 6 & 0x3f]);
	        stringbuffer.append("=");
        } else
        if(j1 == l - 1)
        {
        	j1 = (abyte0[j1] & 0xff) << 16;
	        stringbuffer.append(ALPHABET[j1 >> 18 & 0x3f]);
	        stringbuffer.append(ALPHABET[j1 >> 12 & 0x3f]);
	        stringbuffer.append("==");
        }
        return stringbuffer.toString();
    }

    private static int base64Value(char c)
    	throws RuntimeException
    {
    	switch(c)
    	{
    	// '=' counts as zero so a padded group still decodes; decodeInto then stops after the
    	// bytes that group carries.
    	case 61: // '='
    		return  0;
    	}
    	
    	if(c >= 65 && c <= 90)
    		return  c + -65;
    	if(c >= 97 && c <= 122)
    		return  c + -97 + 26;
    	if(c >= 48 && c <= 57)
    		return  c + -48 + 26 + 26;
    	
    	switch(c)
    	{
    	case 46: // '.'
    		return  62;
    	case 47: // '/'
    		return  63;
    	default:
	        Log.e("unexpected code: ", (new StringBuilder()).append(c).toString());
	        throw new RuntimeException((new StringBuilder("unexpected code: ")).append(c).toString());
    	}
    }

    private static void decodeInto(String s, OutputStream outputstream)
        throws IOException
    {
        int i = 0;
        int j = s.length();
        do
        {
            // Whitespace is skipped only between groups. The four characters of a group are read
            // unchecked, so a group cut short by the end of the string throws
            // StringIndexOutOfBoundsException.
            for(; i < j && s.charAt(i) <= ' '; i++){}
            if(i == j)
                return;
            int k2 = base64Value(s.charAt(i));
            int i3 = i + 1;
            int l2 = base64Value(s.charAt(i3));
            i3++;
            int j3 = base64Value(s.charAt(i3));
            i3++;
            int k3 = base64Value(s.charAt(i3));
            i = k2 = (k2 << 18) + (l2 << 12) + (j3 << 6) + k3;
            k2 = i >> 16 & 0xff;
            outputstream.write((byte)k2);
            // A '=' in the third position ends decoding after one byte; for example, "TQ==" yields
            // only byte 77. Anything after a padded group is ignored.
            if(s.charAt(i3 - 1) == '=')
                break;
            k2 = i >> 8 & 0xff;
            outputstream.write((byte)k2);
            if(s.charAt(i3) == '=')
                break;
            i &= 0xff;
            outputstream.write((byte)i);
            i = i3 + 1;
        } while(true);
    }

}
