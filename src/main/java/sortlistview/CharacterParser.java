/*
 * Turns a string into one lowercase letter per character: getSelling walks the characters, and
 * letterOf encodes each in GB2312 and finds which CODES range its two-byte code falls in. The one
 * shared instance keeps no state that changes.
 */
package sortlistview;

import java.io.UnsupportedEncodingException;

/**
 * Spells Chinese text by the first pinyin letter of each character ("北京" gives "bj"), which is
 * what the lists sort and search by. Common (GB2312 level-1) characters are stored in pinyin
 * order, so a character's GB2312 code tells its letter; other characters are kept as they are.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    /**
     * First GB2312 code of each letter's characters; no pinyin starts with i, u or v.
     */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * An empty string gives an empty result. The result always has exactly as many letters as the
     * input has chars.
     */
    public String getSelling(String chs) {
        StringBuilder selling = new StringBuilder();
        for (char c : chs.toCharArray()) {
            selling.append(letterOf(c));
        }
        return selling.toString();
    }

    private char letterOf(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Joins the two bytes as unsigned values; the masks keep a high byte from
                // sign-extending into the code.
                int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
                // The range CODES[i] up to CODES[i + 1] belongs to LETTERS.charAt(i). CODES has
                // one entry more than LETTERS, and that last entry only closes the final range.
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= CODES[i] && code < CODES[i + 1]) {
                        return LETTERS.charAt(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Characters that encode to other than two bytes, such as ASCII letters, and codes outside
        // every range come back as themselves, lowercased.
        return Character.toLowerCase(c);
    }
}
