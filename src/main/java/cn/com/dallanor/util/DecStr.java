/*
 * XORs a buffer in place with the repeating UTF-8 bytes of a fixed key. Applying it twice restores
 * the input, so decrypt simply calls encrypt.
 */
package cn.com.dallanor.util;

public class DecStr
{

    private static String KEY ="Crackers and the thief will suffer misfortune";

    public static byte[] encrypt(byte[] buffer)
    {
        byte[] KEYVALUE =null;
        try {
            KEYVALUE = KEY.getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
        int keylen =KEYVALUE.length;
        int buflen =buffer.length;
        int pos =0;
        for(int i =0; i<buflen; i++)
        {
            // The caller's array is modified directly and the same array is returned.
            buffer[i] ^=KEYVALUE[pos];
            // The key index wraps to 0 after the last key byte, so buffers longer than the key
            // reuse it cyclically.
            if(++pos ==keylen)
                pos =0;
        }
        return buffer;
    }

    public static byte[] decrypt(byte[] buffer)
    {
        return encrypt(buffer);
    }

}
