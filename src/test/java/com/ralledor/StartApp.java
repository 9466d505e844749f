package com.ralledor;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/** The start command: runs the launcher under Robolectric (AppLauncher) and exits 0 when it worked. */
public class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(AppLauncher.class));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
