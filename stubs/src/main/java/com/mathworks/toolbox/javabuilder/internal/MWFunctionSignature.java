// Stand-in for MathWorks javabuilder.
package com.mathworks.toolbox.javabuilder.internal;

public class MWFunctionSignature
{
    final int fMaxOutputs;
    final String fName;
    final int fMaxInputs;

    /**
     * The varargin and varargout flags are ignored here, so the limits always apply, unlike
     * MATLAB.
     */
    public MWFunctionSignature( int maxOutputs, boolean hasVarargout, String name, int maxInputs, boolean hasVarargin )
    {
        fMaxOutputs = maxOutputs;
        fName = name;
        fMaxInputs = maxInputs;
    }
}
