/*
 * Loads a bitmap font from a resource into one image per character and renders strings into images
 * with them. Two shared instances exist: loadPrimary and loadSecondary fill them, and getPrimary
 * and getSecondary return them, or null until the matching load has run. drawText lays glyphs out
 * on a single line, while drawWrapped starts a new line at each character that has no glyph. Both
 * reuse the last image when given the same string again, then pass it through makeTransparent so
 * one chosen colour becomes see-through. measureText sums glyph widths without drawing anything.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Height of every glyph and of each text line, taken from the height of the glyph strip.
     */
    public int glyphHeight;
    /**
     * glyphChars, glyphWidths and glyphImages are parallel: entry i holds one character, its width
     * in pixels and its cut-out image.
     */
    private char[] glyphChars;
    private byte[] glyphWidths;
    private Image[] glyphImages;
    private static BitmapFont primaryInstance = null;
    private static BitmapFont secondaryInstance = null;
    /**
     * One-entry cache for renderText holding the last string and its image; it starts as the empty
     * string, so the first non-empty call always renders.
     */
    private String lastText = "";
    private Image lastTextImage;
    /**
     * Top of the line where renderWrapped last drew; after a render it holds the offset of the
     * final line.
     */
    public int lineOffset = 0;
    public String lastWrapText;
    public Image lastWrapImage = null;
    /**
     * charIndex and textWidth are working state for measureText; after each call they hold the
     * string length and the total width.
     */
    public short charIndex = 0;
    public int textWidth = 0;

    private BitmapFont() {
    }

    // Font file: glyph count, (char, width) per glyph, then the length and bytes of the PNG glyph strip
    public static void loadPrimary(String filepath) throws IOException {
        // A new instance replaces any earlier one, so calling this again reloads the font from
        // scratch.
        primaryInstance = new BitmapFont();
        InputStream resourceAsStream = primaryInstance.getClass().getResourceAsStream(filepath);
        DataInputStream stream = new DataInputStream(resourceAsStream);
        int count = stream.readInt();
        primaryInstance.glyphChars = new char[count];
        primaryInstance.glyphImages = new Image[count];
        primaryInstance.glyphWidths = new byte[count];

        // readChar takes two bytes and readByte one, so each glyph record is three bytes long.
        for(int i = 0; i < count; ++i) {
            primaryInstance.glyphChars[i] = stream.readChar();
            primaryInstance.glyphWidths[i] = stream.readByte();
        }

        int dataLength;
        byte[] data = new byte[dataLength = stream.readInt()];
        stream.readFully(data, 0, dataLength);
        Image sheet;
        // Glyphs sit side by side in the strip in file order. Each one is copied out by drawing
        // the whole strip shifted left by the widths of all earlier glyphs, clipped to the glyph's
        // own width; for example, widths 4, 6 and 5 give offsets 0, 4 and 10.
        if ((sheet = Image.createImage(data, 0, dataLength)) != null) {
            primaryInstance.glyphHeight = sheet.getHeight();
            int offset = 0;

            for(int glyph = 0; glyph < count; ++glyph) {
                primaryInstance.glyphImages[glyph] = Image.createImage(primaryInstance.glyphWidths[glyph], primaryInstance.glyphHeight);
                Graphics graphics;
                (graphics = primaryInstance.glyphImages[glyph].getGraphics()).setClip(0, 0, primaryInstance.glyphWidths[glyph], primaryInstance.glyphHeight);
                graphics.drawImage(sheet, -offset, 0, Graphics.TOP | Graphics.LEFT);
                offset += primaryInstance.glyphWidths[glyph];
            }
        }

    }

    /**
     * Reads the same file layout as loadPrimary, but into the second shared instance.
     */
    public static void loadSecondary(String filepath) throws IOException {
        secondaryInstance = new BitmapFont();
        InputStream resourceAsStream = secondaryInstance.getClass().getResourceAsStream(filepath);
        DataInputStream stream = new DataInputStream(resourceAsStream);
        int count = stream.readInt();
        secondaryInstance.glyphChars = new char[count];
        secondaryInstance.glyphImages = new Image[count];
        secondaryInstance.glyphWidths = new byte[count];

        for(int i = 0; i < count; ++i) {
            secondaryInstance.glyphChars[i] = stream.readChar();
            secondaryInstance.glyphWidths[i] = stream.readByte();
        }

        int dataLength;
        byte[] data = new byte[dataLength = stream.readInt()];
        stream.readFully(data, 0, dataLength);
        Image sheet;
        if ((sheet = Image.createImage(data, 0, dataLength)) != null) {
            secondaryInstance.glyphHeight = sheet.getHeight();
            int offset = 0;

            for(int glyph = 0; glyph < count; ++glyph) {
                secondaryInstance.glyphImages[glyph] = Image.createImage(secondaryInstance.glyphWidths[glyph], secondaryInstance.glyphHeight);
                Graphics graphics;
                (graphics = secondaryInstance.glyphImages[glyph].getGraphics()).setClip(0, 0, secondaryInstance.glyphWidths[glyph], secondaryInstance.glyphHeight);
                graphics.drawImage(sheet, -offset, 0, Graphics.TOP | Graphics.LEFT);
                offset += secondaryInstance.glyphWidths[glyph];
            }
        }
    }

    public static BitmapFont getPrimary() {
        return primaryInstance;
    }

    public static BitmapFont getSecondary() {
        return secondaryInstance;
    }

    /**
     * Works in two passes. The first finds each character's glyph and sums the widths of those
     * found, skipping unknown characters; the second draws the glyphs left to right on a canvas
     * exactly that wide. Example: "AB?" with A 5 and B 6 pixels wide and no "?" glyph gives an
     * 11-pixel image.
     */
    private Image renderText(String text) {
        if (text.equals(this.lastText)) {
            return lastTextImage;
        } else {
            int totalWidth = 0;
            int length = text.length();
            int[] glyphIndices = new int[length];

            int width;
            for(int i = 0; i < length; ++i) {
                int glyph;
                if ((glyph = this.findGlyph(text.charAt(i))) != -1) {
                    totalWidth += this.glyphWidths[glyph];
                }

                glyphIndices[i] = glyph;
            }

            Image canvas;
            width = (canvas = Image.createImage(totalWidth, this.glyphHeight)).getWidth();
            Graphics graphics = canvas.getGraphics();
            int x = 0;

            for(int i = 0; i < glyphIndices.length; ++i) {
                int glyph;
                if ((glyph = glyphIndices[i]) != -1) {
                    graphics.setClip(x, 0, this.glyphWidths[glyph], this.glyphHeight);
                    graphics.drawImage(this.glyphImages[glyph], x, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, 0, width, this.glyphHeight);
                    x += this.glyphWidths[glyph];
                }
            }

            this.lastText = text;
            // Image.createImage(Image) returns an immutable copy of the mutable canvas, and that
            // copy is what gets cached.
            lastTextImage = Image.createImage(canvas);
            return lastTextImage;
        }
    }

    /**
     * The canvas is always the full screen width and the given height. Any character without a
     * glyph moves x back to 0 and down one glyph height. Text is never broken by width: glyphs
     * that run past the right edge fall outside the canvas.
     */
    private Image renderWrapped(String text, short height) {
        if (text.equals(this.lastWrapText)) {
            return lastWrapImage;
        } else {
            int length = text.length();
            // Reset here, because the cache-hit path above keeps the value left by the earlier
            // render of the same string.
            this.lineOffset = 0;
            int[] glyphIndices = new int[length];

            for(int i = 0; i < length; ++i) {
                glyphIndices[i] = this.findGlyph(text.charAt(i));
            }

            Image canvas;
            int width = (canvas = Image.createImage(GameScreen.screenWidth, height)).getWidth();
            Graphics graphics = canvas.getGraphics();
            int x = 0;

            for(int i = 0; i < glyphIndices.length; ++i) {
                int glyph;
                if ((glyph = glyphIndices[i]) != -1) {
                    graphics.setClip(x, this.lineOffset, this.glyphWidths[glyph], this.glyphHeight);
                    graphics.drawImage(this.glyphImages[glyph], x, this.lineOffset, 0);
                    graphics.setClip(0, 0, width, height);
                    x += this.glyphWidths[glyph];
                } else {
                    // Characters without a glyph start a new line
                    x = 0;
                    this.lineOffset += this.glyphHeight;
                }
            }

            this.lastWrapText = text;
            this.lastWrapImage = Image.createImage(canvas);
            return this.lastWrapImage;
        }
    }

    /**
     * On a repeat call the cached image has already been converted. Converting it again gives the
     * same pixels, because each pixel keeps its RGB value.
     */
    public final Image drawText(String text, int transparentColor) {
        this.renderText(text);
        this.lastTextImage = makeTransparent(this.lastTextImage, transparentColor);
        return this.lastTextImage;
    }

    public final Image drawWrapped(String text, int transparentColor, short height) {
        this.renderWrapped(text, height);
        this.lastWrapImage = makeTransparent(this.lastWrapImage, transparentColor);
        return this.lastWrapImage;
    }

    /**
     * Linear scan that returns the first matching index, or -1 when the character has no glyph.
     */
    private int findGlyph(char character) {
        int result = 0;
        boolean found = false;
        int index = 0;

        while(found == false && index < this.glyphChars.length) {
            if (this.glyphChars[index] == character) {
                result = index;
                found = true;
            }

            ++index;
        }

        if (!found) {
            result = -1;
        }

        return result;
    }

    /**
     * Unknown characters count as zero width, matching renderText, which leaves no gap for them.
     */
    private int glyphWidth(char character) {
        int glyph;
        return (glyph = this.findGlyph(character)) != -1 ? this.glyphWidths[glyph] : 0;
    }

    /**
     * Example: with A 5 and B 6 pixels wide, "AB" measures 11.
     */
    public final int measureText(String text) {
        this.textWidth = 0;
        this.charIndex = 0;

        while(this.charIndex < text.length()) {
            this.textWidth += this.glyphWidth(text.charAt(this.charIndex));
            ++this.charIndex;
        }

        return this.textWidth;
    }

    // Pixels matching the given RGB color become fully transparent, all others opaque
    private static Image makeTransparent(Image image, int transparentColor) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);

        // Only an exact 24-bit match clears the alpha. With colour 0xFF00FF, a pixel 0xFFFF00FF
        // becomes 0x00FF00FF, while 0xFFFE00FF stays opaque. The source alpha is discarded, so any
        // other pixel ends up fully opaque.
        for(int i = 0; i < pixels.length; ++i) {
            int alpha = 255;
            int rgb = pixels[i] & 0xffffff;
            if (transparentColor == rgb) {
                alpha = 0;
            }

            pixels[i] = rgb + (alpha << 24);
        }

        // Passing true for processAlpha keeps the alpha values written above.
        return Image.createRGBImage(pixels, width, height, true);
    }
}
