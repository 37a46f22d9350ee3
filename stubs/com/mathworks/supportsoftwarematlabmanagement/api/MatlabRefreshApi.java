package com.mathworks.supportsoftwarematlabmanagement.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** Stand-in for the host's support package examples API; examples of a base code live in root/CODE/examples. */
public final class MatlabRefreshApi {
    /** The examples folder last opened, for tests to read. */
    public static volatile Path lastOpenedExamples;

    public static String[] getBaseCodesHavingExamples(String[] baseCodes, String root) {
        return Arrays.stream(baseCodes).filter(code -> Files.isDirectory(examplesFolder(code, root)))
                .toArray(String[]::new);
    }

    /** The host's examples browser: prints the folder it would open. */
    public static void openExamplesForBaseCodes(String[] baseCodes, String root) {
        for (String code : baseCodes) {
            lastOpenedExamples = examplesFolder(code, root);
            System.out.println("Examples browser opens " + lastOpenedExamples);
        }
    }

    private static Path examplesFolder(String baseCode, String root) {
        return Paths.get(root, baseCode, "examples");
    }
}
