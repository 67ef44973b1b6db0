// Stand-in for MATLAB Runtime's Java layer: see README.
package com.mathworks.toolbox.javabuilder;

public class MWCtfExtractLocation
{
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(System.getProperty("java.io.tmpdir") + "/mcrCache");

    private final String fDirectory;

    public MWCtfExtractLocation(final String directory) {
        fDirectory = directory;
    }

    public String getDirectory() {
        return fDirectory;
    }
}
