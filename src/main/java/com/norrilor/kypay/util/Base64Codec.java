/*
 * Encodes bytes to standard Base64 text and decodes it back, using one alphabet and a 256-entry
 * reverse table built once in the static block. decode skips characters outside the alphabet, such
 * as line breaks, and returns null when the number of remaining characters is not a multiple of
 * four. encode can add a CRLF after each 76 characters.
 */
package com.norrilor.kypay.util;

import java.util.Arrays;

public class Base64Codec {
   private static final char[] ALPHABET;
   /**
    * Maps a character code to its 6-bit value; -1 marks characters that decode skips, and '=' maps
    * to 0 so padding adds only zero bits.
    */
   private static final int[] DECODE_TABLE;

   static {
      ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
      DECODE_TABLE = new int[256];
      Arrays.fill(DECODE_TABLE, -1);
      int alphabetLength = ALPHABET.length;

      for(int i = 0; i < alphabetLength; ++i) {
         DECODE_TABLE[ALPHABET[i]] = i;
      }

      DECODE_TABLE['='] = 0;
   }

   public static final byte[] decode(String source) {
      int length = 0;
      byte[] result;
      if(source != null) {
         length = source.length();
      }

      if(length == 0) {
         result = new byte[0];
      } else {
         // characters outside the alphabet, such as line breaks, are skipped
         int separators = 0;

         for(int i = 0; i < length; ++i) {
            if(DECODE_TABLE[source.charAt(i)] < 0) {
               ++separators;
            }
         }

         // For example, "TWE" has three valid characters and yields null, while "TWE=" has four.
         if((length - separators) % 4 != 0) {
            result = null;
         } else {
            int padding = 0;
            int end = length;

            // Walks back from the end, counting '=' until it reaches a character with a positive
            // table value, so a trailing newline does not stop the count.
            while(end > 1) {
               --end;
               if(DECODE_TABLE[source.charAt(end)] > 0) {
                  break;
               }

               if(source.charAt(end) == '=') {
                  ++padding;
               }
            }

            // Four characters carry 3 bytes; for "TWE=" this gives 4*6>>3 = 3, minus 1 for
            // padding, so 2 bytes.
            int outLength = ((length - separators) * 6 >> 3) - padding;
            result = new byte[outLength];
            int charIndex = 0;
            int outIndex = 0;

            while(outIndex < outLength) {
               int bits = 0;

               for(int j = 0; j < 4; ++j) {
                  int value = DECODE_TABLE[source.charAt(charIndex++)];
                  if(value >= 0) {
                     bits |= value << 18 - j * 6;
                  } else {
                     // Decrementing j retries the same slot with the next character, which skips
                     // separators inside a group.
                     --j;
                  }
               }

               result[outIndex++] = (byte)(bits >> 16);
               if(outIndex < outLength) {
                  result[outIndex++] = (byte)(bits >> 8);
                  if(outIndex < outLength) {
                     result[outIndex++] = (byte)bits;
                  }
               }
            }
         }
      }

      return result;
   }

   public static final char[] encode(byte[] source, boolean lineSeparators) {
      int length = 0;
      char[] result;
      if(source != null) {
         length = source.length;
      }

      if(length == 0) {
         result = new char[0];
      } else {
         int evenLength = length / 3 * 3;
         // Four characters for each started 3-byte group; 5 input bytes give ((5-1)/3+1)<<2 = 8
         // characters.
         int charCount = (length - 1) / 3 + 1 << 2;
         // a CRLF pair after every 76 characters when line separators are requested
         int outLength = charCount + (lineSeparators ? (charCount - 1) / 76 << 1 : 0);
         result = new char[outLength];
         int lineGroups = 0;
         int outIndex = 0;
         int inIndex = 0;

         while(inIndex < evenLength) {
            int bits = (source[inIndex++] & 0xff) << 16 | (source[inIndex++] & 0xff) << 8 | source[inIndex++] & 0xff;
            result[outIndex++] = ALPHABET[bits >>> 18 & 0x3f];
            result[outIndex++] = ALPHABET[bits >>> 12 & 0x3f];
            result[outIndex++] = ALPHABET[bits >>> 6 & 0x3f];
            result[outIndex++] = ALPHABET[bits & 0x3f];
            // 19 groups of four make 76 characters; the outIndex check stops a CRLF from being
            // written at the very end.
            if(lineSeparators && ++lineGroups == 19 && outIndex < outLength - 2) {
               result[outIndex++] = '\r';
               result[outIndex++] = '\n';
               lineGroups = 0;
            }
         }

         int remaining = length - evenLength;
         if(remaining > 0) {
            // The one or two leftover bytes are shifted so their top 6 bits sit at bits 12-17;
            // with one byte, both tail slots become '='.
            int bits = (source[evenLength] & 0xff) << 10 | (remaining == 2 ? (source[length - 1] & 0xff) << 2 : 0);
            result[outLength - 4] = ALPHABET[bits >> 12];
            result[outLength - 3] = ALPHABET[bits >>> 6 & 0x3f];
            result[outLength - 2] = remaining == 2 ? ALPHABET[bits & 0x3f] : '=';
            result[outLength - 1] = '=';
         }
      }

      return result;
   }

   public static final String encodeToString(byte[] source, boolean lineSeparators) {
      return new String(encode(source, lineSeparators));
   }
}
