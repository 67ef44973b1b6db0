// Stand-in for MATLAB Runtime's Java layer: see README.
package com.mathworks.toolbox.javabuilder.pooling;

public interface Poolable
{
}
