/*
 * Shared, mutable base URLs. TaltaTecEngine.init overwrites both, so these initial values hold only
 * until init runs.
 */
package com.taltatec;

public class TaltaTecConstant {
    public static boolean IS_TEST_ENV;
    public static String BASE_PHP_URL = "https://e1.api.example/inf/";
    public static String BASE_JAVA_URL = "https://cs.api.example/";

    public static final String NEW_BASE_URL = "NEW_BASE_URL";

}
