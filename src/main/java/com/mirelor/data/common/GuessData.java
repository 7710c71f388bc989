package com.mirelor.data.common;

/**
 * 猜一猜分享卡片的数据: who guessed (token for the head photo, name), the guessed and the tested
 * value, the two hint lines and the level of the guess (1: within 50 points, 2: within 5).
 */
public class GuessData {

    private final String token;
    private final String userName;
    private final float guessValue;
    private final float testValue;
    private final String hint1;
    private final String hint2;
    private final int level;

    public GuessData(String token, String userName, float guessValue, float testValue,
                     String hint1, String hint2, int level) {
        this.token = token;
        this.userName = userName;
        this.guessValue = guessValue;
        this.testValue = testValue;
        this.hint1 = hint1;
        this.hint2 = hint2;
        this.level = level;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public float getGuessValue() {
        return guessValue;
    }

    public float getTestValue() {
        return testValue;
    }

    public String getHint1() {
        return hint1;
    }

    public String getHint2() {
        return hint2;
    }

    public int getLevel() {
        return level;
    }
}
