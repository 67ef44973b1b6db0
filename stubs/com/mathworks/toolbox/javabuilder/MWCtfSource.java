// Stand-in for MATLAB Runtime's Java layer: see README.
package com.mathworks.toolbox.javabuilder;

import java.io.IOException;
import java.io.InputStream;

public interface MWCtfSource
{
    InputStream open(String componentName) throws IOException;
}
