// Stand-in for MathWorks javabuilder.
package com.mathworks.toolbox.javabuilder;

import java.io.IOException;
import java.io.InputStream;

public interface MWCtfSource
{
    InputStream open( String componentName ) throws IOException;
}
