package com.yy.leopard.business.scenario;

import java.util.Random;

public class DataUtil {
    private static final Random RANDOM = new Random();

    /**
     * How many times a first-time visitor is shown to have visited: 1 to 3.
     */
    public static int getRadomVisitorTimes() {
        return 1 + RANDOM.nextInt(3);
    }
}
