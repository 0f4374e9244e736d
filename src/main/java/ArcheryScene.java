import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArcheryScene extends SwimGame {

    public ArcheryScene(Game g) {
        super(g);
    }

    public static void initLevelOne() {
        direction = 1;
        power = 10;
        prevTickA = 0;
        prevTickB = 0;
        lastTick = 0;
        roundActive = false;
        baseX = 70;
        setScene(true,false,false,false);
        int i;
        figures = new Sprite[16];
        figures[11] = new Sprite(30, 39, 0, 24, 15, 39, 10);
        figures[12] = new Sprite(10, 15, 39,sheetA);
        figures[12].mapIndex(1, 0);
        figures[12].mapIndex(1, 8192);
        figures[13] = new Sprite(10, 13, 36,sheetA);
        figures[13].mapIndex(2, 0);
        figures[13].mapIndex(3, 270);
        figures[13].mapIndex(4, 180);
        figures[13].mapIndex(5, 90);
        figures[14] = new Sprite(10, 11, 26,sheetA);
        figures[14].mapIndex(6, 0);
        figures[14].mapIndex(7, 270);
        figures[14].mapIndex(8, 180);
        figures[14].mapIndex(9, 90);
        figures[15] = new Sprite(10, 21, 19,sheetA);
        figures[15].mapIndex(10, 0);
        figures[15].mapIndex(11, 270);
        figures[15].mapIndex(12, 180);
        figures[15].mapIndex(13, 90);
        for (i = 0; i < 11; i++) {
            figures[i] = new Sprite(33, 29, 0,sheetB);
            figures[i].mapIndex(i, 0);
            figures[i].mapIndex(i + 11, 8192);
        }
        setScene(true,false,false,false);
        rippleSprites = new Sprite[5];
        rippleSprites[0] = new Sprite(24, 10, 0, 5, 25, 0, 30);
        rippleSprites[1] = new Sprite(37, 16, 24, 5, 25, 0, 30);
        rippleSprites[2] = new Sprite(40, 24, 0, 0, 21, 0, 41);
        rippleSprites[3] = new Sprite(48, 32, 40, 0, 21, 0, 41);
        rippleSprites[4] = new Sprite(50, 11, 0, 21, 25, 0, 30);
        groundTile = new Sprite(32, 60,0,26,0,0,22);
        hillTile = new Sprite(97, 19,0,0,0,0,5);
        cloudSprites = new Sprite[4];
        cloudSprites[0] = new Sprite(64, 64,0,0,0,0,35);
        cloudSprites[2] = new Sprite(64, 64,0,0,0,0,37);
        cloudSprites[1] = new Sprite(64, 64,0,0,0,0,36);
        cloudSprites[3] = new Sprite(64, 64,0,0,0,0,38);
        birdSprite = new Sprite(34, 28,0,0,0,0,23);
        bushSprite = new Sprite(32, 28,0,0,0,0,39);
        fenceSprite = new Sprite(63, 6,0,0,0,0,40);
        markSprite = new Sprite(6, 10,32,0,true,12,23);
        iconSprites = new Sprite[7];
        iconSprites[0] = new Sprite(6, 0,0,sheetC);
        iconSprites[0].mapIndex(0, 0);
        iconSprites[1] = new Sprite(6, 0,0,sheetC);
        iconSprites[1].mapIndex(1, 0);
        iconSprites[1].mapIndex(2, 270);
        iconSprites[1].mapIndex(3, 180);
        iconSprites[1].mapIndex(4, 90);
        iconSprites[3] = new Sprite(6, 0,0,sheetC);
        iconSprites[3].mapIndex(6, 0);
        iconSprites[4] = new Sprite(6, 0,0,sheetC);
        iconSprites[4].mapIndex(7, 0);
        iconSprites[5] = new Sprite(6, 0,0,sheetC);
        iconSprites[5].mapIndex(8, 0);
        startSign = new Sprite(36, 23, 0, 0, 0, 0, 32);
        bowSprites = new Sprite[2];
        bowSprites[0] = new Sprite(19, 0, 0, sheetD);
        bowSprites[0].mapIndex(4, 0);
        bowSprites[0].mapIndex(2, 180);
        bowSprites[0].mapIndex(3, 16384);
        bowSprites[0].mapIndex(5, 16564);
        bowSprites[1] = new Sprite(19, 0, 0, sheetD);
        bowSprites[1].mapIndex(0, 0);
        bowSprites[1].mapIndex(1, 16384);
        chargeBars = new Sprite[2];
        chargeBars[0] = new Sprite(7, 7, 23, 5, 3, 3, 15);
        chargeBars[1] = new Sprite(7, 7, 30, 5, 3, 3, 15);
        roundStep = 16;
        cachedImage = null;
        System.gc();
        horizonY = 7;
    }

    public static void updateRound() {
        int i;

        // Waiting for the start: reset camera and figure state.
        if (phase == 12) {
            if (justEntered) {
                direction = 1;
                stepIndex = 0;
                markY = 0;
                markX = 0;
                aimY = 0;
                aimX = 0;
                skyX = 0;
                bgX = 0;
                scrollX = 0;
                redraw = true;
                justEntered = false;
            }
            windY = 0;
            arrowFrame = 0;
        }

        // Start: advance the figure through the scripted timeline.
        if (phase == 13) {
            if (gameTime - startTime > 0 && !roundActive) {
                hasResult = false;
                roundActive = true;
            }
            if (roundActive && phaseTime > startTime) {
                accum = 0;
                loopIndex = 0;
                while (loopIndex < stepIndex + 1) {
                    accum += sceneScript[loopIndex * 5 + 3] * 100;
                    loopIndex++;
                }
                while (accum < gameTime - phaseTime) {
                    stepIndex++;
                    accum += sceneScript[stepIndex * 5 + 3] * 100;
                }

                if (stepIndex > 6 && !hasResult) {
                    midlet.applySoundSetting(200);
                    stampTime = gameTime;
                    burst = 2;
                    arrowFrame = 0;
                    hasResult = true;
                }
                if (arrowFrame != -1) {
                    arrowFrame = (gameTime - stampTime) >> 8;
                }

                if (stepIndex > 1) {
                    scrollX += power >> 1;
                    bgX = (scrollX * 5) >> 3;
                    skyX = scrollX >> 1;
                }
                if (sceneScript[stepIndex * 5] == -1) {
                    stepFrom = 13;
                    stepIndex = 13;
                    phase = 14;
                    arrowFrame = -1;
                    redraw = true;
                }
            }
        }

        // Race: timing gauge, turn at the far end, swim back; then score.
        if (phase == 14) {
            if (releasePending) {
                markX = aimX;
                if (markX > 120) {
                    markX--;
                } else if (markX < 120) {
                    markX++;
                }
                markY = aimY;
                if (markY > 80) {
                    markY--;
                } else if (markY < 85) {
                    markY++;
                }
                cycleIndex = elapsed % 28;
                if ((cycleIndex > 13 && direction == 1) || (cycleIndex < 14 && direction == -1)) {
                    power = 10;
                    chargeIdx = 1;
                } else if (direction == 1) {
                    power += cycleIndex - 7;
                    chargeIdx = cycleIndex - 7 < 0 ? 1 : 0;
                } else {
                    power += 28 - cycleIndex - 7;
                    chargeIdx = 28 - cycleIndex - 7 < 0 ? 1 : 0;
                }
                if (power > 24) {
                    power = 24;
                }
                if (power < 10) {
                    power = 10;
                }
                i = 8 + (power - 10) * 2 / 5;
                if (i > 13) {
                    i = 13;
                }
                AlertSounds.playAlert(i);
                releasePending = false;
                roundActive = true;
            } else if (direction != 0 && 
                    ((!overdrawn && elapsed - lastTick > 28) || (overdrawn && lastTick - elapsed > 28))) {
                lastTick = elapsed;
                power -= 4;
                if (power < 10) {
                    power = 10;
                }
            }
            if (arrowFrame != -1) {
                arrowFrame = (gameTime - stampTime) >> 8;
            }

            if (direction == 1) {
                scrollX += power >> 1;
                bgX = (scrollX * 5) >> 3;
                skyX = scrollX >> 1;
            } else if (direction == -1) {
                if (stepIndex != -1) {
                    accum = 0;
                    loopIndex = stepFrom;
                    while (loopIndex < stepIndex + 1) {
                        accum += sceneScript[loopIndex * 5 + 3] * 100;
                        loopIndex++;
                    }
                    while (accum < gameTime - stepStart) {
                        stepIndex++;
                        accum += sceneScript[stepIndex * 5 + 3] * 100;
                    }
                    if (sceneScript[stepIndex * 5] == -1) {
                        stepIndex = -1;
                    }
                }
                scrollX -= power >> 1;
                bgX = (scrollX * 5) >> 3;
                skyX = scrollX >> 1;
            } else if (direction == 0) {
                if (bgX < 900 && !overdrawn) {
                    scrollX += power >> 1;
                    bgX = (scrollX * 5) >> 3;
                    skyX = scrollX >> 1;
                } else {
                    overdrawn = true;
                    scrollX -= power >> 1;

                    bgX = (scrollX * 5) >> 3;
                    skyX = scrollX >> 1;
                }
            }

            if (direction == 0) {
                if (stepIndex != -1) {
                    accum = 0;
                    loopIndex = stepFrom;
                    while (loopIndex < stepIndex + 1) {
                        accum += sceneScript[loopIndex * 5 + 3] * 100;
                        loopIndex++;
                    }
                    while (accum < gameTime - stepStart) {
                        stepIndex++;
                        accum += sceneScript[stepIndex * 5 + 3] * 100;
                    }
                    if (sceneScript[stepIndex * 5] == -1) {
                        stepIndex = -1;
                    }
                }
            }

            if (bgX > 802 && direction == 1) {
                prevTickB = 0;
                prevTickA = 0;
                direction = 0;
                markX = 0;
                stepStart = gameTime;
                arrowFrame = 0;
                stampTime = gameTime;
                burst = 1;
            }
            if (direction == 0 && bgX < 802) {
                lastTick = elapsed;
                stepStart = gameTime;
                stepFrom = 18;
                stepIndex = 18;
                direction = -1;
                arrowFrame = 0;
                stampTime = gameTime;
                burst = 1;
            }
            if ((scrollX - (power >> 1)) + 12 <= 1 && direction == -1) {
                AlertSounds.playAlert(19);
                direction = -2;
                playerScoresA[currentPlayer] = gameTime - startTime;
                if (playerScoresA[currentPlayer] < 60000) {
                    newBest = true;
                }

		/* calculate normalized score (as timed round)*/
                if (playerScoresA[currentPlayer] > 60000 + 37000){
                    playerRoundTotals[currentPlayer] = 0;
                } else {
                    playerRoundTotals[currentPlayer] = (60000 + 37000 - playerScoresA[currentPlayer]) / 200;
                }
                playerScoresB[currentPlayer] = playerRoundTotals[currentPlayer];

                if (currentPlayer >= playerCount - 1 && !finalFlag) {
                    finishMatch();
                } else {
                    startTurn(0, currentPlayer + 1);
                }
                stepStart = gameTime;
                redraw = true;
            }
        }
    }

    public static void drawBow(Graphics g) {
        elapsed = (bgX >> 1) + 85;
        if (direction == 1) {
            bowSprites[0].draw(g, 120, 103, textAnchor);
            bowSprites[0].draw(g, 120, 125, textAnchor, 180);
        } else if (direction == -1) {
            bowSprites[0].draw(g, 120, 125, textAnchor, 16384);
            bowSprites[0].draw(g, 120, 103, textAnchor, 16564);
        } else if (direction == 0) {
            if (bgX > 844) {
                bowSprites[1].draw(g, 120, 125, textAnchor);
                bowSprites[1].draw(g, 120, 103, textAnchor, 16384);
            } else if (!overdrawn) {
                bowSprites[0].draw(g, 120, 103, textAnchor);
                bowSprites[1].draw(g, 120, 125, textAnchor);
            } else {
                bowSprites[0].draw(g, 120, 125, textAnchor, 16384);
                bowSprites[1].draw(g, 120, 103, textAnchor, 16384);
            }
        }

        if (elapsed % 56 < 14) {
            aimX = 120 + circleX[elapsed % 14];
            aimY = 100 + circleY[elapsed % 14];
        } else if (elapsed % 56 < 28) {
            aimX = 120 + circleX[(27 - elapsed % 56) % 14];
            aimY = 140 - circleY[(27 - elapsed % 56) % 14];
        } else if (elapsed % 56 < 42) {
            aimX = 120 - circleX[elapsed % 14];
            aimY = 140 - circleY[elapsed % 14];
        } else {
            aimX = 120 - circleX[(55 - elapsed % 56) % 14];
            aimY = 100 + circleY[(55 - elapsed % 56) % 14];
        }

        if (direction != 0 && roundActive && markX != 0) {
            chargeBars[chargeIdx].draw(g, markX, markY + 5, imgMain);
        }
        g.setColor(0xffffff);
        g.drawLine(120, 125, aimX, aimY + 5);

        if (phase == 14) {
            if ((direction == 1 && elapsed % 56 > 14 && elapsed % 56 < 42) || (direction == -1 && (elapsed % 56 < 14 || elapsed % 56 > 42))) {
                iconSprites[1].draw(g, 89, 125, imgOverlay);
                iconSprites[3].draw(g, 87, 125, imgOverlay);
            } else if ((!overdrawn && direction != 0) || bgX < 844) {
                iconSprites[1].draw(g, 152, 125, imgOverlay, 180);
                iconSprites[5].draw(g, 154, 125, imgOverlay);
            }
        }
    }

    public static void paintStage(Graphics g) {
        drawSky(g, 0, horizonY, 5214207, 15794091);
        redraw = false;
        if (bgX < 0) {
            groundTile.draw(g, -32 - bgX, 195, imgMain);
        }
        if (bgX < 240) {
            for (loopIndex = 0; loopIndex < 240; loopIndex += 32) {
                if (bgX < loopIndex + 32) {
                    groundTile.draw(g, (loopIndex - bgX) % 240, 195, imgMain);
                }
            }
        }
        if (bgX > 0) {
            groundTile.draw(g, (0 - bgX) % 32, 195, imgMain);
            for (loopIndex = 0; loopIndex < 240; loopIndex += 32) {
                groundTile.draw(g, (loopIndex - bgX) % 240 + 240, 195, imgMain);
            }
        }
        if (autoPlay) {
            drawHills(g, -skyX, 75, 0);
        } else {
            drawHills(g, -skyX, 75, newBest ? (((gameTime + 1353) >> 8) + (gameTime >> 9)) % 2 : 0);
        }
        if (bgX < 0) {
            hillTile.draw(g, -97 - bgX, 100, imgMain);
        }
        if (194 - bgX % 97 < 240) {
            hillTile.draw(g, 194 - bgX % 97, 100, imgMain);
        }
        hillTile.draw(g, -(bgX % 97), 100, imgMain);
        hillTile.draw(g, 97 - bgX % 97, 100, imgMain);
        hillTile.draw(g, 194 - bgX % 97, 100, imgMain);
        hillTile.draw(g, 291 - bgX % 97, 100, imgMain);
        drawGround(g, bgX, 0);

        if (bgX < 34) {
            startSign.draw(g, -bgX - 0 - 2, 120, imgMain);
        }

        if (scrollX < 0) {
            groundTile.draw(g, -32 - scrollX, 196, imgMain);
            fenceSprite.draw(g, -63 - scrollX, 189, imgMain);
        }
        if (scrollX < 240) {
            for (loopIndex = 0; loopIndex < 240; loopIndex += 32) {
                if (scrollX < loopIndex + 32) {
                    groundTile.draw(g, (loopIndex - scrollX) % 240, 196, imgMain);
                }
            }
            for (loopIndex = 0; loopIndex < 240; loopIndex += 63) {
                if (scrollX < loopIndex + 63) {
                    fenceSprite.draw(g, (loopIndex - scrollX) % 240, 189, imgMain);
                }
            }
        }
        groundTile.draw(g, (0 - bgX) % 32, 196, imgMain);
        fenceSprite.draw(g, -scrollX % 63, 189, imgMain);
        if (scrollX > 0) {
            for (loopIndex = 0; loopIndex < 240; loopIndex += 32) {
                groundTile.draw(g, (loopIndex - scrollX) % 240 + 240, 196, imgMain);
            }
            for (loopIndex = 0; loopIndex < 240; loopIndex += 63) {
                fenceSprite.draw(g, (loopIndex - scrollX) % 189 + 189, 189, imgMain);

                fenceSprite.draw(g, (loopIndex - scrollX) % 189 + 378, 189, imgMain);

            }
        }
        switch (phase) {
            case 12:
                drawCaption(g, "请准备");
                drawPose(g, sceneScript[0], sceneScript[4], sceneScript[1] - 0 + 12, sceneScript[2] + 120 - 56);
                break;
            case 13:
                if (!hideBanner) {
                    panelW = 240;

                    panelH = 37;
                    panelX = (240 / 2) - (panelW >> 1);
                    panelY = 8;
                    midlet.drawPanel(g, panelX, panelY, panelW, panelH);
                }

                if (roundActive && phaseTime >= startTime) {
                    if (!hideBanner) {
                        for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                            midlet.drawText(g, "\u0001", 4, panelY + 5 + loopIndex * 9, imgMain);
                            midlet.drawText(g, "\u0001", 240 - 3, panelY + 5 + loopIndex * 9, imgAlt);
                        }
                        int reaction = phaseTime - startTime;

                        g.setColor(0xffff8f00);
                        g.setFont(Game.menuFont);
                        g.drawString(" 反应时间 ", 240 / 2, panelY + 5 - 2, textAnchor);

                        midlet.drawText(g, "  " + formatScore(reaction), 240 / 2, panelY + 5 + 9 + 4 + 2 + 3 + 2, textAnchor);
                        if (scrollX > 80) {
                            drawBow(g);
                        }
                    }
                } else {
                    if (gameTime - startTime < 0) {
                        if (gameTime - startTime < -1900) {
                            newBest = false;
                            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                                midlet.drawText(g, "\u0001", 4, panelY + 5 + loopIndex * 9, imgMain);
                                midlet.drawText(g, "\u0001", 240 - 3, panelY + 5 + loopIndex * 9, imgAlt);
                            }
                            g.setColor(0xffff8f00);
                            g.setFont(Game.menuFont);
                            g.drawString(" 准备! ", 240 / 2, panelY + 5 + 9 - 3, textAnchor);

                            if (windY == 0) {
                                AlertSounds.playAlert(8);
                            }
                            windY = 1;
                        } else if (gameTime - startTime > -1500 && gameTime - startTime < -350) {
                            for (loopIndex = 0; loopIndex < 3; loopIndex++) {
                                midlet.drawText(g, "\u0001", 4, panelY + 5 + loopIndex * 9, imgMain);
                                midlet.drawText(g, "\u0001", 240 - 3, panelY + 5 + loopIndex * 9, imgAlt);
                            }
                            g.setColor(0xffff8f00);
                            g.setFont(Game.menuFont);
                            g.drawString(" 准备! ", 240 / 2, panelY + 5 + 9 - 3, textAnchor);
                            if (windY == 1) {
                                AlertSounds.playAlert(8);
                            }
                            windY = 2;
                        }
                    } else {
                        midlet.drawText(g, "\u0001", 4, panelY + 5 + 9, imgMain);
                        midlet.drawText(g, "\u0001", 240 - 3, panelY + 5 + 0 - 1, imgAlt);
                        midlet.drawText(g, "\u0001", 4, panelY + 5 + 0 - 1, imgMain);
                        g.setColor(0xffff8f00);
                        g.setFont(Game.menuFont);
                        g.drawString(" 走! ", 240 / 2, panelY + 5 + 9 - 3, textAnchor);

                        midlet.drawText(g, "\u0001", 240 - 3, panelY + 5 + 9, imgAlt);
                        midlet.drawText(g, "\u0001", 240 - 3, panelY + 5 + 18, imgAlt);
                        midlet.drawText(g, "\u0001", 4, panelY + 5 + 18, imgMain);
                        if (windY == 2) {
                            AlertSounds.playAlert(13);
                        }
                        windY = 3;
                        if (((gameTime >> 9) % 2) == 0) {
                            iconSprites[0].draw(g, 120 - scrollX, 120, imgOverlay);
                            iconSprites[4].draw(g, 120 - scrollX, 120, imgOverlay);
                        }
                    }
                }

                if (arrowFrame != -1 && arrowFrame < 3 + burst) {
                    for (loopIndex = 0; loopIndex < burst; loopIndex++) {
                        rippleSprites[(arrowFrame + loopIndex) % 5].draw(g, 128 - bgX, 146, imgWave);
                    }
                }
                g.setClip(0, 0, 240 >> 1, 141);
                loopIndex = 0;
                if (stepIndex < 10) {
                    loopIndex = scrollX;
                }

                drawPose(g, sceneScript[stepIndex * 5], sceneScript[stepIndex * 5 + 4], sceneScript[stepIndex * 5 + 1] - 0 + 12 - loopIndex, sceneScript[stepIndex * 5 + 2] + 120 - 56);
                break;
            case 14:
                if (direction != -2) {
                    midlet.drawPanel(g, 90, 20, 60, 17);
                    midlet.drawText(g, "  " + formatScore(gameTime - startTime), 94, 24, imgMain);
                    drawBow(g);
                } else {
                    if (playerScoresA[currentPlayer] > gameTime - startTime - 3000) {
                        midlet.drawPanel(g, 90, 20, 60, 17);
                        midlet.drawText(g, "  " + formatScore(playerScoresA[currentPlayer]), 94, 24, imgMain);
                    } else {
                        drawCaption(g, "  " + formatScore(playerScoresA[currentPlayer]));
                    }
                }
                if (direction == 1) {
                    drawPose(g, ((scrollX >> 3) + 3) % 11, 0, 60 + (power >> 1) - 12, 120);
                } else if (direction == -1) {
                    if (stepIndex != -1) {
                        g.setClip(0, 0, 240 >> 1, 141);
                        drawPose(g, sceneScript[stepIndex * 5], sceneScript[stepIndex * 5 + 4], 60 - (power >> 1) + 12, sceneScript[stepIndex * 5 + 2] + 120 - 56);
                    } else {
                        drawPose(g, (1380 - (scrollX >> 3) + 3) % 11, 0, 60 - (power >> 1) + 12, 120);
                    }
                } else if (direction == -2) {
                    g.setClip(0, 0, 240 >> 1, 141);
                    drawPose(g, 12, 0, 60 + 13 - (power >> 1) - 0, 120 + 37 + (gameTime >> 8) % 2);
                } else {
                    if (stepIndex != -1) {
                        g.setClip(0, 0, 240 >> 1, 141);
                        drawPose(g, sceneScript[stepIndex * 5], sceneScript[stepIndex * 5 + 4], sceneScript[stepIndex * 5 + 1] - 12 + (power >> 1), sceneScript[stepIndex * 5 + 2] + 120 - 56);
                    }
                }

                if (arrowFrame != -1 && arrowFrame < 3) {
                    for (loopIndex = 0; loopIndex < burst; loopIndex++) {
                        if ((arrowFrame + loopIndex) % 5 != 2 && (arrowFrame + loopIndex) % 5 != 3) {
                            rippleSprites[(arrowFrame + loopIndex) % 5].draw(g, 60 - (power >> 1) + 12 + 3 + ((direction == -1) ? 24 : 0), 146, imgWave);
                        } else {
                            rippleSprites[(arrowFrame + loopIndex) % 5].draw(g, 60 - (power >> 1) + 5 + ((direction == -1) ? 24 : 0), 146, imgWave);
                            rippleSprites[(arrowFrame + loopIndex) % 5].draw(g, 60 - (power >> 1) + 6 + ((direction == -1) ? 24 : 0), 146, imgWave, 8192);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public static void initCourse() {
        targetPathRate = 240;
        setScene(false,true,false,false);
        jumpD = new int[5];
        bowSprites = new Sprite[1];
        figures = new Sprite[21];
        figures[11] = new Sprite(30, 39, 0, 24, 15, 39, 10);
        figures[12] = new Sprite(10, 15, 39,sheetA);
        figures[12].mapIndex(1, 0);
        figures[12].mapIndex(1, 8192);
        figures[13] = new Sprite(10, 13, 36,sheetA);
        figures[13].mapIndex(2, 0);
        figures[13].mapIndex(3, 270);
        figures[13].mapIndex(4, 180);
        figures[13].mapIndex(5, 90);
        figures[14] = new Sprite(10, 11, 26,sheetA);
        figures[14].mapIndex(6, 0);
        figures[14].mapIndex(7, 270);
        figures[14].mapIndex(8, 180);
        figures[14].mapIndex(9, 90);
        figures[15] = new Sprite(10, 21, 19,sheetA);
        figures[15].mapIndex(10, 0);
        figures[15].mapIndex(11, 270);
        figures[15].mapIndex(12, 180);
        figures[15].mapIndex(13, 90);
        figures[16] = new Sprite(10, 11, 27,sheetA);
        figures[16].mapIndex(18, 0);
        figures[16].mapIndex(19, 270);
        figures[16].mapIndex(20, 180);
        figures[16].mapIndex(21, 90);
        figures[17] = new Sprite(10, 14, 24,sheetA);
        figures[17].mapIndex(22, 0);
        figures[17].mapIndex(23, 270);
        figures[17].mapIndex(24, 180);
        figures[17].mapIndex(25, 90);

        figures[20] = new Sprite(10, 16, 136, 9, -4, 39, 10);
        archerSprites = new Sprite[3];
        archerSprites[0] = new Sprite(62, 3,0,0,0,0,31);
        archerSprites[1] = new Sprite(31, 0,0, sheetE);
        archerSprites[1].mapIndex(1, 0);
        archerSprites[1].mapIndex(2, 16384);
        archerSprites[2] = new Sprite(31, 0,0, sheetE);
        archerSprites[2].mapIndex(3, 0);
        archerSprites[2].mapIndex(4, 16384);
        rippleSprites = new Sprite[5];
        rippleSprites[0] = new Sprite(24, 10, 0, 5, 25, 0, 30);
        rippleSprites[1] = new Sprite(37, 16, 24, 5, 25, 0, 30);
        rippleSprites[2] = new Sprite(40, 24, 0, 0, 21, 0, 41);
        rippleSprites[3] = new Sprite(48, 32, 40, 0, 21, 0, 41);
        rippleSprites[4] = new Sprite(50, 11, 0, 21, 25, 0, 30);
        hillTile = new Sprite(97, 19,0,0,0,0,5);
        groundTile = new Sprite(32, 56,0,26,0,0,22);
        signSprite = new Sprite(30, 31,0,0,0,0,34);
        railSprite = new Sprite(30, 29,0,31,0,0,34);
        poleSprite = new Sprite(30, 28,0,60,0,0,34);
        birdSprite = new Sprite(34, 28,0,0,0,0,23);

        fenceSprite = new Sprite(63, 6,0,0,0,0,40);
        markSprite = new Sprite(6, 10,32,0,true,12,23);
        iconSprites = new Sprite[7];
        iconSprites[0] = new Sprite(6, 0,0,sheetC);
        iconSprites[0].mapIndex(0, 0);
        iconSprites[1] = new Sprite(6, 0,0,sheetC);
        iconSprites[1].mapIndex(1, 0);
        iconSprites[1].mapIndex(2, 270);
        iconSprites[1].mapIndex(3, 180);
        iconSprites[1].mapIndex(4, 90);
        iconSprites[4] = new Sprite(6, 0,0,sheetC);
        iconSprites[4].mapIndex(7, 0);
        chargeBars = new Sprite[2];
        chargeBars[0] = new Sprite(7, 7, 23, 5, 3, 3, 15);
        chargeBars[1] = new Sprite(7, 7, 30, 5, 3, 3, 15);
        scoreMarks = new Sprite[5];
        for (loopIndex = 0; loopIndex < 5; loopIndex++) {
            scoreMarks[loopIndex] = new Sprite(7, 5, loopIndex * 7,0,0,0,15);
        }
        bowSprites[0] = new Sprite(19, 0, 0, sheetD);
        bowSprites[0].mapIndex(7, 270);
        bowSprites[0].mapIndex(6, 8462);
        cloudSprites = new Sprite[4];
        cloudSprites[0] = new Sprite(64, 64,0,0,0,0,35);
        cloudSprites[2] = new Sprite(64, 64,0,0,0,0,37);
        cloudSprites[1] = new Sprite(64, 64,0,0,0,0,36);
        cloudSprites[3] = new Sprite(64, 64,0,0,0,0,38);
        roundStep = 20;
        cachedImage = null;
        System.gc();

        horizonY = -80;
    }

    public static void updateCourse() {
        int i;
        if (phase == 22) {
            if (justEntered) {
                timeBase = gameTime;
                justEntered = false;
            }
            elapsed = gameTime - timeBase;
            markY = 0;
            markX = 0;
            startY = 0;
            baseX = 0;
            arrowFrame = -1;
            newBest = false;
            stepIndex = 12;
            if (elapsed > 11000) {
                scrollX = 131 - ((elapsed - 11000) >> 4);
                if (scrollX < 0) {
                    scrollX = 0;
                }
                bgX = (scrollX >> 1);
            } else {
                scrollX = 131;
                bgX = (scrollX >> 1);
                camY = 0;
                liftY = 0;
            }
            if (elapsed > 11000 + 1900) {
                liftY = (elapsed - 11000 - 1900) >> 5;
                if (liftY > 85) {
                    liftY = 85;
                }
                camY = liftY;
                if (camY > 7) {
                    camY = 7 + ((camY - 7) >> 1);
                }
            }
        } else if (phase == 23) {
            if (releasePending) {
                AlertSounds.playAlert(8);
                dispX = arrowDx;
                if (dispX > 0) {
                    dispX--;
                } else if (dispX < 0) {
                    dispX++;
                }
                dispY = arrowDy;
                if (dispY > 0) {
                    dispY--;
                } else if (dispY < 0) {
                    dispY++;
                }
                prevPower = powerMeter;
                powerMeter += 20 - (windY << 1);
                if (powerMeter < 0) {
                    powerMeter = 0;
                }
                if (powerMeter >= 50) {
                    powerMeter = 60;
                }
                midlet.applySoundSetting(powerMeter * 5);
                lastTick = gameTime;
                shotsFired++;
                releasePending = false;
            }
            phaseTime = gameTime - timeBase;
            tier = (phaseTime >> 3) / 180;
            if ((phaseTime >> 3) / 15 >= 37 && powerMeter > 30 && !mirrorView) {
                mirrorView = true;
                anchorX = aimX;
                anchorY = aimY;
                stepStart = gameTime;
            }
            if (tier >= 3 && (phaseTime >> 3) / 90 >= 7) {
                roundActive = false;
                baseX = aimX;
                startY = aimY;
                speedA = 6;
                stepIndex = -1;
                phase = 24;
                angle = speedA << 8;
                power = 128;
                figureIdx = 14;
                if (!mirrorView) {
                    timeBase = gameTime;
                }
                driftY = 0;
            } else {
                liftY = 85;
                camY = liftY;
                if (camY > 7) {
                    camY = 7 + ((camY - 7) >> 1);
                }
                stepIndex = 13;
                bowPose = 0;
                if (turnIndex < 2 && tier == 0) {
                    aimX = 15 + (phaseTime >> 6);
                } else if (turnIndex < 2 && aimX < 71 - 16) {
                    aimX = 26 + (phaseTime >> 7);
                } else if (tier >= 3) {
                    aimX = 71 - 16 + (((phaseTime >> 3) - 60 * 9) >> 2);
                } else {
                    aimX = 71 - 16;
                }
                if (phaseTime >> 3 > (lastTick >> 3) + 180) {
                    lastTick = gameTime;
                    if (powerMeter <= 10) {
                        powerMeter = 0;
                    } else {
                        powerMeter -= 10;
                    }
                }
                if (windY < 10) {
                    prevPower = powerMeter;
                }
                windY = (TrigTables.sinTable[(phaseTime >> 3) % 180] * (20 + prevPower)) >> 16;
                if ((phaseTime >> 3) / 90 >= 6) {
                    arrowDy = (TrigTables.sinTable[(90 + (phaseTime - 4320) / 3) % 360] * 20) >> 16;
                    arrowDx = (TrigTables.cosTable[(90 + (phaseTime - 4320) / 3) % 360] * 20) >> 16;
                } else {
                    arrowDy = (TrigTables.sinTable[(90 + (phaseTime >> 2)) % 360] * 20) >> 16;
                    arrowDx = (TrigTables.cosTable[(90 + (phaseTime >> 2)) % 360] * 20) >> 16;
                }
                if (turnIndex >= 2) {
                    arrowDx = -arrowDx;
                }
                aimY = 90 - windY;
                if (windY < 5) {
                    stepIndex = 11;
                    bowPose = 1;
                    aimY += 24;

                } else if (windY < 10) {
                    stepIndex = 12;
                    aimY += 14;
                } else if (tier >= 3) {
                    if ((phaseTime >> 3) / 50 >= 12) {
                        stepIndex = 14;
                        angle = 4;
                        if (bonusStep == 0) {
                            bonusStep = 1;
                        }
                    } else if ((phaseTime >> 3) / 50 >= 11) {
                        stepIndex = 14;
                        angle = 2;

                    }
                }
            }
            if (mirrorView) {
                aimX = anchorX + ((gameTime - stepStart) >> 6);
                aimY = TrigTables.sinTable[((gameTime - stepStart) >> 3) % 360] >> 10;
                liftY = 85 + aimY;
                if (liftY < 10) {
                    liftY = 10 - ((10 - liftY) >> 1);
                }
                if (liftY < 0) {
                    liftY = 0;
                } else {
                    scrollX = aimX - anchorX;
                    bgX = scrollX >> 1;
                }
                camY = liftY;
                if (camY > 7) {
                    camY = 7 + ((camY - 7) >> 1);
                }
            }
        }

        if (phase == 24) {
            // Landed (or already scored): play the splash and compute the judges' scores.
            if (roundActive || ((mirrorView && aimY - figures[figureIdx].frameHeight < -206) || (!mirrorView && aimY - figures[figureIdx].frameHeight > 141))) {
                if (arrowFrame == -1) {
                    stampTime = gameTime;
                    if (figureIdx == 16 || figureIdx == 17) {
                        burst = 4;
                    } else if (figureIdx > 17 || (angle >> 8) % 12 == 6) {
                        burst = 3;
                    } else if ((angle >> 8) % 12 <= 4 || (angle >> 8) % 12 >= 8) {
                        burst = 1;
                    } else {
                        burst = 2;
                    }
                    midlet.applySoundSetting(burst * 200);
                    if (burst > 2) {
                        AlertSounds.playAlert(6);
                    } else {
                        AlertSounds.playAlert(3);
                    }
                    bonusStep = 8;
                }
                arrowFrame = (gameTime - stampTime) >> 8;
                if (!roundActive) {
                    roundActive = true;
                    chargeIdx = (angle / 3) >> 11;
                    i = (angle >> 8) % 24;
                    if (chargeIdx > 3) {
                        baseScore = 110;
                    } else {
                        baseScore = speedTable[chargeIdx];
                    }
                    if (i <= 12) {
                        baseScore += arcTable[i];
                    } else {
                        baseScore += arcTable[24 - i];
                    }
                    if (figureIdx > 17) {
                        baseScore -= 60;
                    } else if (figureIdx > 15) {
                        baseScore -= 90;
                    }

                    jumpD[0] = ((nextRandom() % 9) + baseScore + (powerMeter >> 3));
                    jumpD[1] = ((nextRandom() % 8) + baseScore + (powerMeter >> 3));
                    jumpD[2] = ((nextRandom() % 5) + baseScore + (powerMeter >> 3));
                    jumpD[3] = (((nextRandom() % 10)) + baseScore + (powerMeter >> 3));
                    jumpD[4] = (((nextRandom() % 7)) + baseScore + (powerMeter >> 3));
                    playerRoundTotals[currentPlayer] = 0;
                    for (loopIndex = 0; loopIndex < 5; loopIndex++) {

                        if (jumpD[loopIndex] < 0) {
                            jumpD[loopIndex] = 0;
                        } else if (jumpD[loopIndex] > 100) {
                            jumpD[loopIndex] = 100;
                        }
                        playerScoresA[currentPlayer] += jumpD[loopIndex];
                        playerRoundTotals[currentPlayer] += jumpD[loopIndex];
                    }

                    if (turnIndex == 1) {
                        if (currentPlayer < playerCount - 1) {
                            startTurn(0, currentPlayer + 1, false);
                        } else {
                            startTurn(2, 0, false);
                        }
                    } else if (turnIndex == 3) {
                        playerScoresB[currentPlayer] += (playerScoresA[currentPlayer] * 5) / 40;
                        if (currentPlayer < playerCount - 1) {
                            startTurn(2, currentPlayer + 1, false);
                        } else {
                            if (finalFlag) {
                                startTurn(0, currentPlayer + 1, false);
                            } else {
                                finishMatch();
                            }
                        }
                    } else {
                        startTurn(turnIndex + 1, currentPlayer, false);

                    }
                }
                if (gameTime - stampTime > 2000) {
                    if (gameTime - stampTime < 5000) {
                        if (mirrorView) {
                            scrollX = markX - anchorX + 1;
                            bgX = scrollX >> 1;
                        } else {
                            scrollX = markX - baseX + 1;
                            if (scrollX > 131) {
                                scrollX = 131;
                            }
                            bgX = (scrollX >> 1);
                        }
                        scrollX += (gameTime - stampTime - 2000) >> 5;
                        bgX += (gameTime - stampTime - 2000) >> 6;
                    } else {
                        scrollX = 131;
                        bgX = (scrollX >> 1);
                        if (mirrorView) {
                            mirrorView = false;
                        }
                        if (gameTime - stampTime < 6000) {
                            baseX = 40;
                            arrowFrame = ((gameTime - stampTime - 5000) >> 9) % 2;
                            burst = 1;
                            if (arrowFrame < 0) {
                                arrowFrame = 0;
                            }
                            stepIndex = 13;
                            aimY = 149 - ((gameTime - stampTime - 5000) >> 5) + 36;
                        } else {
                            if (gameTime - stampTime < 6500) {
                                arrowFrame = 0;
                            } else if (gameTime - stampTime < 10000) {
                                arrowFrame = ((gameTime - stampTime - 6000) >> 7) % 2 + 7;
                            } else if (gameTime - stampTime > 10600) {
                                pointScored = true;
                                arrowFrame = (gameTime - stampTime - 10600) >> 8;
                            }
                            stepIndex = 12;
                            aimY = 158 + ((gameTime) >> 5) % 2;
                        }
                    }
                }
            } else {
                if (!roundActive) {
                    // Bonus spin: speeds up the rotation, then settles back.
                    if (bonusStep != 0 && bonusStep != 4) {
                        if (bonusStep == 1) {
                            power = 320 + powerMeter * 12;
                        }
                        bonusStep++;
                    }
                    if (bonusStep > 4 && figureIdx > 15) {
                        figureIdx = 14;
                        power = 0;
                        angle += 512;
                    } else if (bonusStep > 0 && bonusStep < 4 && figureIdx != 16) {
                        figureIdx = 16;
                        angle += 512;
                    }
                    angle = (angle) + power;
                    arrowDy = (TrigTables.sinTable[(270 + (((angle * 30) >> 9))) % 360] * 20) >> 16;
                    arrowDx = (TrigTables.cosTable[(270 + (((angle * 30) >> 9))) % 360] * 20) >> 16;
                    if (turnIndex >= 2) {
                        arrowDx = -arrowDx;
                    }
                }
            }
            if (arrowFrame < 4) {
                if (!roundActive || gameTime - stampTime < 5000) {
                    if (mirrorView) {
                        phaseTime = gameTime - stepStart;
                        aimX = anchorX + (phaseTime >> 6);
                        if (phaseTime >> 3 < 180) {
                            aimY = TrigTables.sinTable[(phaseTime >> 3) % 360] >> 10;
                        } else {
                            aimY = -((phaseTime >> 3) - 180);
                        }
                        liftY = 85 + aimY - driftY;
                        if (liftY < 10) {
                            liftY = 10 - ((10 - liftY) >> 1);
                        }
                        if (liftY < 0) {
                            liftY = 0;
                        } else {
                            scrollX = aimX - anchorX;
                            bgX = scrollX >> 1;
                        }
                        camY = liftY;
                        if (camY > 7) {
                            camY = 7 + ((camY - 7) >> 1);
                        }
                        if (liftY <= 5 && markX == 0) {
                            markX = aimX;
                            markY = aimY;
                        }
                    } else {
                        phaseTime = gameTime - timeBase;
                        aimX = baseX + (phaseTime >> 6);
                        aimY = startY + (phaseTime >> 4);
                        driftY = phaseTime >> 5;
                        liftY = 85 - (aimY + driftY - startY);
                        if (liftY < 10) {
                            liftY = 10 - ((10 - liftY) >> 1);
                        }
                        if (liftY < 0) {
                            liftY = 0;
                        } else {
                            scrollX = aimX - baseX;
                            bgX = scrollX >> 1;
                        }
                        camY = liftY;
                        if (camY > 7) {
                            camY = 7 + ((camY - 7) >> 1);
                        }
                        if (liftY <= 5 && markX == 0) {
                            markX = aimX;
                            markY = aimY;
                        }
                    }
                }
            }
        }
        if (phase == 25) {
            if (pointScored) {
                pointScored = false;
                turnIndex++;
                if (turnIndex == 2) {
                    if (currentPlayer < playerCount - 1) {
                        currentPlayer++;
                        turnIndex = 0;
                    } else {
                        phase = 20;
                        currentPlayer = 0;
                        hideBanner = false;
                        roundActive = false;
                    }
                }
            }
            if (turnIndex == 4) {
                if (currentPlayer < playerCount - 1) {
                    currentPlayer++;
                    turnIndex = 2;
                } else {
                    turnIndex = 0;
                    hideBanner = false;
                    if (autoPlay) {
                        midlet.showNameMenu();
                    } else {
                        phase = 26;
                    }
                }
            }
        }
    }

    public static void drawFigure(Graphics g, int offX, int offY) {
        if (offY < 35) {
            poleSprite.draw(g, -offX, 121 + offY, imgMain);
        }

        for (loopIndex = 1; loopIndex < 5; loopIndex++) {
            if (loopIndex < 4) {
                railSprite.draw(g, -offX, 121 + offY - loopIndex * 24, imgMain);
            }
            if (phase <= 24 && loopIndex >= 4) {
                railSprite.draw(g, -offX, 121 + offY + (loopIndex - 4) * 24, imgMain);
            }
        }
        drawFlags = 0;

        int baseY = 120 + offY - 96;
        if (stepIndex > 0) {
            if (bowPose < 0) {
                drawFlags = 16384;
                bowPose = -bowPose;
                if (bowPose == 2) {
                    baseY -= 9;
                } else {
                    baseY -= 4;
                }
            }
        }
        archerSprites[bowPose].draw(g, -offX, baseY, imgMain, drawFlags);

        drawFlags = 0;
    }

    public static void drawSign(Graphics g, int offX, int offY) {
        signSprite.draw(g, -offX, 119 + offY - 96, imgMain);
    }

    public static void drawHud(Graphics g) {
        bowSprites[0].draw(g, 240 - 2, 3, imgAlt, 270);
        iconSprites[1].draw(g, 217, 56, imgOverlay, 90);
        iconSprites[4].draw(g, 217, 58, imgOverlay);
        bowSprites[0].draw(g, 240 - 46, 3, imgMain, 8462);
        if (shotsFired > 0 && bonusStep < 4) {
            if (dispY > 0) {
                chargeBars[0].draw(g, 240 + (dispX - 25), 25 + dispY, imgMain);
            } else {
                chargeBars[1].draw(g, 240 + (dispX - 25), 25 + dispY, imgMain);
            }
        }
        g.setColor(0xffffff);
        g.drawLine(240 - 25, 25, 240 - 25 + arrowDx, 25 + arrowDy);
    }

    public static void paintCourse(Graphics g) {
        drawSky(g, 0, horizonY, 5214207, 15794091);
        midlet.drawPanel(g, 120 - 54 - bgX, 40 + camY, 140, 40);
        if (bgX < 240) {
            for (loopIndex = 0; loopIndex < 240; loopIndex += 32) {
                if (bgX < loopIndex + 32) {
                    groundTile.draw(g, (loopIndex - bgX) % 240, 195 + camY, imgMain);
                }
            }
        }
        if (bgX > 0) {
            groundTile.draw(g, (0 - bgX) % 32, 195 + camY, imgMain);
            for (loopIndex = 0; loopIndex < 240; loopIndex += 32) {
                groundTile.draw(g, (loopIndex - bgX) % 240 + 120, 195 + camY, imgMain);
            }
        }

        if (autoPlay) {
            drawHills(g, -bgX, 75 + camY, 0);
        } else {
            drawHills(g, -bgX, 75 + camY, newBest ? (((gameTime + 1353) >> 8) + (gameTime >> 9)) % 2 : 0);
        }
        hillTile.draw(g, -(bgX % 97), 102 + camY - 2, imgMain);
        hillTile.draw(g, 97 - bgX % 97, 102 + camY - 2, imgMain);
        hillTile.draw(g, 194 - bgX % 97, 102 + camY - 2, imgMain);
        hillTile.draw(g, 291 - bgX % 97, 102 + camY - 2, imgMain);

        drawGround(g, bgX, camY);

        drawFigure(g, bgX, liftY);

        if (scrollX < 240) {
            for (loopIndex = 0; loopIndex < 240; loopIndex += 32) {
                if (scrollX < loopIndex + 32) {
                    groundTile.draw(g, (loopIndex - scrollX) % 240, 200 + camY, imgMain);
                }
            }
            for (loopIndex = 0; loopIndex < 240; loopIndex += 63) {
                if (scrollX < loopIndex + 63) {
                    fenceSprite.draw(g, (loopIndex - scrollX) % 189, 194 + liftY, imgMain);
                }
            }
        }
        groundTile.draw(g, (0 - scrollX) % 32, 200 + camY, imgMain);
        fenceSprite.draw(g, -scrollX % 63, 194 + liftY, imgMain);
        if (scrollX > 0) {
            for (loopIndex = 0; loopIndex < 240; loopIndex += 32) {
                groundTile.draw(g, (loopIndex - scrollX) % 240 + 240, 200 + camY, imgMain);
            }
            for (loopIndex = 0; loopIndex < 240; loopIndex += 63) {
                fenceSprite.draw(g, (loopIndex - scrollX) % 189 + 189, 194 + liftY, imgMain);
            }
        }

        switch (phase) {
            case 22:
                if (scrollX == 131 || liftY == 85) {
                    midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4, imgMain);
                    midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4, imgAlt);
                    midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4 + 9, imgMain);
                    midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4 + 9, imgAlt);

                    if ((gameTime >> 9) % 2 == 0) {
                        midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4 + 18, imgMain);
                        midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4 + 18, imgAlt);
                    }

                    midlet.drawText(g, " " + playerNames[currentPlayer] + " ", 125 - bgX, 40 + camY + 4 + 9 + 4 + 2 + 2, textAnchor);

                    g.setColor(0xffff8f00);
                    g.setFont(Game.menuFont);
                    g.drawString(" " + roundLabels[turnIndex] + " " + "跳", 125 - bgX, 40 + camY + 2, textAnchor);
                }
                drawPose(g, stepIndex, 0, (turnIndex < 2 ? 15 : 71 - 16) - bgX, liftY + 14);

                if (((gameTime >> 9) % 2 == 0) && liftY >= 85) {
                    iconSprites[0].draw(g, 120, 120, imgOverlay);
                    iconSprites[4].draw(g, 120, 120, imgOverlay);
                }
                break;

            case 23:
                drawHud(g);
                if (stepIndex == 13) {
                    drawPose(g, 20, 0, aimX, aimY + 25 + 15);
                }
                drawPose(g, stepIndex, angle, aimX, aimY);
                break;

            case 24:
                elapsed = gameTime - stampTime;

                if (arrowFrame != -1 && elapsed > 5000) {
                    frameCounter = 0;
                    midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4, imgMain);
                    midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4, imgAlt);

                    midlet.drawText(g, " " + playerNames[currentPlayer] + " ", 125 - bgX, 40 + camY + 4, textAnchor);
                    if (elapsed < 10000) {
                        g.setClip(0, 0, 240 >> 1, 141 + liftY);
                        drawPose(g, stepIndex, 0, 40, aimY + liftY);
                        for (loopIndex = 0; loopIndex < (elapsed - 6000) >> 9; loopIndex++) {
                            if (loopIndex == 0) {
                                g.setColor(0x404040);
                                g.fillRect(40 + 30 - 1 - bgX, 40 + camY + 22, 134, 9);

                            }
                            if (loopIndex > 4) {
                                if (playerScoresA[currentPlayer] >= 400) {
                                    newBest = true;
                                }
                                break;
                            }
                            midlet.drawText(g, (jumpD[loopIndex] / 10) + "." + (jumpD[loopIndex] % 10), 72 + loopIndex * 22 - bgX, 40 + camY + 4 + 9, imgMain);
                            scoreMarks[loopIndex].draw(g, 75 + loopIndex * 22 - bgX, 40 + camY + 24, imgMain);
                        }
                    } else {
                        if (elapsed < 10000 + 1000) {
                            i = (elapsed - 10000) >> 7;
                            g.setClip(0, 0, 240 >> 1, 141 + liftY);
                            drawPose(g, stepTable[i * 4], stepTable[i * 4 + 3], 32 + stepTable[i * 4 + 1], 141 + stepTable[i * 4 + 2] + liftY);
                        }
                        if (elapsed > 10000 + 600 && elapsed < 10000 + 1300
                                && arrowFrame != -1 && arrowFrame < 4) {
                            for (loopIndex = 0; loopIndex < 1; loopIndex++) {
                                rippleSprites[(arrowFrame + loopIndex) % 5].draw(g, 107, 146, 33);
                            }
                        }
                        midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4 + 9, imgMain);
                        midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4 + 9, imgAlt);

                        g.setColor(0xffff8f00);
                        g.setFont(Game.menuFont);
                        g.drawString("总分: " + (playerRoundTotals[currentPlayer] / 10) + "." + (playerRoundTotals[currentPlayer] % 10), 125 - bgX, 40 + camY + 4 + 9 - 1, textAnchor);
                        if (((gameTime >> 9) % 2) == 0) {
                            midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4 + 18, imgMain);
                            midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4 + 18, imgAlt);
                        }
                    }

                } else if (arrowFrame < 4) {
                    frameCounter = 255;
                    drawHud(g);
                    g.setClip(0, 0, 240, 141);
                    if (liftY == 0) {
                        if (mirrorView) {
                            drawPose(g, figureIdx, (angle >> 8) % 24, baseX, startY - 170 - aimY - markY);
                        } else {
                            drawPose(g, figureIdx, (angle >> 8) % 24, baseX, startY + aimY - markY + 5);
                        }
                    } else if (liftY < 6) {
                        if (mirrorView) {
                            drawPose(g, figureIdx, (angle >> 8) % 24, baseX, startY - 170 - aimY - markY - liftY);
                        } else {
                            drawPose(g, figureIdx, (angle >> 8) % 24, baseX, startY + aimY - markY - liftY + 5);

                        }
                    } else {
                        drawPose(g, figureIdx, (angle >> 8) % 24, baseX, startY);
                    }
                }

                if (arrowFrame >= 0) {
                    if (elapsed < 10000 && arrowFrame < 3 + burst) {
                        for (loopIndex = 0; loopIndex < burst; loopIndex++) {
                            rippleSprites[(arrowFrame + loopIndex) % 5].draw(g, baseX - 2 + 20, 146, 33);
                        }
                    }
                }

                break;

            case 25:
                frameCounter = 0;
                midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4, imgMain);
                midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4, imgAlt);
                midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4 + 9, imgMain);
                midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4 + 9, imgAlt);
                if (((gameTime >> 9) % 2) == 0) {
                    midlet.drawText(g, "\u0001", 40 + 30 - bgX, 40 + camY + 4 + 18, imgMain);
                    midlet.drawText(g, "\u0001", 240 - 37 - bgX, 40 + camY + 4 + 18, imgAlt);
                }
                midlet.drawText(g, " " + playerNames[currentPlayer] + " ", 125 - bgX, 40 + camY + 4 + 1 - 3, textAnchor);
                g.setColor(0xffff8f00);
                g.setFont(Game.menuFont);
                g.drawString(" " + roundLabels[turnIndex] + " " + "跳", 125 - bgX, 40 + camY + 4 + 9 + 3 - 4, textAnchor);
                drawPose(g, 12, 0, (turnIndex < 2 ? 10 : 71 - 16) - bgX, liftY + 14);
                break;
            default:
                break;
        }

        g.setClip(0, 0, 240 >> 1, 160);
        drawSign(g, bgX, liftY);
        g.setClip(0, 0, 240 >> 1, 160);
    }

    public static void initStage() {
        setScene(false,false,true,false);
        offscreen = Image.createImage(240, 240);
        spriteSetA = new Sprite[4];
        spriteSetA[3] = new Sprite(37, 37,0,0,0,0,2);
        spriteSetB = new Sprite[4];
        spriteSetB[0] = new Sprite(3, 0,0, sheetF);
        spriteSetB[0].mapIndex(0, 0);
        spriteSetB[0].mapIndex(1, 16384);
        spriteSetB[1] = new Sprite(3, 0,0, sheetF);
        spriteSetB[1].mapIndex(2, 0);
        spriteSetB[1].mapIndex(3, 8192);
        spriteSetB[2] = new Sprite(3, 0,0, sheetF);
        spriteSetB[2].mapIndex(4, 0);
        spriteSetB[2].mapIndex(5, 16384);
        spriteSetB[3] = new Sprite(3, 0,0, sheetF);
        spriteSetB[3].mapIndex(6, 0);
        spriteSetB[3].mapIndex(7, 16384);

        archerBody = new Sprite(22, 17,37,15,0,0,2);
        dotSprite = new Sprite(10, 16,0,0,0,0,4);
        figures = new Sprite[5];
        figures[0] = new Sprite(27, 48,0,0,-1,0,1);
        figures[1] = new Sprite(31, 48,27,0,0,0,1);
        figures[2] = new Sprite(26, 43,58,0,-1,0,1);
        figures[3] = new Sprite(26, 43,84,0,-1,0,1);
        figures[4] = new Sprite(27, 48,110,0,0,0,1);
        stands = new Sprite[2];
        stands[0] = new Sprite(39, 18,0,0,0,0,14);
        stands[1] = stands[0];
        iconSprites = new Sprite[7];
        iconSprites[0] = new Sprite(6, 0,0,sheetC);
        iconSprites[0].mapIndex(0, 0);
        iconSprites[1] = new Sprite(6, 0,0,sheetC);
        iconSprites[1].mapIndex(1, 0);
        iconSprites[1].mapIndex(2, 270);
        iconSprites[1].mapIndex(3, 180);
        iconSprites[1].mapIndex(4, 90);
        iconSprites[2] = new Sprite(6, 0,0,sheetC);
        iconSprites[2].mapIndex(5, 0);
        iconSprites[3] = new Sprite(6, 0,0,sheetC);
        iconSprites[3].mapIndex(6, 0);
        iconSprites[4] = new Sprite(6, 0,0,sheetC);
        iconSprites[4].mapIndex(7, 0);
        iconSprites[5] = new Sprite(6, 0,0,sheetC);
        iconSprites[5].mapIndex(8, 0);
        iconSprites[6] = new Sprite(6, 0,0,sheetC);
        iconSprites[6].mapIndex(9, 0);
        horizonY = 0;
        jumpA = new int[5];
        jumpB = new int[5];
        jumpC = new int[5];
        jumpD = new int[5];
        sidesA = new int[4];
        sidesB = new int[4];
        if (returning) {
            for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                jumpA[loopIndex] = Game.settings[28 + loopIndex];
                jumpB[loopIndex] = Game.settings[28 + loopIndex + 5];
                jumpC[loopIndex] = Game.settings[28 + loopIndex + 10];
                jumpD[loopIndex] = Game.settings[28 + loopIndex + 10 + 5];
            }
        }
        impacted = false;
        aimX = 0;
        aimY = horizonY;
    }

    public static void updateShoot() {
        try {
            if ((phase == 32) && justEntered) {
                setZoom(0);
                shotsFired = 0;
                aimX = 0;
                aimY = horizonY;
                for (loopIndex = 0; loopIndex < 5; loopIndex++) {
                    jumpA[loopIndex] = 0;
                    jumpB[loopIndex] = 0;
                    jumpC[loopIndex] = 0;
                    jumpD[loopIndex] = 0;
                }
                justEntered = false;
            }

            if (phase == 33) {
                if (lastPhase != 33) {
                    impacted = false;
                    AlertSounds.playAlert(7);
                    phaseTime = gameTime;
                    stepStart = gameTime;
                    setZoom(0x800);
                    initWind();
                    lastPhase = phase;
                    redraw = true;
                    bufferReady = false;
                } else {
                    updateWind();
                    updateGust();
                    if (gameTime - phaseTime >= 30000) {
                        phase = 34;
                        lastTick = gameTime;
                        setZoom(0);
                        bufferReady = false;
                    }
                }
            }
            if (phase == 34) {
                // Release animation; after the last frame the arrow is recorded.
                stepIndex = (gameTime - lastTick) >> 8;
                if (stepIndex > 3) {
                    stepIndex--;
                }
                if (stepIndex > 4) {
                    stepIndex = 4;
                    lastTick = gameTime;
                    phase = 35;
                    recordPending = true;
                    AlertSounds.playAlert(3);
                }
            }
            if (phase == 35) {
                if (recordPending) {
                    recordArrow();
                }
                if ((gameTime - lastTick) < 2048 && !impacted) {
                    setZoom((gameTime - lastTick));
                    aimX = (jumpA[shotsFired - 1] * zoomScale) >> 8;
                    aimY = (jumpB[shotsFired - 1] * zoomScale) >> 8;

                } else {
                    if (!impacted) {
                        setZoom(2048);
                        lastTick = gameTime;
                        releasePending = true;
                        impacted = true;
                        if (jumpC[shotsFired - 1] < 850) {
                            midlet.applySoundSetting(200);
                            AlertSounds.playAlert(13);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void paintShoot(Graphics g) {
        if (redraw) {
            offGraphics = offscreen.getGraphics();
            redraw = false;
            g = offGraphics;
        }
        if (!bufferReady) {
            drawSky(g, aimX, aimY, 4023039, 16765179);
        }
        switch (phase) {
            case 32:
                archerBody.draw(g, 113, 121 - horizonY, imgSheet);
                stands[0].draw(g, 92, 159, imgMain);
                figures[0].draw(g, 86, 116, imgMain);
                drawCaption(g, roundLabels[turnIndex] + " " + "\u7bad");
                break;
            case 33:
                if (!bufferReady) {
                    // Render the target and the arrows already shot into the back buffer once.
                    drawTargetRings(g, 0, 0);
                    for (loopIndex = 0; loopIndex < shotsFired; loopIndex++) {
                        if (jumpC[loopIndex] < 850 || jumpB[loopIndex] > 0 && Math.abs(jumpA[loopIndex]) < ((20 + ringQuint) >> 1)) {
                            g.setClip(0, 0, 120 + ((20 + ringQuint + 6) >> 1), 240);
                            dotSprite.draw(g, 120 + jumpA[loopIndex] - 1, 120 + jumpB[loopIndex] + 1, imgMain);
                        }
                    }
                    g.setClip(0, 0, 240, 240);
                    for (loopIndex = 0; loopIndex < shotsFired; loopIndex++) {
                        if (jumpC[loopIndex] < 850 || jumpB[loopIndex] > 0 && Math.abs(jumpA[loopIndex]) < ((20 + ringQuint) >> 1)) {
                            if (jumpA[loopIndex] < -8) {
                                arrowPose = 1;
                            } else if (jumpA[loopIndex] > 8) {
                                arrowPose = 3;
                            } else {
                                arrowPose = 2;
                            }
                            switch (arrowPose) {
                                case 1:
                                    spriteSetB[1].draw(g, 120 + jumpA[loopIndex], 120 + jumpB[loopIndex] - 13, imgAlt, 8192);
                                    break;
                                case 2:
                                    spriteSetB[0].draw(g, 120 + jumpA[loopIndex] - 3, 120 + jumpB[loopIndex] - 13, imgMain);
                                    break;
                                case 3:
                                    spriteSetB[1].draw(g, 120 + jumpA[loopIndex] - 1, 120 + jumpB[loopIndex] - 13, imgMain);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    bufferReady = true;
                    return;
                }
                g.drawImage(offscreen, 0, 0, 20);
                if (gameTime - phaseTime >= 20000 && (gameTime >> 9) % 2 == 0) {
                }
                midlet.drawPanel(g, 95, 221, 50, 15);
                elapsed = (30100 - (gameTime - phaseTime)) / 10;
                midlet.drawText(g, " " + (elapsed / 100 % 60) + ":" + (elapsed % 100 < 10 ? "0" : "") + (elapsed % 100), 103, 224, imgMain);
                spriteSetA[3].draw(g, 120 + (windX >> 16), 120 + (windY >> 16), imgOverlay);
                if (turnIndex < 5 && gameTime - phaseTime < 301000) {
                    iconSprites[0].draw(g, 120, 120, imgOverlay);
                    iconSprites[4].draw(g, 120, 120, imgOverlay);
                    iconSprites[1].draw(g, 120, 140, imgOverlay, 270);
                    iconSprites[1].draw(g, 140, 120, imgOverlay);
                    iconSprites[1].draw(g, 100, 120, imgOverlay, 180);
                    iconSprites[1].draw(g, 120, 100, imgOverlay, 90);
                    iconSprites[2].draw(g, 120, 100, imgOverlay);
                    iconSprites[3].draw(g, 102, 120, imgOverlay);
                    iconSprites[5].draw(g, 138, 120, imgOverlay);
                    iconSprites[6].draw(g, 120, 140, imgOverlay);
                }
                break;
            case 34:
                archerBody.draw(g, 113, 121 - horizonY, imgSheet);
                stands[0].draw(g, 92, 159, imgMain);
                figures[stepIndex].draw(g, 86, 116, imgMain);
                break;
            case 35:
                drawTargetRings(g, aimX, aimY);
                if (impacted) {
                    for (loopIndex = 0; loopIndex < shotsFired; loopIndex++) {
                        if (jumpC[loopIndex] < 850 || jumpB[loopIndex] > 0 && Math.abs(jumpA[loopIndex]) < ((20 + ringQuint) >> 1)) {
                            g.setClip(0, 0, 120 + ((20 + ringQuint + 6) >> 1) - aimX, 240);
                            dotSprite.draw(g, 120 + jumpA[loopIndex] - 1 - jumpA[shotsFired - 1],
                                    120 + jumpB[loopIndex] + 1 - jumpB[shotsFired - 1], imgMain);
                        }
                    }
                    g.setClip(0, 0, 240, 240);
                }
                for (loopIndex = 0; loopIndex < shotsFired; loopIndex++) {
                    if (!impacted) {
                        // Arrow in flight, frame picked from the zoom progress.
                        if (zoomScale < 64) {
                            spriteSetB[0].draw(g, 119, 120 + rowOffset, imgMain, 16384);
                        } else if (zoomScale < 128) {
                            spriteSetB[2].draw(g, 119, 120 + rowOffset, imgMain);
                        } else if (zoomScale < 192) {
                            spriteSetB[3].draw(g, 119, 120 + rowOffset, imgMain);
                        } else {
                            spriteSetB[2].draw(g, 119, 120 + rowOffset, imgMain, 16384);
                        }
                    } else if (jumpC[loopIndex] < 850 || jumpB[loopIndex] > 0 && Math.abs(jumpA[loopIndex]) < ((20 + ringQuint) >> 1)) {
                        if (jumpA[loopIndex] < -8) {
                            arrowPose = 1;
                        } else if (jumpA[loopIndex] > 8) {
                            arrowPose = 3;
                        } else {
                            arrowPose = 2;
                        }
                        // The newest arrow wobbles briefly after hitting.
                        if (releasePending && loopIndex == shotsFired - 1) {
                            timeBase = gameTime - lastTick;
                            if (timeBase < 600) {
                                if (arrowPose == 1) {
                                    arrowPose = (timeBase >> 7) % 2 + 1;
                                } else if (arrowPose == 2) {
                                    arrowPose = Math.abs((timeBase >> 7) % 5 - 3) + 1;
                                } else {
                                    arrowPose = (timeBase >> 7) % 2 + 2;
                                }
                            } else {
                                releasePending = false;
                            }
                        }
                        switch (arrowPose) {
                            case 1:
                                spriteSetB[1].draw(g, 120 + jumpA[loopIndex] - jumpA[shotsFired - 1],
                                        120 + jumpB[loopIndex] - 13 - jumpB[shotsFired - 1], imgAlt, 8192);
                                break;
                            case 2:
                                spriteSetB[0].draw(g, 120 + jumpA[loopIndex] - 3 - jumpA[shotsFired - 1],
                                        120 + jumpB[loopIndex] - 13 - jumpB[shotsFired - 1], imgMain);
                                break;
                            case 3:
                                spriteSetB[1].draw(g, 120 + jumpA[loopIndex] - 1 - jumpA[shotsFired - 1],
                                        120 + jumpB[loopIndex] - 13 - jumpB[shotsFired - 1], imgMain);
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (impacted && gameTime - lastTick > 1500) {
                    panelW = 240;
                    panelH = 37;
                    panelX = 120 - (panelW >> 1);
                    panelY = 240 - panelH - 5;
                    midlet.drawPanel(g, panelX, panelY, panelW, panelH);
                    midlet.drawText(g, "\u0001", 4, panelY + 5, imgMain);
                    midlet.drawText(g, "\u0001", 237, panelY + 5, imgAlt);
                    midlet.drawText(g, "\u0001", 4, panelY + 5 + 9, imgMain);
                    midlet.drawText(g, "\u0001", 237, panelY + 5 + 9, imgAlt);
                    if ((gameTime >> 9) % 2 == 0) {
                        midlet.drawText(g, "\u0001", 4, panelY + 5 + 18, imgMain);
                        midlet.drawText(g, "\u0001", 237, panelY + 5 + 18, imgAlt);
                    }
                    g.setColor(0xffff8f00);
                    g.setFont(Game.menuFont);
                    g.drawString("\u7bad " + shotsFired, 120, panelY + 5 + 0 - 1, textAnchor);
                    g.drawString("\u5f97\u5206: " + (jumpD[shotsFired - 1] / 10) + "." + (jumpD[shotsFired - 1] % 10), 120,
                            panelY + 5 + 9 + 4, textAnchor);
                }
                break;
            case 36:
                archerBody.draw(g, 113, 121 - horizonY, imgSheet);
                stands[0].draw(g, 92, 159, imgMain);
                figures[0].draw(g, 86, 116, imgMain);
                drawCaption(g, roundLabels[turnIndex] + " " + "\u7bad");
                break;
            default:
                break;
        }
    }

    public static void drawTargetRings(Graphics g, int tX, int tY) {
        drawRing(g, 120 - ((20 + ringQuint) >> 1) - tX, 118 - tY, ((20 + ringQuint) >> 1) + ((20 + ringQuint) >> 2), 16 + ringQuad, 14660474, 2036736, 12, true);
        drawRing(g, 120 + ((20 + ringQuint) >> 2) - tX, 118 - tY, (20 + ringQuint) >> 2, 16 + ringQuad, 2036736, 6702114, 4, true);
        g.setColor(16579325);
        g.fillArc(120 - ((20 + ringQuint + 6) >> 1) - tX, 120 - ((20 + ringQuint + 6) >> 1) - tY, 20 + ringQuint + 6, 20 + ringQuint + 6, 0, 360);
        g.setColor(15526637);
        g.fillArc(120 - ((20 + ringQuint) >> 1) - tX, 120 - ((20 + ringQuint) >> 1) - tY, 20 + ringQuint, 20 + ringQuint, 0, 360);
        g.setColor(1580588);
        g.fillArc(120 - ((16 + ringQuad) >> 1) - tX, 120 - ((16 + ringQuad) >> 1) - tY, 16 + ringQuad, 16 + ringQuad, 0, 360);
        g.setColor(4164802);
        g.fillArc(120 - ((12 + ringTriple) >> 1) - tX, 120 - ((12 + ringTriple) >> 1) - tY, 12 + ringTriple, 12 + ringTriple, 0, 360);
        g.setColor(13050167);
        g.fillArc(120 - ((8 + ringDouble) >> 1) - tX, 120 - ((8 + ringDouble) >> 1) - tY, 8 + ringDouble, 8 + ringDouble, 0, 360);
        g.setColor(16642648);
        g.fillArc(120 - ((4 + ringUnit) >> 1) - tX, 120 - ((4 + ringUnit) >> 1) - tY, 4 + ringUnit, 4 + ringUnit, 0, 360);
        g.setColor(11245133);
        g.drawArc(120 - ((4 + ringUnit) >> 2) - tX, 120 - ((4 + ringUnit) >> 2) - tY, ((4 + ringUnit) - 1) >> 1, ((4 + ringUnit) - 1) >> 1, 0, 360);
    }

    public static void initWind() {
        int vel;
        // Pick a start offset at least 850 away from the centre.
        while (true) {
            windX = (nextRandom() % 7000 * 850) - 850 * 3500;
            windY = (nextRandom() % 7000 * 850) - 850 * 3500;
            vel = isqrt((windX >> 16) * (windX >> 16) + (windY >> 16) * (windY >> 16));
            if (vel >= 850) {
                break;
            }
        }
        windVelX = 0;
        windVelY = 0;
        windStart = gameTime;
        gustX = 0;
        gustY = 0;
    }

    public static void updateWind() {
        if (leftHeld) {
            windVelX -= 500 * 25 + (Math.abs(windX) / 100);
        } else if (rightHeld) {
            windVelX += 500 * 25 + (Math.abs(windX) / 100);
        }
        if (upHeld) {
            windVelY -= 500 * 25 + (Math.abs(windY) / 100);
        } else if (downHeld) {
            windVelY += 500 * 25 + (Math.abs(windY) / 100);
        }
        if (windX > -7864320 && windX < 7864320) {
            if (windVelX == 0) {
                windVelX = -1800 + nextRandom() % 3600;
            }
            windVelX += windX / 200;
        }
        if (windY > -7864320 && windY < 7864320) {
            if (windVelY == 0) {
                windVelY = -1800 + nextRandom() % 3600;
            }
            windVelY += windY / 200;
        }
        windX += windVelX;
        windY += windVelY;
        windX += gustX;
        windY += gustY;
        if (windX < -7864320) {
            windX = -7864320;
            windVelX = 0;
        } else if (windX > 7864320) {
            windX = 7864320;
            windVelX = 0;
        }
        if (windY < -7864320) {
            windY = -7864320;
            windVelY = 0;
        } else if (windY > 7864320) {
            windY = 7864320;
            windVelY = 0;
        }
    }

    public static void recordArrow() {
        jumpA[shotsFired] = windX >> 16;
        jumpB[shotsFired] = windY >> 16;
        jumpC[shotsFired] = isqrt(jumpA[shotsFired] * jumpA[shotsFired] + jumpB[shotsFired] * jumpB[shotsFired]);
        int dist = jumpC[shotsFired];
        if (dist < 140) {
            jumpD[shotsFired] = 100;
        } else if (dist < 175) {
            jumpD[shotsFired] = 90 + ((175 - dist) / 7);
        } else {
            jumpD[shotsFired] = (640 - (dist - 175)) >> 3;
            jumpD[shotsFired] += 9;
        }

        if (jumpD[shotsFired] < 10) {
            jumpD[shotsFired] = 0;
        }
        playerScoresA[currentPlayer] += jumpD[shotsFired];
        shotsFired++;
        if (shotsFired <= 4) {
            turnIndex = shotsFired;
            startTurn(turnIndex, currentPlayer);
        } else {
            turnIndex = 0;
            playerRoundTotals[currentPlayer] = (playerScoresA[currentPlayer] * 5) / 10;
            playerScoresB[currentPlayer] += playerRoundTotals[currentPlayer];
            if (currentPlayer >= playerCount - 1 && !finalFlag) {
                finishMatch();
            } else {
                startTurn(0, currentPlayer + 1);
            }
        }
        recordPending = false;
    }

    public static void updateGust() {
        registers = ((gameTime - windStart) >> 7) * 2000;
        if (registers > 1000000) {
            registers = 1000000;
        }
        if (registers > 0) {
            gustX = (nextRandom() % registers - (registers >> 1));
            gustY = (nextRandom() % registers - (registers >> 1));
        }
    }

    public static void setZoom(int zoom) {
        zoomScale = (((zoom) << 8) / (0x800));
        ringUnit = (zoom >> 7);
        ringDouble = (ringUnit << 1);
        ringTriple = ringUnit * 3;
        ringQuad = ringUnit << 2;
        ringQuint = ringUnit * 5;
        lastTick -= ringQuint << 1;
        rowOffset = (Math.abs(128 - zoomScale) >> 3) - 24;
    }

    public static void initMatch() {
        setScene(false,false,false,true);
        offscreen = Image.createImage(240, 240);
        int i;
        spriteSetA = new Sprite[3];
        spriteSetA[0] = new Sprite(19, 19,0,7,0,0,17);
        spriteSetA[1] = new Sprite(19, 19,19,7,0,0,17);
        spriteSetA[2] = new Sprite(19, 19,38,7,0,0,17);

        targetSprites = new Sprite[6];
        for (loopIndex = 0; loopIndex < 6; loopIndex++) {
            targetSprites[loopIndex] = new Sprite(9, 7, loopIndex * 9,0,0,0,17);
        }

        puffSprite = new Sprite(16, 14,0,0,0,0,28);
        figures = new Sprite[10];
        figures[5] = new Sprite(32, 36,0,0,7,0,27);
        figures[6] = new Sprite(23, 36,32,0,1,0,27);
        figures[7] = new Sprite(25, 36,55,0,5,0,27);
        figures[8] = new Sprite(29, 36,80,0,8,0,27);
        figures[9] = new Sprite(34, 36,109,0,9,0,27);
        stands = new Sprite[2];
        stands[0] = new Sprite(39, 18,0,0,3,0,14);
        stands[1] = stands[0];
        iconSprites = new Sprite[7];
        iconSprites[0] = new Sprite(6, 0,0,sheetC);
        iconSprites[0].mapIndex(0, 0);
        iconSprites[1] = new Sprite(6, 0,0,sheetC);
        iconSprites[1].mapIndex(1, 0);
        iconSprites[1].mapIndex(2, 270);
        iconSprites[1].mapIndex(3, 180);
        iconSprites[1].mapIndex(4, 90);
        iconSprites[3] = new Sprite(6, 0,0,sheetC);
        iconSprites[3].mapIndex(6, 0);
        iconSprites[5] = new Sprite(6, 0,0,sheetC);
        iconSprites[5].mapIndex(8, 0);

        jumpA = new int[40];
        jumpB = new int[40];
        ringSpeeds = new int[40];
        flightRates = new int[40];
        targetState = new int[40];
        hitTimes = new int[40];
        dragRates = new int[40];
        launchTimes = new int[40];
        targetStartX = new int[40];
        travelDir = new int[40];
        jumpD = new int[3];
        prevTickA = -1000;
        prevTickB = -1000;
        lastTick = -1000;
        sidesA = new int[4];
        sidesB = new int[4];
        if (rampTable == null) {
            rampTable = new int[268];
        }
        i = 61440 / 248;

        // Flight arc lookup built from the sine table.
        for (int step = 0; step < 268; step++) {
            rampTable[step] = TrigTables.sinTable[(((step * i) >> 8) + 350) % 360];
        }
        horizonY = 0;
        if (returning) {
            for (int step = 0; step < 3; step++) {
                jumpD[step] = Game.settings[28 + step];
            }
            return;
        }
    }

    public static void updateMatch() {
        if (phase == 42) {
            rowOffset = 1;
            if (justEntered) {
                turnIndex = 0;
                shotsFired = 0;
            }
            stateB = 0;
            stateA = 0;
        }
        if (phase == 43) {
            if (horizonY > -20) {
                bufferReady = false;
                horizonY -= 2;
            } else {
                if (!bufferReady) {
                    if (!redraw) {
                        redraw = true;
                        stepStart = gameTime;
                    }
                }
            }
            spawnTargets();
            if (releasePending) {
                if (stepIndex == 2) {
                    if (gameTime - prevTickB > 150) {
                        stepIndex--;
                        releasePending = false;
                        stateB = 0;
                        stateA = 0;
                    }
                } else {
                    if (gameTime - prevTickA > 150) {
                        stepIndex--;
                        releasePending = false;
                        stateB = 0;
                        stateA = 0;
                    }
                }
                if (!pointScored) {
                    if (stepIndex == 2) {
                        stateA = 2;

                        for (loopIndex = 0; loopIndex < shotsFired; loopIndex++) {
                            if (hitTimes[loopIndex] == 0) {
                                if (jumpA[loopIndex] > targetAX - 13) {
                                    if (jumpA[loopIndex] < targetAX + 4) {
                                        if (jumpB[loopIndex] > targetAY - 13) {
                                            if (jumpB[loopIndex] < targetAY + 13) {
                                                stateA = 1;
                                                hitTimes[loopIndex] = gameTime;
                                                playerScoresA[currentPlayer] += 10;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (stateA == 2) {
                            AlertSounds.playAlert(6);
                        } else {
                            AlertSounds.playAlert(14);
                        }
                    } else {
                        stateB = 2;
                        for (loopIndex = 0; loopIndex < shotsFired; loopIndex++) {
                            if (hitTimes[loopIndex] == 0) {
                                if (jumpA[loopIndex] > targetBX - 13) {
                                    if (jumpA[loopIndex] < targetBX + 4) {
                                        if (jumpB[loopIndex] > targetBY - 13) {
                                            if (jumpB[loopIndex] < targetBY + 13) {
                                                stateB = 1;
                                                hitTimes[loopIndex] = gameTime;
                                                playerScoresA[currentPlayer] += 10;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (stateB == 2) {
                            AlertSounds.playAlert(6);
                        } else {
                            AlertSounds.playAlert(14);
                        }
                    }
                    pointScored = true;
                }
            }
        } else if (phase == 44) {
            if (releasePending) {
                if (stepIndex == 2) {
                    if (gameTime - prevTickB > 150) {
                        stepIndex--;
                        releasePending = false;
                        stateB = 0;
                        stateA = 0;
                    }
                } else {
                    if (gameTime - prevTickA > 150) {
                        stepIndex--;
                        releasePending = false;
                        stateB = 0;
                        stateA = 0;
                    }
                }
                if (!pointScored) {

                    if (stepIndex == 2) {
                        stateA = 2;
                        for (loopIndex = 0; loopIndex < shotsFired; loopIndex++) {
                            if (hitTimes[loopIndex] == 0) {
                                if (jumpA[loopIndex] > targetAX - 13) {
                                    if (jumpA[loopIndex] < targetAX + 4) {
                                        if (jumpB[loopIndex] > targetAY - 13) {
                                            if (jumpB[loopIndex] < targetAY + 13) {
                                                stateA = 1;
                                                hitTimes[loopIndex] = gameTime;
                                                playerScoresA[currentPlayer] += 10;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (stateA == 2) {
                            AlertSounds.playAlert(6);
                        } else {
                            AlertSounds.playAlert(14);
                        }
                    } else {
                        stateB = 2;
                        for (loopIndex = 0; loopIndex < shotsFired; loopIndex++) {
                            if (hitTimes[loopIndex] == 0) {
                                if (jumpA[loopIndex] > targetBX - 13) {
                                    if (jumpA[loopIndex] < targetBX + 4) {
                                        if (jumpB[loopIndex] > targetBY - 13) {
                                            if (jumpB[loopIndex] < targetBY + 13) {
                                                stateB = 1;
                                                hitTimes[loopIndex] = gameTime;
                                                playerScoresA[currentPlayer] += 10;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (stateB == 2) {
                            AlertSounds.playAlert(6);
                        } else {
                            AlertSounds.playAlert(14);
                        }

                    }
                    pointScored = true;
                }
            }
            spawnTargets();
            if (stepStart + 2500 < gameTime) {
                redraw = true;
                if (horizonY < 0) {
                    horizonY += 2;
                    bufferReady = false;
                }
                if (horizonY == 0) {
                    {
                        if (!bufferReady) {
                            if (!redraw) {
                                redraw = true;
                            }
                        }
                        if (!autoPlay || turnIndex < 2) {
                            phase = 45;
                            stepStart = gameTime;
                            jumpD[turnIndex] = playerScoresA[currentPlayer];
                            playerScoresA[currentPlayer] = 0;
                            turnIndex++;
                            if (turnIndex > 2) {
                            	playerScoresA[currentPlayer] = jumpD[0]+jumpD[1]+jumpD[2];
                            	
                                playerRoundTotals[currentPlayer] = (playerScoresA[currentPlayer] * 5) / 20;
                                playerScoresB[currentPlayer] += playerRoundTotals[currentPlayer];
                                if (currentPlayer >= playerCount - 1 && !finalFlag) {
                                    finishMatch();
                                } else {
                                    startTurn(0, currentPlayer + 1);
                                }
                            } else {
                                startTurn(turnIndex, currentPlayer);
                            }
                            hideBanner = false;
                        }
                        else{
                        	midlet.showNameMenu();
                        }
                    }
                }
            }
        }

        if (phase == 46) {
            if (turnIndex == 3) {
                if (currentPlayer < playerCount - 1) {
                    turnIndex = 0;
                    currentPlayer++;
                    shotsFired = 0;
                    phase = 42;
                    lastTick = gameTime;
                }
            }
        }
    }

    public static void drawOverlay(Graphics g, int y) {
    }

    public static void drawSideMarks(Graphics g, int y, int cA, boolean p, boolean p2) {
        g.setColor(0);
        g.fillRect(0, 92 - y, 9, 18);
        g.fillRect(231, 92 - y, 9, 18);

        if (p) {
            g.setColor(cA);
            g.fillArc(2, 94 - y, 5, 5, 0, 360);
            g.fillArc(2, 102 - y, 5, 5, 0, 360);
        } else {
            g.setColor(0x3b3b3b);
            g.fillArc(2, 94 - y, 5, 5, 0, 360);
            g.fillArc(2, 102 - y, 5, 5, 0, 360);
        }

        if (p2) {
            g.setColor(cA);
            g.fillArc(233, 94 - y, 5, 5, 0, 360);
            g.fillArc(233, 102 - y, 5, 5, 0, 360);
        }
    }

    public static void paintMatch(Graphics g) {
        if (redraw) {
            offGraphics = offscreen.getGraphics();
            redraw = false;
        }
        if (bufferReady) {
            g.drawImage(offscreen, 0, 0, imgMain);
        } else {
            if (offGraphics != null) {
                drawSky(offGraphics, 0, horizonY, 9261055, 16766812);
                stands[1].draw(offGraphics, 120 - 16, 157 - horizonY + 0, imgMain);
                bufferReady = true;
                offGraphics = null;
            }
            drawSky(g, 0, horizonY, 9261055, 16766812);
            stands[1].draw(g, 120 - 16, 157 - horizonY + 0, imgMain);
        }
        switch (phase) {
            case 42:
                figures[5].draw(g, 120 - 16, 121 - horizonY + 0, imgMain);
                drawCaption(g, "回合 " + (turnIndex + 1));
                break;
            case 43:
                for (int i = 0; i < shotsFired; i++) {
                    if (jumpA[i] < 240 && jumpA[i] > -8 && jumpB[i] > 0 && jumpB[i] < 240
                            && targetState[i] <= 4 && targetState[i] >= 0) {
                        targetSprites[targetState[i]].draw(g, jumpA[i], jumpB[i], imgSheet);
                        if (targetState[i] == 3) {
                            puffSprite.draw(g, targetStartX[i] - 8 + (nextRandom() % 8) + ((gameTime - hitTimes[i]) >> 5),
                                    jumpB[i] - 4 + nextRandom() % 8 - ((gameTime - hitTimes[i]) >> 6), imgSheet);
                        } else if (targetState[i] < 3 && jumpA[i] < 110 && jumpA[i] > 12) {
                            targetSprites[5].draw(g, jumpA[i], ringSpeeds[i], imgSheet);
                        }
                    }
                }

                if (gameTime - lastTick < 350) {
                    if (stepIndex != 2 && stepIndex != 1) {
                        puffSprite.draw(g, 62 + (nextRandom() % 8) + ((gameTime - lastTick) >> 5),
                                75 + nextRandom() % 8 - ((gameTime - lastTick) >> 6), imgSheet);
                    } else {
                        puffSprite.draw(g, 42 + (nextRandom() % 8) + ((gameTime - lastTick) >> 5),
                                72 + nextRandom() % 8 - ((gameTime - lastTick) >> 6), imgSheet);
                    }
                }

                spriteSetA[stateA].draw(g, targetAX, targetAY, imgOverlay);
                spriteSetA[stateB].draw(g, targetBX, targetBY, imgOverlay);

                figures[stepIndex + 5].draw(g, 120 - 16, 121 - horizonY + 0, imgMain);
                if (bufferReady && gameTime - stepStart < 2500) {
                    if (((gameTime >> 9) % 2) == 0) {
                        drawSideMarks(g, horizonY, 16762368, (turnIndex >= 1), true);
                        if (rowOffset == 1) {
                            AlertSounds.playAlert(4);
                        }
                        rowOffset = 0;
                    } else {
                        drawSideMarks(g, horizonY, 0x3b3b3b, (true), true);
                        rowOffset = 1;
                    }
                }
                if (turnIndex == 0 && gameTime - stepStart < 1500) {

                }
                iconSprites[1].draw(g, 104, 220, imgOverlay, 180);
                iconSprites[1].draw(g, 140, 220, imgOverlay);
                iconSprites[3].draw(g, 104, 220, imgOverlay);
                iconSprites[5].draw(g, 140, 220, imgOverlay);
                break;
            case 44:
                for (int i = 0; i < shotsFired; i++) {
                    if (jumpA[i] < 240 && jumpA[i] > -8 && targetState[i] <= 4 && targetState[i] >= 0) {
                        targetSprites[targetState[i]].draw(g, jumpA[i], jumpB[i], imgSheet);
                        if (targetState[i] == 3) {
                            puffSprite.draw(g, targetStartX[i] - 8 + (nextRandom() % 8) + ((gameTime - hitTimes[i]) >> 5),
                                    jumpB[i] - 4 + nextRandom() % 8 - ((gameTime - hitTimes[i]) >> 6), imgSheet);
                        } else if (targetState[i] < 3 && jumpA[i] < 110 && jumpA[i] > 12) {
                            targetSprites[5].draw(g, jumpA[i], ringSpeeds[i], imgSheet);
                        }
                    }
                }

                if (gameTime - lastTick < 350) {
                    if (stepIndex != 2 && stepIndex != 1) {
                        puffSprite.draw(g, 62 + (nextRandom() % 8) + ((gameTime - lastTick) >> 5),
                                75 + nextRandom() % 8 - ((gameTime - lastTick) >> 6), imgSheet);
                    } else {
                        puffSprite.draw(g, 42 + (nextRandom() % 8) + ((gameTime - lastTick) >> 5),
                                72 + nextRandom() % 8 - ((gameTime - lastTick) >> 6), imgSheet);
                    }
                }

                spriteSetA[stateA].draw(g, targetAX, targetAY, imgOverlay);
                spriteSetA[stateB].draw(g, targetBX, targetBY, imgOverlay);

                figures[stepIndex + 5].draw(g, 120 - 16, 121 - horizonY + 0, imgMain);

                iconSprites[1].draw(g, 104, 218, imgOverlay, 180);
                iconSprites[1].draw(g, 140, 218, imgOverlay);
                iconSprites[3].draw(g, 104, 218, imgOverlay);
                iconSprites[5].draw(g, 140, 218, imgOverlay);
                break;
            case 45:
                drawCaption(g, "得分: " + (jumpD[turnIndex - 1] / 10) + "/" + (turnIndex < 2 ? 20 : 40));
                figures[5].draw(g, 120 - 16, 121 - horizonY + 0, imgMain);
                break;
            case 46:
                drawCaption(g, "回合 " + (turnIndex + 1));
                figures[5].draw(g, 120 - 16, 121 - horizonY + 0, imgMain);
                break;
            default:
                break;
        }
    }

    public static void spawnTargets() {
        if (phase == 44 || phase == 43 && gameTime - stepStart > 2000) {
            // Launch a new target when the delay has passed and the round quota allows it.
            if (bufferReady && gameTime > timeBase + spawnDelay && (turnIndex >= 1 && shotsFired < 40 || shotsFired < 20)) {
                flightRates[shotsFired] = 500 + nextRandom() % 128;
                targetState[shotsFired] = 0;
                hitTimes[shotsFired] = 0;
                dragRates[shotsFired] = 64 + nextRandom() % 256;
                launchTimes[shotsFired] = gameTime;
                targetStartX[shotsFired] = 0;
                if (turnIndex != 0 && (turnIndex != 1 || shotsFired % 2 != 0) && (turnIndex != 2 || nextRandom() % 2 != 0)) {
                    travelDir[shotsFired] = 1;
                    jumpA[shotsFired] = -7;
                    jumpB[shotsFired] = 110;
                } else {
                    travelDir[shotsFired] = -1;
                    jumpA[shotsFired] = 240;
                    jumpB[shotsFired] = 110;
                }
                if (turnIndex == 0) {
                    spawnDelay = (shotsFired % 10 == 9 ? 1000 : 0) + 850 - shotsFired * 15;
                } else if (turnIndex == 1) {
                    spawnDelay = (shotsFired % 10 == 9 ? 1000 : 0) + 850 - 100 - shotsFired * 12;
                } else {
                    spawnDelay = (shotsFired % 10 == 9 ? 1000 : 0) + 850 - 100 - shotsFired * 12;
                }
                timeBase = gameTime;
                shotsFired++;
            }
            if (phase == 43) {
                if (turnIndex == 0) {
                    if (shotsFired >= 20) {
                        phase = 44;
                        stepStart = gameTime;
                    }
                } else if (shotsFired >= 40) {
                    phase = 44;
                    stepStart = gameTime;
                }
            }
            int foundA = 0;
            int foundB = 0;
            nearestA = 100;
            nearestB = 100;
            for (int i = 0; i < shotsFired && i < 40; i++) {
                if (jumpA[i] > -8 && jumpA[i] <= 240) {
                    if (travelDir[i] == -1) {
                        rampIndex = jumpA[i] + 15;
                        jumpA[i] = 240 - ((gameTime - launchTimes[i]) * flightRates[i] >> 13);
                        jumpB[i] = 120 - (rampTable[rampIndex] * dragRates[i] >> 19) - 0;
                        ringSpeeds[i] = 150 + (rampTable[rampIndex] * dragRates[i] >> 21);
                    } else {
                        rampIndex = jumpA[i] + 20;
                        jumpA[i] = -7 + ((gameTime - launchTimes[i]) * flightRates[i] >> 13);
                        jumpB[i] = 120 - (rampTable[rampIndex] * dragRates[i] >> 19) - 0;
                        ringSpeeds[i] = 150 + (rampTable[rampIndex] * dragRates[i] >> 21);
                    }
                    // Both sights follow the height of the closest live target.
                    if (targetState[i] == 0 && Math.abs(targetAX - jumpA[i]) < nearestA) {
                        targetAY = jumpB[i];
                        nearestA = Math.abs(targetAX - jumpA[i]);
                        foundA = 1;
                    }
                    if (targetState[i] == 0 && Math.abs(targetBX - jumpA[i]) < nearestB) {
                        targetBY = jumpB[i];
                        nearestB = Math.abs(targetBX - jumpA[i]);
                        foundB = 1;
                    }
                    if (hitTimes[i] > 0) {
                        targetState[i] = ((gameTime - hitTimes[i]) >> 9) + 3;
                        if (targetState[i] < 0) {
                            targetState[i] = 0;
                        }
                        if (targetStartX[i] == 0) {
                            targetStartX[i] = jumpA[i];
                        }
                    } else if (travelDir[i] == -1 && jumpA[i] < 20 || travelDir[i] == 1 && jumpA[i] > 220) {
                        targetState[i] = 2;
                    } else if (travelDir[i] == -1 && jumpA[i] < 40 || travelDir[i] == 1 && jumpA[i] > 200) {
                        targetState[i] = 1;
                    }
                }
            }
            if (foundA == 0 && targetAY < 120) {
                targetAY++;
            }
            if (foundB == 0 && targetBY < 120) {
                targetBY++;
            }
            return;
        }
    }
}
