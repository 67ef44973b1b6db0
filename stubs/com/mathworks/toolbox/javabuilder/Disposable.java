// Stand-in for MATLAB Runtime's Java layer: see README.
package com.mathworks.toolbox.javabuilder;

public interface Disposable
{
    void dispose();
}
