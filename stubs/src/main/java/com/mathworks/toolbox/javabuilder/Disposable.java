// Stand-in for MathWorks javabuilder.
package com.mathworks.toolbox.javabuilder;

public interface Disposable
{
    void dispose();
}
