// Stand-in for MathWorks javabuilder.
package com.mathworks.toolbox.javabuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MWCtfDirectorySource implements MWCtfSource
{
    private final String fPath;

    public MWCtfDirectorySource( String path )
    {
        fPath = path;
    }

    public InputStream open( String componentName ) throws IOException
    {
        return new FileInputStream( fPath + "/" + componentName + ".ctf" );
    }
}
