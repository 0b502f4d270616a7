/*
 * Draws a random surname and then one or two given-name characters, giving names of two or three
 * characters.
 */
package com.base.wdtk.utils;

import java.util.Random;

/**
 * Builds random Chinese personal names for the leaderboard.
 */
public class NameUtils {

    private static final String[] SURNAMES = {"王", "李", "张", "刘", "陈", "杨", "黄", "赵", "吴", "周",
            "徐", "孙", "马", "朱", "胡", "郭", "何", "林", "高", "罗"};
    private static final String[] GIVEN = {"伟", "芳", "娜", "敏", "静", "丽", "强", "磊", "军", "洋",
            "勇", "艳", "杰", "娟", "涛", "明", "超", "秀", "霞", "平", "刚", "桂", "华", "建", "文",
            "欣", "宇", "晨", "浩", "婷"};
    /**
     * Unseeded and shared by every call, so names differ from run to run and a test cannot predict
     * them.
     */
    private static final Random RANDOM = new Random();

    /**
     * A surname followed by one or two given-name characters.
     */
    public static String build() {
        StringBuilder name = new StringBuilder(SURNAMES[RANDOM.nextInt(SURNAMES.length)]);
        // nextInt(2) returns 0 or 1, so count is 1 or 2.
        int count = 1 + RANDOM.nextInt(2);
        for (int i = 0; i < count; i++) {
            name.append(GIVEN[RANDOM.nextInt(GIVEN.length)]);
        }
        return name.toString();
    }
}
