package com.ve.kavachart.servlet;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

/**
 * STAND-IN: the Flash renderer is not rebuilt. This writes a minimal valid, uncompressed SWF
 * movie of one empty frame with the chart's size and background colour; the chart itself is not
 * drawn in it.
 */
public class FlashRenderer {

    public static byte[] render(int width, int height, Color background) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int xMax = width * 20;
        int yMax = height * 20;
        int nBits = 32 - Integer.numberOfLeadingZeros(Math.max(xMax, yMax)) + 1;
        int[] fields = {nBits, 0, xMax, 0, yMax};
        byte[] rect = new byte[(5 + 4 * nBits + 7) / 8];
        int pos = 0;
        for (int f = 0; f < fields.length; f++)
            for (int b = (f == 0 ? 5 : nBits) - 1; b >= 0; b--, pos++)
                if (((fields[f] >> b) & 1) != 0)
                    rect[pos / 8] |= 0x80 >> (pos % 8);
        body.write(rect, 0, rect.length);
        body.write(new byte[] {0, 12, 1, 0}, 0, 4);                  // 12 frames a second, one frame
        body.write(new byte[] {(byte) 0x43, 0x02}, 0, 2);            // SetBackgroundColor, 3 bytes
        body.write(background.getRed());
        body.write(background.getGreen());
        body.write(background.getBlue());
        body.write(new byte[] {0x40, 0x00, 0x00, 0x00}, 0, 4);       // ShowFrame, End
        int length = 8 + body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {'F', 'W', 'S', 6, (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24)}, 0, 8);
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
    }
}
