package com.galbeto.pay;

/**
 * The payment environment the channels run against; the formal one unless set to the sandbox.
 */
public class PayEnvUtils {

    public enum EnvEnum {
        SANDBOX,
        PRODUCTION
    }

    /**
     * Static, so one setting holds for every channel in the process until set again.
     */
    private static EnvEnum env = EnvEnum.PRODUCTION;

    public static EnvEnum getEnv() {
        return env;
    }

    public static void setEnv(EnvEnum newEnv) {
        env = newEnv;
    }
}
