// Stand-in for MATLAB Runtime's Java layer: see README.
package com.mathworks.toolbox.javabuilder;

public class MWException extends Exception
{
    public MWException(final String message) {
        super(message);
    }
}
