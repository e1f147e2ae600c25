package app.imageinfo;

/**
 * The orientation a loaded image carries in its EXIF data: the raw tag, the rotation in degrees
 * and the mirroring (1 none, -1 flipped).
 */
public class ImageInfo {

    public int exifOrientation;
    public int exifDegrees;
    public int exifTranslation;

    public ImageInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
        this.exifTranslation = exifTranslation;
    }
}
