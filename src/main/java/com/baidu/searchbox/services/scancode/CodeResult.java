/*
 * Holds one scanned code's text, format, type, decode source, parsed result, on-screen rectangle
 * and extra info as public fields with getters and setters. Both constructors set the text and
 * format fields first and then pass the object to TtsPlayer.parseResult, so parsedResult is built
 * from values already assigned. The BarcodeResult constructor turns raw bytes into text through
 * getEncodedString. That method uses the declared charset when it has one and otherwise decodes
 * both ways and keeps the reading that looks more plausible. barcodeInfo and decodeSource are
 * filled only through their setters.
 */
package com.baidu.searchbox.services.scancode;

import android.text.TextUtils;

import com.baidu.idl.barcode.BarcodeResult;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.services.scancode.result.ParsedResult;

import java.io.UnsupportedEncodingException;

import parser.TtsPlayer;

import barcodeinfo.ChunkCache;

public class CodeResult {
    public BarcodeFormat barcodeFormat;
    public ChunkCache barcodeInfo;
    public BarcodeType barcodeType;
    public DecodeSource decodeSource;
    public ParsedResult parsedResult;
    public int[] rect;
    public String text;

    public CodeResult(String text, BarcodeType barcodeType, BarcodeFormat barcodeFormat) {
        this.text = text;
        this.barcodeFormat = barcodeFormat;
        this.barcodeType = barcodeType;
        // parseResult receives this object, so text, format and type must be assigned above it;
        // rect stays null in this constructor.
        this.parsedResult = TtsPlayer.parseResult(this);
    }

    // Decodes as GBK and as UTF-8 and keeps the one with fewer unrecognised characters.
    public static String getEncodedString(byte[] byteCode) {
        // Null input yields null rather than an exception.
        if (byteCode == null) {
            return null;
        }
        String encodeStr = null;
        try {
            String strGBK = new String(byteCode, "GBK");
            String strUTF = new String(byteCode, "UTF-8");
            int unRecogCountGBK = 0;
            // Each decoded string is re-encoded to GBK and scanned: a byte above 160 starts a
            // two-byte character, so its second byte is skipped. Lead bytes above 215 count as
            // unrecognised, as do control bytes below 32 and '?' (63), which getBytes writes for
            // unmappable characters. For example, bytes 0x41 0xB0 0xA1 give 'A' plus one pair led
            // by 176, so the count is 0.
            byte[] byteGBK = strGBK.getBytes("GBK");
            int i = 0;
            while (i < byteGBK.length) {
                int byteValue = byteGBK[i] & 255;
                if (byteValue > 160) {
                    if (byteValue > 215) {
                        unRecogCountGBK++;
                    }
                    i++;
                } else if (byteValue < 32 || byteValue == 63) {
                    unRecogCountGBK++;
                }
                i++;
            }
            int unRecogCountUTF = 0;
            // The UTF-8 reading is also measured in GBK bytes, so both counts use the same scale.
            byte[] byteUTF = strUTF.getBytes("GBK");
            i = 0;
            while (i < byteUTF.length) {
                int byteValue = byteUTF[i] & 255;
                if (byteValue > 160) {
                    if (byteValue > 215) {
                        unRecogCountUTF++;
                    }
                    i++;
                } else if (byteValue < 32 || byteValue == 63) {
                    unRecogCountUTF++;
                }
                i++;
            }
            // Ties go to UTF-8; counts of 0 and 0 return strUTF.
            boolean preferUtf = unRecogCountGBK >= unRecogCountUTF;
            encodeStr = preferUtf ? strUTF : strGBK;
            // Surrounding whitespace and every carriage return are removed, so CRLF line breaks
            // become LF.
            encodeStr = encodeStr.trim();
            encodeStr = encodeStr.replace("\r", "");
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Only an exception leaves this null; the fallback uses the platform default charset and
        // skips the trimming.
        if (encodeStr == null) {
            return new String(byteCode);
        }
        return encodeStr;
    }

    /**
     * A non-empty charset name is tried first; an empty or null name, or one the JVM does not
     * support, falls through to the heuristic overload.
     */
    public static String getEncodedString(byte[] byteCode, String encoding) {
        String encodeStr = null;
        if (!TextUtils.isEmpty(encoding)) {
            try {
                encodeStr = new String(byteCode, encoding).trim().replace("\r", "");
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (encodeStr == null) {
            return getEncodedString(byteCode);
        }
        return encodeStr;
    }

    public CodeResult(BarcodeResult barcodeResult) {
        this.text = getEncodedString(barcodeResult.code, barcodeResult.encoding);
        // The format is converted from codeType and assigned inside the call, and the type is then
        // derived from that format.
        this.barcodeType = BarcodeType.convert(this.barcodeFormat = BarcodeFormat.convert(barcodeResult.codeType));
        this.parsedResult = TtsPlayer.parseResult(this);
        // The array reference is shared with barcodeResult, not copied.
        this.rect = barcodeResult.rect;
    }

    public BarcodeFormat getBarcodeFormat() {
        return this.barcodeFormat;
    }

    public ChunkCache getBarcodeInfo() {
        return this.barcodeInfo;
    }

    public BarcodeType getBarcodeType() {
        return this.barcodeType;
    }

    public DecodeSource getDecodeSource() {
        return this.decodeSource;
    }

    public ParsedResult getParsedResult() {
        return this.parsedResult;
    }

    public int[] getRect() {
        return this.rect;
    }

    public String getText() {
        return this.text;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public void setBarcodeInfo(ChunkCache barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public void setBarcodeType(BarcodeType barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setDecodeSource(DecodeSource decodeSource) {
        this.decodeSource = decodeSource;
    }

    public void setParsedResult(ParsedResult parsedResult) {
        this.parsedResult = parsedResult;
    }

    public void setRect(int[] rect) {
        this.rect = rect;
    }

    public void setText(String text) {
        this.text = text;
    }
}
