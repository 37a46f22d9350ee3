/*
 * Rejects identifier arrays not of length one; scales images to 80×60 bilinear thumbnails.
 */
package com.mathworks.addons_common.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** Stand-in for the host's add-on manager helpers. */
public final class AddonManagerUtils {
    static final int THUMBNAIL_WIDTH = 80;
    static final int THUMBNAIL_HEIGHT = 60;

    public static void confirmThereIsOnlyOneAddonIdentifierIn(String[] identifiers) {
        if (identifiers.length != 1) {
            throw new IllegalArgumentException("Expected one add-on identifier, got " + identifiers.length);
        }
    }

    public static BufferedImage scaleImage(BufferedImage image) {
        BufferedImage scaled = new BufferedImage(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, null);
        graphics.dispose();
        return scaled;
    }
}
