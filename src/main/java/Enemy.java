/*
 * Animates one figure that carries an order receipt and a four-segment bar. In phase 1, draw
 * alternates two images every 15 frames and lowers health every 120 ticks, with ticks rising by 2
 * per frame in hard mode; phase 4 follows once health drops below zero. activate starts phase 2,
 * counts a satisfied customer and may award a star, after which draw alternates imageA and imageB
 * for 120 frames before phase 3. drawState draws the same phases without draining health. Both
 * draw methods need the static assets field and idleImage set.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy {
    public short posX;
    public short posY;
    public Image idleImage = null;
    public static GameScreen assets;
    public String framePrefix;
    /**
     * 1 is waiting with a draining bar, 2 the served animation, 3 after that animation, and 4
     * after health ran out. draw shows nothing in phases 3 and 4, while drawState shows idleImage
     * in phase 3.
     */
    public byte phase = 1;
    /**
     * Cell of receiptStrip drawn over the figure, in a 5-by-4 grid: column orderCell % 5, row
     * orderCell / 5.
     */
    public byte orderCell;
    public byte order;
    public boolean toggle = false;
    public Image imageA = null;
    public Image imageB = null;
    public byte frameTimer = 0;
    /**
     * Starts at 4 full segments, and phase 4 begins at -1, so five drains are needed: 600 frames
     * in normal mode and 300 in hard mode.
     */
    public byte health = 4;
    public byte tick = 0;

    public final void draw(Graphics graphics) {
        if (phase == 1) {
            if (toggle) {
                graphics.drawImage(idleImage, posX, posY, 0);
            } else {
                graphics.drawImage(imageA, posX, posY, 0);
            }

            ++frameTimer;
            if (frameTimer >= 15) {
                toggle = !toggle;
                frameTimer = 0;
            }

            graphics.drawRegion(assets.receiptStrip, assets.receiptStrip.getWidth() / 5 * (orderCell % 5), assets.receiptStrip.getHeight() / 4 * (orderCell / 5), assets.receiptStrip.getWidth() / 5, assets.receiptStrip.getHeight() / 4, 0, posX + (idleImage.getWidth() / 2 - assets.receiptStrip.getWidth() / 10), posY + idleImage.getHeight() - 50, 0);
            drawHealthBar(posX + (idleImage.getWidth() / 2 - 22), posY + idleImage.getHeight() - 10, graphics);
            // The bar is drawn before the drain, so the figure is never drawn with health -1.
            if (tick >= 120) {
                tick = 0;
                --health;
                if (health == -1) {
                    phase = 4;
                    if (assets.enemySpawnedCustomers > 0) {
                        --assets.enemySpawnedCustomers;
                    }

                    // A figure lost before the chain reaches 10 resets the chain and clears the
                    // achievement flag.
                    if (GameScreen.satisfiedChain < 10) {
                        GameScreen.satisfiedCustomerAchieved = false;
                        GameScreen.satisfiedChain = 0;
                    }
                }
            }

            if (assets.hardMode) {
                tick += 2;
            } else {
                ++tick;
            }
        } else {
            if (phase == 2) {
                if (toggle) {
                    graphics.drawImage(imageA, posX, posY, 0);
                } else {
                    graphics.drawImage(imageB, posX, posY, 0);
                }

                ++frameTimer;
                // 120 frames give eight image swaps. enemySpawnedCustomers is lowered once, when
                // phase 3 begins, and never below zero.
                if (frameTimer % 15 == 0) {
                    toggle = !toggle;
                    if (frameTimer == 120) {
                        phase = 3;
                        if (assets.enemySpawnedCustomers > 0) {
                            --assets.enemySpawnedCustomers;
                        }
                    }
                }
            }
        }

    }

    /**
     * framePrefix must be set first, because framePrefix + "3.png" is loaded afresh on each call.
     */
    public final void activate() {
        phase = 2;
        frameTimer = 0;
        toggle = true;
        ++GameScreen.satisfiedCount;
        if (!GameScreen.satisfiedCustomerAchieved) {
            // The chain grows only while the achievement is not yet held. The tenth step awards it
            // through checkSatisfied and adds one star, up to five stars.
            ++GameScreen.satisfiedChain;
        }

        if (GameScreen.satisfiedChain == 10 && !GameScreen.satisfiedCustomerAchieved && assets.Stars < 5) {
            assets.checkSatisfied();
            ++assets.Stars;
        }

        try {
            imageB = Image.createImage((new StringBuffer()).append(framePrefix).append("3.png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Segments are 10 by 7 pixels on a 12-pixel pitch: red for remaining health and gold-brown for
     * lost health. For example, health 2 draws red at x and x + 12 and the other colour at x + 24
     * and x + 36; zero health also shows the warning image.
     */
    private void drawHealthBar(int x, int y, Graphics graphics) {
        byte segment;
        for(segment = 0; segment < health; ++segment) {
            graphics.setColor(255, 0, 0);
            if (segment == 0) {
                graphics.fillRect(x, y, 10, 7);
            } else {
                graphics.fillRect(x + segment * 2 + 10 * segment, y, 10, 7);
            }
        }

        for(segment = health; segment < 4; ++segment) {
            graphics.setColor(196, 157, 3);
            graphics.fillRect(x + segment * 2 + 10 * segment, y, 10, 7);
        }

        if (health == 0) {
            graphics.drawImage(GameData.warningImage, posX, posY + idleImage.getHeight() / 4, 0);
        }

    }

    /**
     * Returns to phase 1 with a full bar; toggle and the loaded images are kept.
     */
    public final void reset() {
        phase = 1;
        health = 4;
        tick = 0;
        frameTimer = 0;
    }

    /**
     * Unlike draw, phase 1 here shows only idleImage, drains no health and advances no timers.
     * Phase 2 still animates and reaches phase 3, but without lowering enemySpawnedCustomers.
     * imageB is loaded here if activate has not loaded it yet.
     */
    public final void drawState(Graphics graphics) {
        if (phase == 2) {
            if (imageB == null) {
                try {
                    imageB = Image.createImage((new StringBuffer()).append(framePrefix).append("3.png").toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (toggle) {
                graphics.drawImage(imageA, posX, posY, 0);
            } else {
                graphics.drawImage(imageB, posX, posY, 0);
            }

            ++frameTimer;
            if (frameTimer % 15 == 0) {
                toggle = !toggle;
                if (frameTimer == 120) {
                    phase = 3;
                }
            }
        } else {
            if (phase == 3) {
                graphics.drawImage(idleImage, posX, posY, 0);
            } else {
                if (phase == 1) {
                    graphics.drawImage(idleImage, posX, posY, 0);
                    graphics.drawRegion(assets.receiptStrip, assets.receiptStrip.getWidth() / 5 * (orderCell % 5), assets.receiptStrip.getHeight() / 4 * (orderCell / 5), assets.receiptStrip.getWidth() / 5, assets.receiptStrip.getHeight() / 4, 0, posX + (idleImage.getWidth() / 2 - assets.receiptStrip.getWidth() / 10), posY + idleImage.getHeight() - 50, 0);
                    drawHealthBar(posX + (idleImage.getWidth() / 2 - 22), posY + idleImage.getHeight() - 10, graphics);
                }
            }
        }

    }
}
