// Stand-in for MATLAB Runtime's Java layer: see README.
package com.mathworks.toolbox.javabuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MWCtfDirectorySource implements MWCtfSource
{
    private final String fDirectory;

    public MWCtfDirectorySource(final String directory) {
        fDirectory = directory;
    }

    public InputStream open(final String componentName) throws IOException {
        return new FileInputStream(fDirectory + "/" + componentName + ".ctf");
    }
}
