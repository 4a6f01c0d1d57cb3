/*
 * Generates a four-letter image captcha and remembers its text in a shared instance so a later
 * check can compare user input against getCode. Each createBitmap call replaces the stored code,
 * so the check must use the code from the most recent image.
 */
package com.nordero.woniu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码：4 个字母（区分大小写）
 */
public class VerifyCode {

    /**
     * One instance shared app-wide, so the code set when the image is drawn is the one read when
     * the input is checked.
     */
    private static final VerifyCode INSTANCE = new VerifyCode();
    /**
     * The alphabet leaves out I, O, i, l and o; 47 characters give 47^4, about 4.9 million codes.
     */
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int WIDTH = 200, HEIGHT = 70;

    private final Random random = new Random();
    /**
     * Null until createBitmap runs for the first time.
     */
    private String code;

    public static VerifyCode getInstance() {
        return INSTANCE;
    }

    /**
     * 生成新验证码的图片
     */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            // Channels capped at 149 keep each letter darker than the 238 gray background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Letters sit at x 20, 65, 110 and 155 with baseline 45 to 59, so all four fit inside
            // the 200 by 70 image.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 45, 45 + random.nextInt(15), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            // Three lines in any color are drawn over the text as noise.
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        // Compared case-sensitively by callers, since lower and upper case letters are both in the
        // alphabet.
        return code;
    }
}
