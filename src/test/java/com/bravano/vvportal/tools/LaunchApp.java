package com.bravano.vvportal.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: `mvn -q test-compile exec:java -Dexec.args=<page file>` runs StartScreen under Robolectric. */
public class LaunchApp {
    public static void main(String[] args) {
        // The property has to be set before JUnitCore runs StartScreen, which reads it. With no
        // argument, the sample page is used.
        System.setProperty("vvportal.pageFile", args.length > 0 ? args[0] : "pages/sample-page.json");
        Result r = new JUnitCore().run(StartScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exits with 1 on any failure, after the traces above are printed.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
