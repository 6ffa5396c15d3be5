package az.util;

public class Util {
    /**
     * Finds key and ends the value at the next delim after key, or at the end of data. The start
     * is just past the first modifier after the key. Returns null if the key is missing or if no
     * modifier stands before the end.
     */
    public static String getFieldData( String key, String modifier, String delim, String data ){
        String s = null;
        
        // sIdx points just past the key. For example, key "id=" in "a=1&id=42" gives 7.
        int sIdx = data.indexOf(key) < 0 ? -1 : data.indexOf(key) + key.length();
        
        if( sIdx >= 0 ){
            int eIdx = data.indexOf(delim, sIdx);
            if( eIdx < 0 ){
                eIdx = data.length();
            } 
            
            int mIdx = data.indexOf(modifier, sIdx);
            sIdx = mIdx < 0 ? eIdx + 1 : mIdx + modifier.length();
            
            if( sIdx <= eIdx ){
                s = data.substring(sIdx,eIdx);
            }
        }
        
        return s;
    }
    
    /**
     * Returns the text between the first key and the next delim. For example, getFieldData("id=",
     * "&", "id=42&x=1") gives "42". Returns null if the key is absent.
     */
    public static String getFieldData( String key, String delim, String data ){
        int sIdx = data.indexOf(key) < 0 ? -1 : data.indexOf(key) + key.length();
        String s;
        
        if( sIdx < 0 ){
            s = null;
        }else{
            int eIdx = data.indexOf(delim, sIdx);

            if( eIdx < 0 ){
                eIdx = data.length();
            } 
            
            s = data.substring(sIdx,eIdx);
        }

        return s;
    }
    
    // Returns the hex digit repeated in both nibbles (e.g. 'a' -> 0xaa), or -1 for a non-hex character.
    public static int toInt( char hex ){
        int val;
        
        if( hex >= '0' && hex <= '9' ){
            val = hex - '0';
        }else if( hex >= 'a' && hex <= 'f' ){
            // Only lowercase a-f is accepted here, unlike hexToByte.
            val = hex + 10 - 'a';
        }else{
            return -1;
        }
        
        return val*16 + val;
    }
    
    /**
     * 바이트 배열을 16진수 형태의 문자열로 구현
     */
    public static String bytesToHexStr(byte[] src) {
        byte[] dest = new byte[src.length * 2];
        byte b;
        byte h;
        byte l;

        for (int i = 0; i < src.length; i++) {
            b = src[i];

            // The unsigned shift and the mask clear the sign bits that come from widening a
            // negative byte. For example, 0xAB gives h=0xA and l=0xB, which produce "ab".
            h = (byte) ((b >>> 4) & 0x0F);

            l = (byte) (b & 0x0F);

            dest[i * 2] = (byte) ((h > 9) ? ((h + 'a') - 10) : h + '0');
            dest[i * 2 + 1] = (byte) ((l > 9) ? ((l + 'a') - 10) : l + '0');
        }

        return new String(dest);
    }
    
    /**
     * 바이트 배열을 16진수 형태의 문자열로 구현
     * delim != 0 이면 delim을 구분자로 추가해 준다.
     */
    public static String bytesToHexStr(byte[] src, byte delim){
        byte[] dest;
        if( delim == 0 ){
            dest = new byte[src.length * 2];
        }else{
            // Each byte takes three slots, two hex digits plus delim; the last delim is left off.
            dest = new byte[src.length * 3];
        }
        
        byte b;
        byte h;
        byte l;

        for (int i = 0; i < src.length; i++) {
            b = src[i];
            
            h = (byte) ((b >>> 4) & 0x0F);

            l = (byte) (b & 0x0F);

            if( delim == 0 ){
                dest[i * 2] = (byte) ((h > 9) ? ((h + 'a') - 10) : h + '0');
                dest[i * 2 + 1] = (byte) ((l > 9) ? ((l + 'a') - 10) : l + '0');
            }else{
                dest[i * 3] = (byte) ((h > 9) ? ((h + 'a') - 10) : h + '0');
                dest[i * 3 + 1] = (byte) ((l > 9) ? ((l + 'a') - 10) : l + '0');
                dest[i * 3 + 2] = delim;
            }
        }

        return new String(dest, 0, delim == 0 || src.length == 0 ? dest.length : dest.length - 1);
    }
    
    /**
     * hex(16진수 형태의 문자열을 byte배열로 변환
     */
    public static byte[] hexStrToBytes(String src) {
        return hexStrToBytes(src.getBytes());
    }

    /**
     * hex(16진수 형태의 데이터)를 byte 배열로 변환
     */
    public static byte[] hexStrToBytes(byte[] src) {
        // Input may contain separators, so the length is only an upper bound and the result is
        // trimmed at the end.
        byte[] dest = new byte[src.length / 2];
        int h;
        int l;
        int strLen = 0;

        for (int i = 0; i < src.length - 1; i++) {
            h = hexToByte(src[i]);
            l = hexToByte(src[i + 1]);
            
            // A non-hex h advances by one character. A valid h with a non-hex l skips both
            // characters and emits nothing. For example, "ab:cd" gives {0xab, 0xcd}.
            if( h >= 0 ){
                if( l >= 0 ){
                    dest[strLen++] = (byte) ((h << 4) | l);
                }
                i++;
            }
        }

        if( dest.length > strLen ){
            byte[] bs = new byte[strLen];
            System.arraycopy(dest,0,bs,0,strLen);
            
            dest = bs;
        }
        
        return dest;
    }

    public static byte hexToByte(byte ch) {
        if (ch >= 'A' && ch <= 'F') {
            return (byte) ((ch - 'A') + 10);
        } else if (ch >= 'a' && ch <= 'f') {
            return (byte) ((ch - 'a') + 10);
        } else if (ch >= '0' && ch <= '9') {
            return (byte) (ch - '0');
        } else {
            return -1;
        }
    }

}
