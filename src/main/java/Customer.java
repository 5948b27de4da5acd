/*
 * Draws one dish sprite and moves it each frame. While moving is true, the dish drops straight
 * down by GameData.beltSpeed. Once it passes a line just above the bottom bar, it jumps to the
 * belt row at x 0 and from then on slides right by beltSpeed. setPosition switches it to a
 * fixed-position sequence in which the pieces drawn on the dish disappear one by one over about 90
 * frames, after which nothing is drawn. The shared assets field must point at the GameScreen
 * holding the images before draw is called.
 */
import javax.microedition.lcdui.Graphics;

public final class Customer {
    public short posX;
    public short posY;
    public short kind;
    /**
     * Cell of menuOrderStrip drawn on the dish, in a 7-by-3 grid: column frame % 7, row frame / 7.
     * For example, frame 9 is column 2, row 1.
     */
    public byte frame;
    public static GameScreen assets;
    public static byte dishesMade = 0;
    /**
     * True while the dish is still dropping; it is cleared when the dish reaches the belt row.
     */
    public boolean moving = true;
    /**
     * Set by setPosition; it makes draw run the disappearing-pieces sequence instead of the
     * movement.
     */
    public boolean animating = false;
    /**
     * timer counts frames of that sequence and state is its step: steps 0 to 3 draw fewer and
     * fewer pieces, and -1 draws nothing.
     */
    public byte timer = 0;
    public byte state = 0;
    public short price = 0;

    public final void draw(Graphics graphics) {
        if (!this.animating) {
            // Kind 20 draws one centred piece; every other kind draws three overlapping pieces at
            // fixed offsets from the dish centre.
            if (this.kind != 20) {
                graphics.drawImage(assets.emptyDish, this.posX, this.posY, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 2 - 6, this.posY - 8, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 4 - 6, this.posY - 8, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 2 - 12, this.posY - 6, 0);
            } else {
                graphics.drawImage(assets.emptyDish, this.posX, this.posY, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 2 - assets.menuOrderStrip.getWidth() / 14, this.posY - 7, 0);
            }

            // Sideways movement runs only after the drop. At the right edge, most dishes wrap back
            // to x 0, but kind 20 is moved one dish width past the edge again on each frame, so it
            // stays off screen.
            if (!this.moving) {
                this.posX += GameData.beltSpeed;
                if (this.posX >= GameScreen.screenWidth) {
                    if (this.kind == 20) {
                        this.posX = (short)(GameScreen.screenWidth + assets.emptyDish.getWidth());
                    } else {
                        this.posX = 0;
                    }
                }
            }

            // The drop ends on the first frame posY passes 15 pixels above the bottom bar. y is
            // then set to screenHeight - Y1 plus half the height difference between grayPatch and
            // the dish, which centres the dish on a band of grayPatch's height starting there.
            if (this.posY > GameScreen.screenHeight - assets.barHeight - 15 && this.moving) {
                this.moving = false;
                this.posX = 0;
                this.posY = (short)(GameScreen.screenHeight - assets.Y1 + (assets.grayPatch.getHeight() / 2 - assets.emptyDish.getHeight() / 2));
            } else if (this.moving) {
                this.posY += GameData.beltSpeed;
            }
        } else if (this.state != -1) {
            // Step 0 draws the same three pieces as the moving dish, and steps 1 and 2 each leave
            // one more off. Step 3 shows only the empty dish, and kind 20 also gets the
            // three-piece layout here.
            if (this.state == 0) {
                graphics.drawImage(assets.emptyDish, this.posX, this.posY, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 2 - 6, this.posY - 8, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 4 - 6, this.posY - 8, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 2 - 12, this.posY - 6, 0);
            } else if (this.state == 1) {
                graphics.drawImage(assets.emptyDish, this.posX, this.posY, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 2 - 6, this.posY - 8, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 4 - 6, this.posY - 8, 0);
            } else if (this.state == 2) {
                graphics.drawImage(assets.emptyDish, this.posX, this.posY, 0);
                graphics.drawRegion(assets.menuOrderStrip, assets.menuOrderStrip.getWidth() / 7 * (this.frame % 7), assets.menuOrderStrip.getHeight() / 3 * (this.frame / 7), assets.menuOrderStrip.getWidth() / 7, assets.menuOrderStrip.getHeight() / 3, 0, this.posX + assets.emptyDish.getWidth() / 4 - 6, this.posY - 8, 0);
            } else if (this.state == 3) {
                graphics.drawImage(assets.emptyDish, this.posX, this.posY, 0);
            }

            // Steps change at frames 30, 60, 80 and 90. Once state is -1 this branch is skipped,
            // so timer stops at 91, inside byte range.
            if (this.timer == 30) {
                this.state = 1;
            } else if (this.timer == 60) {
                this.state = 2;
            } else if (this.timer == 80) {
                this.state = 3;
            } else if (this.timer == 90) {
                this.state = -1;
            }

            ++this.timer;
        }

    }

    /**
     * The position is fixed from here on, because the animating branch never changes posX or posY.
     */
    public final void setPosition(short x, short y) {
        this.animating = true;
        this.posX = x;
        this.posY = y;
    }
}
