// Stand-in for MATLAB Runtime's Java layer: see README.
package com.mathworks.toolbox.javabuilder;

import java.io.InputStream;

public class MWCtfClassLoaderSource implements MWCtfSource
{
    private final Class<?> fClass;

    public MWCtfClassLoaderSource(final Class<?> cls) {
        fClass = cls;
    }

    public InputStream open(final String componentName) {
        return fClass.getResourceAsStream(componentName + ".ctf");
    }
}
