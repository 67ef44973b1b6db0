// Stand-in for MATLAB Runtime's Java layer: see README.
package com.mathworks.toolbox.javabuilder.internal;

public class MWFunctionSignature
{
    final String name;

    public MWFunctionSignature(final int nargout, final boolean varargout, final String name, final int nargin, final boolean varargin) {
        this.name = name;
    }
}
