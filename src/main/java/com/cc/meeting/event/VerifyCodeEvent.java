/*
 * One shared instance holds the current code and its Random. Each createBitmap call replaces the
 * code before drawing it, so getCode matches the picture drawn last, and it is empty before the
 * first draw.
 */
package com.cc.meeting.event;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The login screen's picture code: createBitmap draws a new random code, getCode returns it.
 */
public class VerifyCodeEvent {
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static VerifyCodeEvent instance;
    private final Random random = new Random();
    private String code = "";

    /**
     * Builds the single instance lazily; the lock keeps two first callers from making two.
     */
    public static synchronized VerifyCodeEvent getInstance() {
        if (instance == null) {
            instance = new VerifyCodeEvent();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 236, 245));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            // Each channel stays below 120, so every letter is dark against the light background.
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            // Letters start at x 20, 64, 108 and 152, so the fourth fits within the 200-pixel
            // width; each baseline varies between y 50 and 59.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 44, 50 + random.nextInt(10), paint);
        }
        // Four random lines across the picture, drawn in the last letter's colour.
        for (int i = 0; i < 4; i++) {
            paint.setStrokeWidth(2);
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
