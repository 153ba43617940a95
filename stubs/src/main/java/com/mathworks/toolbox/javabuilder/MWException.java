// Stand-in for MathWorks javabuilder.
package com.mathworks.toolbox.javabuilder;

public class MWException extends Exception
{
    public MWException( String message )
    {
        super( message );
    }
}
