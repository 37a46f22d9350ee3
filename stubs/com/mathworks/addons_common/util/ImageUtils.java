package com.mathworks.addons_common.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** Stand-in for the host's add-on image lookup: reads the default image, or gives a blank thumbnail. */
public final class ImageUtils {
    public static BufferedImage getImageFor(String baseCode, Path defaultImagePath) {
        try {
            BufferedImage image = ImageIO.read(defaultImagePath.toFile());
            if (image != null) {
                return image;
            }
        } catch (IOException e) {
            // No host install here: fall through to a blank thumbnail.
        }
        return new BufferedImage(AddonManagerUtils.THUMBNAIL_WIDTH, AddonManagerUtils.THUMBNAIL_HEIGHT,
                BufferedImage.TYPE_INT_ARGB);
    }
}
